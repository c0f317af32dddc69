package com.torletia.mry.activity.UserPage;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torletia.mry.R;
import com.torletia.mry.widget.InfoView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AccountUserActivityTest extends UserPageTest {

    static void waitForBalance(final AccountUserActivity screen, final String text) throws Exception {
        waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(((InfoView) screen.findViewById(R.id.userAccount)).getText());
            }
        });
    }

    private static String row(XRecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(1 + position).findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheBalanceAndTheBillPageByPage() throws Exception {
        loggedIn("13800000301");
        AccountUserActivity screen = Robolectric.buildActivity(AccountUserActivity.class).setup().get();
        waitForBalance(screen, "¥ 219.45");

        screen.findViewById(R.id.actionBarMenuText).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(InfoBillActivity.class.getName(), intent.getComponent().getClassName());
        final InfoBillActivity bill = Robolectric.buildActivity(InfoBillActivity.class, intent).setup().get();
        final XRecyclerView list = (XRecyclerView) bill.findViewById(R.id.recyclerView);
        waitFor("the first page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bill.mAdapter.getItemCount() == 10;
            }
        });
        assertEquals("购买基础服务", row(list, 0, R.id.name));
        assertEquals("- ¥ 19.0", row(list, 0, R.id.status));
        assertEquals("余额:219.45", row(list, 0, R.id.content));
        assertEquals("+ ¥ 34.45", row(list, 1, R.id.status));
        assertEquals(bill.getResources().getColor(R.color.colorTheme),
                ((TextView) list.getChildAt(2).findViewById(R.id.status)).getCurrentTextColor());

        list.scrollTo(0, list.computeVerticalScrollRange());
        waitFor("the second page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bill.mAdapter.getItemCount() == 2;
            }
        });
        assertEquals("支付宝充值", bill.mAdapter.getDataList().get(1).getTitle());
    }
}
