/*
 * Resets a password through the login screen's reset link and the two-step retrieve screen,
 * reading the SMS code from the test server. It then logs in to find out which password is
 * accepted. reset ends at the submit tap, and each test waits for its own outcome toast.
 */
package com.torletia.mry.activity;

import android.content.Intent;
import android.view.View;

import com.torletia.mry.R;
import com.torletia.mry.ServerTest;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RetrievePasswordActivityTest extends ServerTest {

    private static void reset(String phone, boolean rightCode, String password) throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.reset).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        final RetrievePasswordActivity activity = launch(RetrievePasswordActivity.class, intent);
        final View root = activity.getWindow().getDecorView();
        type(root, R.id.phone_number, phone);
        root.findViewById(R.id.send).performClick();
        waitForToast("验证码已发送");
        String code = smsCode(phone);
        // For a wrong code it types 0000, or 1111 when the real code is 0000, so the typed code
        // never matches.
        type(root, R.id.captcha, rightCode ? code : code.equals("0000") ? "1111" : "0000");
        root.findViewById(R.id.next).performClick();
        // Step two's password fields must exist before anything is typed into them.
        waitFor("step two", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return root.findViewById(R.id._password) != null;
            }
        });
        type(root, R.id._password, password);
        type(root, R.id._password2, password + "x");
        // Submit stays disabled while the two passwords differ.
        assertFalse(root.findViewById(R.id.submit).isEnabled());
        type(root, R.id._password2, password);
        root.findViewById(R.id.submit).performClick();
    }

    @Test
    public void resetsThePasswordSoOnlyTheNewOneLogsIn() throws Exception {
        reset("13800000003", true, "newpass");
        waitForToast("密码已重置");

        // The old password 123456 must now be refused.
        LoginActivityTest.logIn("13800000003", "123456");
        waitForToast("密码错误");
        assertTrue(LoginActivityTest.logIn("13800000003", "newpass").isFinishing());
    }

    @Test
    public void aWrongCodeChangesNothing() throws Exception {
        reset("13800000002", false, "other");
        waitForToast("验证码错误");
        // The new password is refused, which shows nothing was saved after the wrong code.
        LoginActivityTest.logIn("13800000002", "other");
        waitForToast("密码错误");
    }
}
