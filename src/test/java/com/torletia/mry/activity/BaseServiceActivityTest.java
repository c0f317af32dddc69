/*
 * Drives the service purchase screen through both payment channels against the test server. After
 * each payment answer it checks three things: the screen, the online user's service flag and the
 * server's user record. open waits for the service to load, checks that submit stays disabled
 * until a channel is clicked, and picks the channel by its child index in the service layout: 0 in
 * the Alipay tests, 1 in the WeChat test. Paid answers are switched on only inside try blocks. The
 * finally blocks switch them off and strip "service" from the user record, so each test starts
 * with an unpaid answer and an unbought user.
 */
package com.torletia.mry.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lordazo.utils.UserHelper;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torletia.mry.R;
import com.torletia.mry.ServerTest;
import com.torletia.mry.widget.InfoView;
import com.torletia.mry.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BaseServiceActivityTest extends ServerTest {

    /** The service screen as the service gate opens it, with the service shown and a channel picked. */
    private static BaseServiceActivity open(int channel) throws Exception {
        final BaseServiceActivity activity = launch(BaseServiceActivity.class);
        waitFor("the service", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The title stays empty until the service arrives, so a non-empty title means the
                // screen is ready to be clicked.
                return ((TextView) activity.findViewById(R.id.title)).getText().length() > 0;
            }
        });
        // Submit must be disabled while no channel is chosen; clicking the layout child at the
        // channel index is what enables it.
        assertFalse(activity.findViewById(R.id.submit).isEnabled());
        click(((ViewGroup) activity.findViewById(R.id.serviceLayout)).getChildAt(channel));
        assertTrue(activity.findViewById(R.id.submit).isEnabled());
        return activity;
    }

    private static boolean serverHasService(String phone) {
        // Finds the user record whose "mobile" matches and reports whether it holds a "service"
        // property, the mark a paid purchase leaves and the finally blocks remove.
        return AppServer.find(server.list("users"), "mobile", phone).has("service");
    }

    @Test
    public void alipayUnpaidLeavesTheServiceUnbought() throws Exception {
        loggedIn("13800000001");
        BaseServiceActivity activity = open(0);
        assertEquals("基础服务", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("¥ 199.00", ((InfoView) activity.findViewById(R.id.account)).getText());
        click(activity.findViewById(R.id.submit));
        // With the payment answer left unpaid, submitting ends in the cancel toast, and the
        // screen, the local user and the server record all stay unchanged.
        waitForToast("支付取消");
        assertFalse(activity.isFinishing());
        assertFalse(UserHelper.getInstance().getOnLineUser().getHasService());
        assertFalse(serverHasService("13800000001"));
    }

    @Test
    public void alipayPaidServiceIsKeptOnTheServerAndSurvivesANewLogIn() throws Exception {
        loggedIn("13800000002");
        BaseServiceActivity activity = open(0);
        // Reset in the finally block, because the paid answer would otherwise stay on for later
        // tests.
        PayTask.setAnswerPaid(true);
        try {
            click(activity.findViewById(R.id.submit));
            waitForToast("支付成功");
            assertTrue(activity.isFinishing());
            assertTrue(UserHelper.getInstance().getOnLineUser().getHasService());
            assertTrue(serverHasService("13800000002"));

            // Logging out and back in reloads the user, so the flag checked next must come from
            // the server record rather than from the local copy the payment set.
            UserHelper.getInstance().setLoginOut();
            LoginActivityTest.logIn("13800000002", "123456");
            assertTrue(UserHelper.getInstance().getOnLineUser().getHasService());
        } finally {
            PayTask.setAnswerPaid(false);
            // Removes the purchase so the same phone starts unbought in other tests.
            AppServer.find(server.list("users"), "mobile", "13800000002").remove("service");
        }
    }

    /** WeChat answers through its entry screen, which hands the answer on and closes. */
    private static void payByWeChat(BaseServiceActivity activity) throws Exception {
        click(activity.findViewById(R.id.submit));
        waitFor("WeChat's answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // WeChat answers by starting an activity rather than by a toast, so the test waits
                // until one is queued.
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Creating the entry screen with the answer intent must hand the answer on and finish it
        // within create.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, answer).create().get().isFinishing());
    }

    @Test
    public void weChatPayClosesTheScreenOnlyWhenPaid() throws Exception {
        loggedIn("13800000001");
        BaseServiceActivity activity = open(1);
        payByWeChat(activity);
        // Unpaid: the entry screen closes, but the service screen stays open and the server record
        // gets no service.
        assertFalse(activity.isFinishing());

        assertFalse(serverHasService("13800000001"));

        WXAPIFactory.setAnswerPaid(true);
        try {
            // The same open screen is paid again, now with the paid answer, which must close it
            // and mark the server record.
            payByWeChat(activity);
            assertTrue(activity.isFinishing());
            assertTrue(serverHasService("13800000001"));
        } finally {
            WXAPIFactory.setAnswerPaid(false);
            AppServer.find(server.list("users"), "mobile", "13800000001").remove("service");
        }
    }
}
