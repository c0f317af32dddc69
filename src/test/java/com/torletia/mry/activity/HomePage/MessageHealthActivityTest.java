/*
 * Tests the health article screen. Category tabs load from the server, and each pager page's
 * fragment lists the articles of its category. Clicking a tab must select both that tab and the
 * pager page at the same index. Clicking an article must open WebActivity with a "url" extra
 * ending in that article's consult path.
 */
package com.torletia.mry.activity.HomePage;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torletia.mry.R;
import com.torletia.mry.ServerTest;
import com.torletia.mry.activity.WebActivity;

import org.junit.Test;

import java.util.Arrays;

import static com.torletia.mry.fragment.HomeFragmentTest.texts;
import static com.torletia.mry.fragment.HomeFragmentTest.waitForChildren;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageHealthActivityTest extends ServerTest {

    @Test
    public void articlesByCategoryOpenTheirPages() throws Exception {
        MessageHealthActivity activity = launch(MessageHealthActivity.class);
        ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.home_tabs);
        waitForChildren(tabs, 3);
        assertEquals("饮食健康", ((TextView) tabs.getChildAt(2)).getText().toString());
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.home_pager);
        // The list is reached through the fragment the adapter gives for position 0, then its
        // view's recyclerView.
        View first = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.recyclerView);
        waitForChildren(first, 4);
        assertEquals(Arrays.asList("春季养生从睡眠开始", "办公室颈椎操"), texts(first, R.id._text));

        click(tabs.getChildAt(1));
        // The tab click must move the pager to the tab's index and mark that tab selected.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
        View second = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.recyclerView);
        waitForChildren(second, 4);
        assertEquals(Arrays.asList("流感高发季如何预防", "高血压患者的日常监测"), texts(second, R.id._text));
        // The list child at index 2 must open a page whose URL ends in /mry/consult/5.
        click(((ViewGroup) second).getChildAt(2));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/mry/consult/5"));
    }
}
