/*
 * Covers the wallet screens against the test server: the balance and paged bill list for user 301,
 * and top-ups for user 302. The server keeps amounts in cents, and the screen shows the stored
 * amount over 100. Top-ups go through PayTask and WXAPIFactory, whose setAnswerPaid switches their
 * payment answer. Each test resets it to false in finally so later tests start from the unpaid
 * answer.
 */
package com.torletia.mry.activity.UserPage;

import android.view.ViewGroup;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torletia.mry.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountUserActivityTest extends UserPageTest {

    private AccountUserActivity account;

    /**
     * Balance of user 302 in cents, or 0 when the server has no account for that user yet.
     */
    private static long balance() {
        JsonObject account = AppServer.find(server.list("accounts"), "usrId", "302");
        return account == null ? 0 : account.get("amount").getAsLong();
    }

    /**
     * Last item of the named server list, or null when the list is empty.
     */
    private static JsonObject last(String kind) {
        JsonArray items = server.list(kind);
        return items.size() == 0 ? null : items.get(items.size() - 1).getAsJsonObject();
    }

    @Test
    public void showsTheBalanceAndTheBillPageByPage() throws Exception {
        loggedIn("13800000301");
        account = launch(AccountUserActivity.class);
        waitForText(account.getWindow().getDecorView(), R.id.userAccount, "¥ 219.45");
        click(account.getWindow().getDecorView(), R.id.actionBarMenuText);
        final InfoBillActivity bill = launch(InfoBillActivity.class, shadowOf(account).getNextStartedActivity());
        final XRecyclerView list = (XRecyclerView) bill.findViewById(R.id.recyclerView);
        waitFor("the first page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first page holds ten bills.
                return bill.mAdapter.getItemCount() == 10;
            }
        });
        // The first bill sits at child 1, with one view ahead of the rows; data index 0 holds the
        // same title.
        assertEquals("购买基础服务", text(list.getChildAt(1), R.id.name));
        assertEquals("- ¥ 19.0", text(list.getChildAt(1), R.id.status));
        assertEquals("余额:219.45", text(list.getChildAt(1), R.id.content));
        assertEquals("+ ¥ 34.45", text(list.getChildAt(2), R.id.status));

        // Scrolling to the bottom loads the next page, two more bills for twelve in all.
        list.scrollTo(0, list.computeVerticalScrollRange());
        waitFor("the second page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bill.mAdapter.getItemCount() == 12;
            }
        });
        assertEquals("购买基础服务", bill.mAdapter.getDataList().get(0).getTitle());
        assertEquals("支付宝充值", bill.mAdapter.getDataList().get(11).getTitle());
    }

    @Test
    public void aTopUpIsCreditedOnlyOnceAlipayOrWeChatAnswersPaid() throws Exception {
        loggedIn("13800000302");
        account = launch(AccountUserActivity.class);
        click(account.getWindow().getDecorView(), R.id.submit);
        AccountWithdrawaActivity screen = launch(AccountWithdrawaActivity.class,
                shadowOf(account).getNextStartedActivity());
        ((EditText) screen.findViewById(R.id.money)).setText("1.2.3");
        ((ViewGroup) screen.findViewById(R.id.serviceLayout)).getChildAt(0).performClick();
        // Child 0 of the service layout is the choice answered by PayTask, and child 1 the one
        // answered by the WeChat factory.
        long before = balance();
        // A malformed amount such as 1.2.3 is refused with a toast before any payment starts.
        click(screen.getWindow().getDecorView(), R.id.submit);
        assertEquals("输入错误", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.money)).setText("20");
        click(screen.getWindow().getDecorView(), R.id.submit);
        // An unpaid answer leaves the screen open and the balance unchanged, and the order is
        // stored unpaid.
        waitForToast("支付取消");
        assertFalse(screen.isFinishing());
        assertEquals(before, balance());
        assertFalse(last("orders").get("paid").getAsBoolean());

        PayTask.setAnswerPaid(true);
        try {
            click(screen.getWindow().getDecorView(), R.id.submit);
            waitForToast("支付成功");
        } finally {
            PayTask.setAnswerPaid(false);
        }
        assertTrue(screen.isFinishing());
        // Typing 20 credits 2000 cents, written as one flow of type 0.
        assertEquals(before + 2000, balance());
        assertEquals(2000, last("flows").get("amount").getAsInt());
        assertEquals(0, last("flows").get("type").getAsInt());
        // (before + 2000) / 100.0 is the yuan figure the account screen must show after it
        // refreshes.
        waitForText(account.getWindow().getDecorView(), R.id.userAccount, "¥ " + (before + 2000) / 100.0);

        click(account.getWindow().getDecorView(), R.id.submit);
        screen = launch(AccountWithdrawaActivity.class, shadowOf(account).getNextStartedActivity());
        ((EditText) screen.findViewById(R.id.money)).setText("5");
        ((ViewGroup) screen.findViewById(R.id.serviceLayout)).getChildAt(1).performClick();
        WXAPIFactory.setAnswerPaid(true);
        try {
            click(screen.getWindow().getDecorView(), R.id.submit);
            // Another 5 adds 500 cents, so the shown total is before plus 2500 cents.
            waitForText(account.getWindow().getDecorView(), R.id.userAccount, "¥ " + (before + 2500) / 100.0);
        } finally {
            WXAPIFactory.setAnswerPaid(false);
        }
        // The WeChat top-up is recorded with its own flow title.
        assertEquals("微信充值", last("flows").get("title").getAsString());
    }
}
