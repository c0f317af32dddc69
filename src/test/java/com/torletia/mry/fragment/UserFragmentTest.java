package com.torletia.mry.fragment;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torletia.mry.Main2Activity;
import com.torletia.mry.R;
import com.torletia.mry.activity.UserPage.UserPageTest;
import com.torletia.mry.activity.LoginActivity;
import com.torletia.mry.activity.UserPage.CertificationActivity;
import com.torletia.mry.activity.UserPage.SettingActivity;
import com.torletia.mry.event.RefreshEvent;
import com.torletia.mry.widget.InfoView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class UserFragmentTest extends UserPageTest {

    /** The app's main screen with the "me" tab chosen; the page is the container's last child. */
    static Main2Activity openUserTab() {
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        main.findViewById(R.id.tab_user).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static View page(Main2Activity main) {
        ViewGroup container = (ViewGroup) main.findViewById(R.id.main_container);
        return container.getChildAt(container.getChildCount() - 1);
    }

    static void waitForText(final View root, final int id, final String text) throws Exception {
        waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View view = root.findViewById(id);
                String shown = view instanceof InfoView ? ((InfoView) view).getText() : ((TextView) view).getText().toString();
                return text.equals(shown);
            }
        });
    }

    /** Pulls the page down past the refresh threshold, as a finger would. */
    static void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        int[] ys = {10, 400, 900, 900};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 10, ys[i], 0));
        }
    }

    @Test
    public void showsTheProfileAndBalanceAndReloadsThemOnEvents() throws Exception {
        loggedIn("13800000301");
        View root = page(openUserTab());
        waitForText(root, R.id.userPhone, "13800000301");
        assertEquals("赵敏", ((TextView) root.findViewById(R.id.userName)).getText().toString());
        assertEquals("普通", ((InfoView) root.findViewById(R.id.userStatus)).getText());
        waitForText(root, R.id.userAccount, "¥ 219.45");

        JsonObject account = AppServer.find(server.list("accounts"), "usrId", "301");
        account.addProperty("amount", 30000);
        AppServer.find(server.list("users"), "id", "301").addProperty("name", "赵小敏");
        pull(root.findViewById(R.id.refreshLayout));
        waitForText(root, R.id.userName, "赵小敏");
        waitForText(root, R.id.userAccount, "¥ 300.0");
        account.addProperty("amount", 21945);
        EventBus.getDefault().post(new RefreshEvent("account"));
        waitForText(root, R.id.userAccount, "¥ 219.45");
        AppServer.find(server.list("users"), "id", "301").addProperty("name", "赵敏");
    }

    @Test
    public void loggedOutTheSettingsOfferLogIn() throws Exception {
        Main2Activity main = openUserTab();
        View root = page(main);
        waitForText(root, R.id.userAccount, "¥ 0");
        root.findViewById(R.id.actionBarMenuIcon).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());

        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        Button button = (Button) screen.findViewById(R.id.setting_logout);
        assertEquals("登录", button.getText().toString());
        button.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void certificationFromTheProfileShowsTheStatusTheServerKeeps() throws Exception {
        loggedIn("13800000306");
        Main2Activity main = openUserTab();
        final View root = page(main);
        waitForText(root, R.id.userStatus, "普通");
        root.findViewById(R.id.userStatus).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CertificationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(true, intent.getStringExtra("model").contains("13800000306"));

        CertificationActivity screen = Robolectric.buildActivity(CertificationActivity.class, intent).setup().get();
        View form = screen.getWindow().getDecorView();
        type(form, R.id.realname, "吴桐桐");
        type(form, R.id.uid, "11010519491231002X");
        form.findViewById(R.id.submit).performClick();
        waitForText(root, R.id.userStatus, "等待认证");
        assertEquals("吴桐桐", ((TextView) root.findViewById(R.id.userName)).getText().toString());

        ((InfoView) root.findViewById(R.id.userStatus)).setContent("");
        pull(root.findViewById(R.id.refreshLayout));
        waitForText(root, R.id.userStatus, "等待认证");
        assertEquals("吴桐桐", ((TextView) root.findViewById(R.id.userName)).getText().toString());
    }
}
