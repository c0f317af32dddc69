/*
 * Tests the department picker and the doctor list it leads to, the family-doctor list, the doctor
 * profile with its chat button, and the assisted-care menu. All of them run against the test
 * server's doctor records. profile builds a profile intent by passing a server doctor record
 * through UsrModel with Gson, so the screen gets JSON under "model" in the model's own field
 * layout. entry reaches a department entry by column, then that column's first child, then row.
 * Tests that reach the picker or a family list log in first.
 */
package com.torletia.mry.activity.HomePage;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torletia.mry.R;
import com.torletia.mry.ServerTest;
import com.torletia.mry.model.UsrModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import server.AppServer;

import static com.torletia.mry.activity.HomePage.DoctorNearbyTest.waitForRows;
import static com.torletia.mry.fragment.HomeFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DoctorsTest extends ServerTest {

    private static View entry(ViewGroup content, int column, int row) {
        // Each column is a container whose first child is the list; column 0 holds the groups and
        // column 1 the departments of the clicked group.
        return ((ViewGroup) ((ViewGroup) content.getChildAt(column)).getChildAt(0)).getChildAt(row);
    }

    private static Intent profile(String id) {
        Gson gson = new Gson();
        // Reading into UsrModel and writing it back keeps only the fields the model has, in the
        // form the profile screen reads.
        String model = gson.toJson(gson.fromJson(AppServer.find(server.list("doctors"), "id", id), UsrModel.class));
        return new Intent(RuntimeEnvironment.getApplication(), InfoDoctorActivity.class).putExtra("model", model);
    }

    @Test
    public void departmentThenItsDoctors() throws Exception {
        loggedIn("13800000001");
        DepartmentsSelectActivity select = launch(DepartmentsSelectActivity.class);
        final ViewGroup content = select.mContentParent;
        waitFor("the department columns", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two columns, groups and departments, once the screen has loaded.
                return content.getChildCount() == 2;
            }
        });
        ViewGroup groups = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(4, groups.getChildCount());
        assertEquals("五官科", ((TextView) groups.getChildAt(3)).getText().toString());
        // Clicking the third group fills the second column, whose second entry is 儿科.
        click(entry(content, 0, 2));
        assertEquals("儿科", ((TextView) entry(content, 1, 1)).getText().toString());
        click(select.findViewById(R.id.actionBarMenuText));
        // Confirming with only a group chosen and no department is refused with a toast.
        assertEquals("请正确选择选项", ShadowToast.getTextOfLatestToast());

        click(entry(content, 1, 1));
        click(select.findViewById(R.id.actionBarMenuText));
        Intent next = shadowOf(select).getNextStartedActivity();
        // The chosen department's id, 1302, goes on to the doctor list; the default 0 would show
        // the extra was missing.
        assertEquals(1302, next.getIntExtra("departmentId", 0));

        DoctorIntroduceActivity doctors = launch(DoctorIntroduceActivity.class, next);
        waitForRows(doctors.mAdapter, 3);
        assertEquals(Arrays.asList("赵明", "孙悦", "杨帆"), texts(doctors.mRecyclerView, R.id._name));
    }

    @Test
    public void departmentsNeedALogin() {
        // setup runs the screen through create, start and resume with nobody logged in, which must
        // end in the login toast.
        Robolectric.buildActivity(DepartmentsSelectActivity.class).setup();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void familyDoctorsAreEachUsersOwn() throws Exception {
        loggedIn("13800000002");
        DoctorFamilyActivity family = launch(DoctorFamilyActivity.class);
        waitForRows(family.mAdapter, 1);
        // User 13800000002 sees only 周伟, so the list is the logged-in user's own.
        assertEquals(Arrays.asList("周伟"), texts(family.mRecyclerView, R.id._name));
    }

    @Test
    public void profileShowsTagsAndAnOnlineDoctorOpensAChat() throws Exception {
        loggedIn("13800000001");
        final InfoDoctorActivity activity = launch(InfoDoctorActivity.class, profile("101"));
        // Department and title are joined by a tab.
        assertEquals("心血管内科\t主任医师", activity.mJob.getText().toString());
        // Three tags, each a group whose first child holds the text; the skill that is not a tag
        // shows in mOtherSkill.
        assertEquals(3, activity.mGoodAt.getChildCount());
        assertEquals("冠心病", ((TextView) ((ViewGroup) activity.mGoodAt.getChildAt(1)).getChildAt(0)).getText().toString());
        assertEquals("心脏康复", activity.mOtherSkill.getText().toString());

        click(activity.findViewById(R.id._chat));
        waitFor("the chat", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent chat = shadowOf(activity).getNextStartedActivity();
        // The chat intent's data URI carries the doctor's id and name as query parameters.
        assertEquals("101", chat.getData().getQueryParameter("targetId"));
        assertEquals("张建国", chat.getData().getQueryParameter("title"));
    }

    @Test
    public void aSkillWithAStrayBraceShowsAsOneTag() {
        Intent intent = profile("102");
        // Edits only the serialised model, turning the two underscore-joined skills into one value
        // with a brace; the server record is untouched.
        intent.putExtra("model", intent.getStringExtra("model").replace("哮喘_慢阻肺", "哮喘}"));
        InfoDoctorActivity activity = launch(InfoDoctorActivity.class, intent);
        assertEquals("哮喘}", ((TextView) ((ViewGroup) activity.mGoodAt.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    @Test
    public void offlineDoctorIsNotConsulted() throws Exception {
        InfoDoctorActivity activity = launch(InfoDoctorActivity.class, profile("102"));
        click(activity.findViewById(R.id._chat));
        // Doctor 102 is offline, so the chat button only toasts.
        waitForToast("医生不在线哦");
    }

    @Test
    public void assistedCareIsNotOpenYet() throws Exception {
        YoufuActivity activity = launch(YoufuActivity.class);
        assertEquals(Arrays.asList("代办就诊卡", "挂号服务", "代取号", "代取报告", "全程陪诊"), texts(activity.mRecyclerView, R.id._card_name));
        // The fifth card, 全程陪诊, only toasts that the feature is not open yet.
        click(activity.mRecyclerView.getChildAt(4));
        assertEquals("此功能尚未开通，敬请期待!", ShadowToast.getTextOfLatestToast());
    }
}
