/*
 * Runs the two-step registration against the server replacement from ServerTest. open enters the
 * screen as a user would, through the log-in screen's link. stepOne requests a code, reads it back
 * from the server's outbox, fills in the invitation and waits for step two's password field. The
 * tests cover a full registration ending in certification, the rule that enables submit, refusals
 * for a bad invitation and a known phone, and the agreement link opening the web screen.
 */
package com.torletia.mry.activity;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lordazo.bean.User;
import com.lordazo.utils.UserHelper;
import com.torletia.mry.R;
import com.torletia.mry.ServerTest;
import com.torletia.mry.activity.UserPage.CertificationActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountRegisterActivityTest extends ServerTest {

    /** Opens the register screen from the log-in screen's "reg" link. */
    private static AccountRegisterActivity open() {
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.reg).performClick();
        // performClick only records the start on the shadow; the recorded intent is launched by
        // hand, so the register screen gets exactly what the log-in screen sent.
        Intent intent = shadowOf(login).getNextStartedActivity();
        return launch(AccountRegisterActivity.class, intent);
    }

    /** Fills in step one with the code the server sent, and goes on to step two. */
    private static View stepOne(AccountRegisterActivity activity, String phone, String invitor) throws Exception {
        final View root = activity.getWindow().getDecorView();
        type(root, R.id.phone_number, phone);
        root.findViewById(R.id.send).performClick();
        // Waits for the success message before reading the code, since the request runs off the
        // main thread and smsCode reads only what the server has sent so far.
        waitForToast("验证码已发送");
        type(root, R.id.captcha, smsCode(phone));
        type(root, R.id.invitationCode, invitor);
        root.findViewById(R.id.next).performClick();
        // Step two is detected by the password field appearing in the same decor view, so both
        // steps live in one activity.
        waitFor("step two", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return root.findViewById(R.id._password) != null;
            }
        });
        return root;
    }

    @Test
    public void registersLogsInAndGoesOnToCertification() throws Exception {
        final AccountRegisterActivity activity = open();
        View root = stepOne(activity, "13900000011", "100001");
        type(root, R.id._password, "abc123");
        type(root, R.id._password2, "abc123");
        ((CheckBox) root.findViewById(R.id.protocolCheck)).setChecked(true);
        root.findViewById(R.id.submit).performClick();

        // Submit registers and then logs in asynchronously; the screen finishing is the sign that
        // it went on.
        waitFor("certification to open", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(CertificationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Success is checked on both sides: the device stores the online user, and the server's
        // account holds the chosen password.
        User user = UserHelper.getInstance().getOnLineUser();
        assertEquals("13900000011", user.getPhone());
        assertEquals("abc123", AppServer.find(server.list("users"), "mobile", "13900000011").get("passwd").getAsString());
    }

    @Test
    public void stepTwoWaitsForEqualPasswordsAndTheAgreement() throws Exception {
        View root = stepOne(open(), "13900000012", "100001");
        View submit = root.findViewById(R.id.submit);
        CheckBox agree = (CheckBox) root.findViewById(R.id.protocolCheck);
        type(root, R.id._password, "abc123");
        type(root, R.id._password2, "abc124");
        agree.setChecked(true);
        // Mismatched passwords keep submit disabled even with the agreement ticked; matching ones
        // enable it, and unticking disables it again, so the button follows each change without a
        // click.
        assertFalse(submit.isEnabled());
        type(root, R.id._password2, "abc123");
        assertTrue(submit.isEnabled());
        agree.setChecked(false);
        assertFalse(submit.isEnabled());
    }

    @Test
    public void aWrongInvitationIsRefusedAndARegisteredPhoneGetsNoCode() throws Exception {
        // The invitation is judged only at submit: step one passes with this code, and the refusal
        // arrives as a message after submit.
        View root = stepOne(open(), "13900000013", "999999");
        type(root, R.id._password, "abc123");
        type(root, R.id._password2, "abc123");
        ((CheckBox) root.findViewById(R.id.protocolCheck)).setChecked(true);
        root.findViewById(R.id.submit).performClick();
        waitForToast("邀请码无效");

        // A fresh register screen is opened; asking for a code for a phone the server already
        // holds ends with a message and no code.
        View again = open().getWindow().getDecorView();
        type(again, R.id.phone_number, "13800000001");
        again.findViewById(R.id.send).performClick();
        waitForToast("该手机号已注册");
    }

    @Test
    public void theAgreementOpensInTheWebScreen() throws Exception {
        AccountRegisterActivity activity = open();
        View root = stepOne(activity, "13900000014", "100001");
        TextView text = (TextView) root.findViewById(R.id.protocolText);
        // The agreement link is a ClickableSpan inside the text, and calling its onClick directly
        // is how the test taps it.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(text);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The recorded intent is launched so the web screen loads the address the link passed.
        WebActivity web = launch(WebActivity.class, intent);
        assertEquals("http://agreement.example/xy/yh.html",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
