/*
 * Checks the logged-in user's message list: newest first, more rows after onLoadMore, and times
 * shown as yyyy-MM-dd HH:mm. Going back must set RESULT_OK for the caller.
 */
package com.torletia.mry.activity.HomePage;

import android.app.Activity;
import android.view.View;

import com.torletia.mry.R;
import com.torletia.mry.ServerTest;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

import static com.torletia.mry.fragment.HomeFragmentTest.texts;
import static com.torletia.mry.fragment.HomeFragmentTest.waitForChildren;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MessageActivityTest extends ServerTest {

    @Test
    public void messagesNewestFirstPagedByTen() throws Exception {
        loggedIn("13800000001");
        MessageActivity activity = launch(MessageActivity.class);
        View list = activity.findViewById(R.id.recyclerView);
        waitForChildren(list, 12);
        assertEquals("系统升级", texts(list, R.id.titleView).get(0));
        assertEquals("系统将于今晚23:00进行维护。", texts(list, R.id.msgView).get(0));
        // The expected time is formatted from the same epoch milliseconds, pattern and default
        // locale, so the check holds in any time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(1705017600000L),
                texts(list, R.id.timeView).get(0));

        activity.onLoadMore();
        waitForChildren(list, 14);
        // After the second load, the oldest two titles sit at indexes 10 and 11.
        assertEquals(Arrays.asList("实名认证提醒", "欢迎使用"), texts(list, R.id.titleView).subList(10, 12));

        activity.onBackPressed();
        // Leaving with back must report RESULT_OK to whichever screen opened the list.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
