/*
 * Drives the settings screen's rows against the test server. Each test launches SettingActivity,
 * clicks one row and fills in the screen that row starts. Password and phone changes are each
 * tried twice: first with a wrong value that must give an error toast, then with the right one.
 * After the right one, both the server's users list and the cached online user must hold the new
 * value. Feedback is tried first empty and then with text, and the text is checked in the server's
 * suggestions list.
 */
package com.torletia.mry.activity.UserPage;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.lordazo.utils.UserHelper;
import com.torletia.mry.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import okio.ByteString;
import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends UserPageTest {

    /**
     * The last settings screen row() launched; each call replaces it.
     */
    private SettingActivity settings;

    /** The screen this settings row starts. */
    private Intent row(int id) {
        // A fresh SettingActivity on each call, so the intent read below can only be the one this
        // click started.
        settings = launch(SettingActivity.class);
        click(settings.getWindow().getDecorView(), id);
        // getNextStartedActivity pops the intent, so asking the same screen twice gives null the
        // second time.
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void changesThePasswordOnlyWithTheRightOldOne() throws Exception {
        loggedIn("13800000304");
        SetPasswordActivity screen = launch(SetPasswordActivity.class, row(R.id.setting_password));
        View root = screen.getWindow().getDecorView();
        type(root, R.id.oldPassword, "000000");
        type(root, R.id.newPassword, "654321");
        type(root, R.id.newPassword2, "654320");
        // The two new passwords differ in their last digit, so submit must stay disabled until
        // they match.
        assertFalse(root.findViewById(R.id.submit).isEnabled());
        type(root, R.id.newPassword2, "654321");
        click(root, R.id.submit);
        // 000000 is not this user's old password, so the server must refuse; the right one,
        // 123456, is typed next.
        waitForToast("原密码错误");

        type(root, R.id.oldPassword, "123456");
        click(root, R.id.submit);
        waitForToast("密码修改成功");
        assertTrue(screen.isFinishing());
        // The server keeps the plain password while the local user keeps its SHA-256 hex digest,
        // so both forms are checked.
        assertEquals("654321", AppServer.find(server.list("users"), "id", "304").get("passwd").getAsString());
        assertEquals(ByteString.encodeUtf8("654321").sha256().hex(), UserHelper.getInstance().getOnLineUser().getPassword());
    }

    @Test
    public void changesThePhoneWithACodeSentToTheNewOne() throws Exception {
        loggedIn("13800000305");
        SetPhoneActivity screen = launch(SetPhoneActivity.class, row(R.id.setting_phone));
        View root = screen.getWindow().getDecorView();
        type(root, R.id.phone_number, "13800000305");
        // With the phone typed but no password yet, next must stay disabled.
        assertFalse(root.findViewById(R.id.next).isEnabled());
        type(root, R.id._password, "123456");
        click(root, R.id.next);
        // Runs the main looper's posted work so the step shown after next is in place before the
        // new number is typed.
        shadowOf(Looper.getMainLooper()).idle();
        type(root, R.id.phone_number, "13900000305");
        click(root, R.id.send);
        waitForToast("验证码已发送");
        // A code no SMS carried, so submit must fail with the wrong-code toast.
        type(root, R.id.captcha, "99999");
        click(root, R.id.submit);
        waitForToast("验证码错误");

        // The code recorded for the new number, so this submit must succeed.
        type(root, R.id.captcha, smsCode("13900000305"));
        click(root, R.id.submit);
        waitForToast("手机号已更换");
        assertTrue(screen.isFinishing());
        assertEquals("13900000305", AppServer.find(server.list("users"), "id", "305").get("mobile").getAsString());
        assertEquals("13900000305", UserHelper.getInstance().getOnLineUser().getPhone());
    }

    @Test
    public void theFirstStepOfAPhoneChangeShowsOnceAfterTheScreenIsRecreated() {
        loggedIn("13800000305");
        // setup() and then recreate() rebuild the activity from its saved state; the container
        // must still hold one child, not a restored first step plus a newly added one.
        SetPhoneActivity screen = Robolectric.buildActivity(SetPhoneActivity.class, row(R.id.setting_phone)).setup().recreate().get();
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.fragment_container)).getChildCount());
    }

    @Test
    public void feedbackNeedsTextAndIsKept() throws Exception {
        loggedIn("13800000301");
        FeedbackActivity screen = launch(FeedbackActivity.class, row(R.id.setting_feedback));
        // Sending while the text box is still empty must give only the empty-content toast.
        click(screen.getWindow().getDecorView(), R.id.actionBarMenuText);
        waitForToast("内容为空，请重新输入！");
        ((EditText) screen.findViewById(R.id._text)).setText("希望增加夜间模式");
        click(screen.getWindow().getDecorView(), R.id.actionBarMenuText);
        waitForToast("感谢您的反馈");
        assertTrue(screen.isFinishing());
        JsonArray kept = server.list("suggestions");
        // The new suggestion must be the last entry of the server's list, after any entries
        // already kept there.
        assertEquals("希望增加夜间模式", kept.get(kept.size() - 1).getAsJsonObject().get("content").getAsString());
    }
}
