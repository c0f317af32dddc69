package com.torletia.mry.activity.UserPage;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torletia.mry.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountWithdrawaActivityTest extends UserPageTest {

    /** Opens the top-up from the balance screen, types the amount and picks Alipay. */
    private static AccountWithdrawaActivity topUp(AccountUserActivity account, String yuan) {
        account.findViewById(R.id.submit).performClick();
        Intent intent = shadowOf(account).getNextStartedActivity();
        AccountWithdrawaActivity screen = Robolectric.buildActivity(AccountWithdrawaActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.money)).setText(yuan);
        ((ViewGroup) screen.findViewById(R.id.serviceLayout)).getChildAt(0).performClick();
        return screen;
    }

    private static long balance(String usrId) {
        JsonObject account = AppServer.find(server.list("accounts"), "usrId", usrId);
        return account == null ? 0 : account.get("amount").getAsLong();
    }

    private static JsonObject lastFlow(String usrId) {
        JsonObject last = null;
        for (JsonElement flow : server.list("flows")) {
            if (flow.getAsJsonObject().get("usrId").getAsString().equals(usrId)) last = flow.getAsJsonObject();
        }
        return last;
    }

    @Test
    public void aPaidAlipayTopUpIsCreditedAndTheBalanceReloads() throws Exception {
        loggedIn("13800000302");
        long before = balance("302");
        AccountUserActivity account = Robolectric.buildActivity(AccountUserActivity.class).setup().get();
        AccountWithdrawaActivity screen = topUp(account, "50");
        PayTask.setAnswerPaid(true);
        try {
            screen.findViewById(R.id.submit).performClick();
            waitForToast("支付成功");
        } finally {
            PayTask.setAnswerPaid(false);
        }
        assertTrue(screen.isFinishing());
        assertEquals(before + 5000, balance("302"));
        JsonObject flow = lastFlow("302");
        assertEquals(5000, flow.get("amount").getAsInt());
        assertEquals(0, flow.get("type").getAsInt());
        AccountUserActivityTest.waitForBalance(account, "¥ " + (before + 5000) / 100.0);
    }

    @Test
    public void anUnpaidTopUpLeavesTheBalanceAndSaysSo() throws Exception {
        loggedIn("13800000302");
        long before = balance("302");
        JsonObject flowBefore = lastFlow("302");
        AccountWithdrawaActivity screen = topUp(Robolectric.buildActivity(AccountUserActivity.class).setup().get(), "1.2.3");
        screen.findViewById(R.id.submit).performClick();
        assertEquals("输入错误", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) screen.findViewById(R.id.money)).setText("20");
        screen.findViewById(R.id.submit).performClick();
        waitForToast("支付取消");
        assertFalse(screen.isFinishing());
        assertEquals(before, balance("302"));
        assertEquals(flowBefore, lastFlow("302"));
        JsonObject order = server.list("orders").get(server.list("orders").size() - 1).getAsJsonObject();
        assertEquals(2000, order.get("amount").getAsInt());
        assertFalse(order.get("paid").getAsBoolean());
    }
}
