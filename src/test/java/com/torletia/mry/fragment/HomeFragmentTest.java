package com.torletia.mry.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.google.gson.JsonObject;
import com.lordazo.utils.UserHelper;
import com.torletia.mry.Main2Activity;
import com.torletia.mry.R;
import com.torletia.mry.ServerTest;
import com.torletia.mry.activity.BaseServiceActivity;
import com.torletia.mry.activity.HomePage.DepartmentsSelectActivity;
import com.torletia.mry.activity.HomePage.MessageActivity;
import com.torletia.mry.activity.HomePage.MessageHealthActivity;
import com.torletia.mry.activity.HomePage.YoufuActivity;
import com.torletia.mry.activity.LoginActivity;
import com.torletia.mry.activity.LoginActivityTest;
import com.torletia.mry.activity.WebActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends ServerTest {

    /**
     * Collects, in child order, the text of view id in each direct child of list, which must be a
     * ViewGroup. Children without that view are skipped, so the result can be shorter than the
     * child count.
     */
    public static List<String> texts(View list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            TextView text = (TextView) ((ViewGroup) list).getChildAt(i).findViewById(id);
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

    /**
     * Waits for exactly count children, not at least count. The label reads like "3 rows".
     */
    public static void waitForChildren(final View group, final int count) throws Exception {
        waitFor(count + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ViewGroup) group).getChildCount() == count;
            }
        });
    }

    /** The app's start: the main screen, its home tab selected, with the home articles loaded. */
    public static Main2Activity startHome() throws Exception {
        Main2Activity activity = launch(Main2Activity.class);
        // Three rows are the three articles the browsing test expects from the server's data.
        // Another number of seeded articles makes this wait never succeed.
        waitForChildren(activity.findViewById(R.id.contentParent), 3);
        return activity;
    }

    /** A new home article, as the server's editors would add one. */
    public static JsonObject article(int id, String title) {
        JsonObject article = new JsonObject();
        article.addProperty("id", id);
        article.addProperty("type", 3);
        article.addProperty("show", true);
        article.addProperty("img", "new.jpg");
        article.addProperty("title", title);
        article.addProperty("summary", "");
        article.addProperty("text", "");
        return article;
    }

    static Intent next(Main2Activity activity, final Class<?> screen) throws Exception {
        final Main2Activity a = activity;
        waitFor(screen.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only peeks, so the intent stays queued until getNextStartedActivity below takes
                // it. Only the oldest untaken start is compared, so an earlier start of another
                // screen that nobody took keeps this wait from succeeding.
                Intent intent = shadowOf(a).peekNextStartedActivity();
                return intent != null && intent.getComponent().getClassName().equals(screen.getName());
            }
        });
        // Takes the matched intent off the queue, so the next call looks at later starts.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void browseBannerAndArticlesThenPullToRefresh() throws Exception {
        Main2Activity activity = startHome();
        View list = activity.findViewById(R.id.contentParent);
        assertEquals(Arrays.asList("春季养生从睡眠开始", "流感高发季如何预防", "控盐控油的家常做法"), texts(list, R.id._text));
        ViewPager banner = (ViewPager) ((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        // Not selected means no unread dot for a logged-out user.
        assertFalse(activity.findViewById(R.id.actionBarMenuIcon).isSelected());

        JsonObject added = article(50, "新到的资讯");
        server.list("articles").add(added);
        // The added article is removed in finally, so a failing step does not leave it in the
        // server's list.
        try {
            final SwipeRefreshLayout refresh = (SwipeRefreshLayout) activity.findViewById(R.id.refreshLayout);
            pull(refresh);
            waitForChildren(list, 4);
            // The new article comes fourth, after the three seeded ones.
            assertEquals("新到的资讯", texts(list, R.id._text).get(3));
            // Loading the rows is not enough: the refresh spinner must stop too.
            waitFor("the spinner to stop", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !refresh.isRefreshing();
                }
            });
        } finally {
            server.list("articles").remove(added);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theBannerShowsItsPictureAndAnArticleOrABannerOpensItsPage() throws Exception {
        Main2Activity activity = startHome();
        ((ConvenientBanner) activity.findViewById(R.id.banner)).stopTurning();
        waitForColour(activity.findViewById(R.id.banner), 0xff4a90d9); // banner1.jpg of the server's seed-images.json
        // The second row, at index 1, should open the page ending in /mry/consult/2.
        click(((ViewGroup) activity.findViewById(R.id.contentParent)).getChildAt(1));
        Intent page = next(activity, WebActivity.class);
        assertTrue(page.getStringExtra("url").endsWith("/mry/consult/2"));
        WebActivity web = launch(WebActivity.class, page);
        // The web screen must load exactly the url it was handed.
        assertEquals(page.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        ViewPager banner = (ViewPager) ((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0);
        click(banner.getChildAt(0));
        assertTrue(next(activity, WebActivity.class).getStringExtra("url").endsWith("/mry/consult/1"));
    }

    @Test
    public void loggedOutTheUserEntriesOpenLogInAndAfterLogInTheServiceGate() throws Exception {
        Main2Activity activity = startHome();
        // Logged out, each entry opens the log-in screen. next takes each start off the queue, so
        // every turn of the loop sees only its own.
        for (int id : new int[]{R.id.homeNearbyDoctor, R.id.homeFamilyDoctor, R.id.home_sev2}) {
            click(activity.findViewById(id));
            next(activity, LoginActivity.class);
        }
        // Health news and the messages open without logging in.
        click(activity.findViewById(R.id.home_health_information_parent));
        next(activity, MessageHealthActivity.class);
        click(activity.findViewById(R.id.actionBarMenuIcon));
        next(activity, MessageActivity.class);

        // An account without the service gets the service gate, and the local user says so.
        LoginActivityTest.logIn("13800000001", "123456");
        click(activity.findViewById(R.id.homeNearbyDoctor));
        next(activity, BaseServiceActivity.class);
        assertFalse(UserHelper.getInstance().getOnLineUser().getHasService());
    }

    @Test
    public void withTheServiceBoughtTheGateOpensTheTargetAndRemembersIt() throws Exception {
        loggedIn("13800000002");
        JsonObject account = AppServer.find(server.list("users"), "mobile", "13800000002");
        // Marks the account on the server as having the service. The mark is removed in finally,
        // so the user record goes back to its seed.
        account.addProperty("service", 1);
        try {
            Main2Activity activity = startHome();
            click(activity.findViewById(R.id.homeFamilyDoctor));
            next(activity, DepartmentsSelectActivity.class);
            // Passing the gate also updates the local user's service flag.
            assertTrue(UserHelper.getInstance().getOnLineUser().getHasService());
            click(activity.findViewById(R.id.home_sev1));
            next(activity, YoufuActivity.class);
        } finally {
            account.remove("service");
        }
    }

    @Test
    public void aServiceEntryOpensTheServiceOnceTheServerConfirmsIt() throws Exception {
        loggedIn("13800000002");
        JsonObject account = AppServer.find(server.list("users"), "mobile", "13800000002");
        account.addProperty("service", 1);
        try {
            Main2Activity activity = startHome();
            click(activity.findViewById(R.id.home_sev2));
            next(activity, YoufuActivity.class);
        } finally {
            account.remove("service");
        }
    }

    @Test
    public void anUnreadMessageLightsTheDotAndTheMenuOpensTheMessages() throws Exception {
        loggedIn("13800000002");
        JsonObject message = new JsonObject();
        message.addProperty("id", 900);
        message.addProperty("usrId", 2);
        message.addProperty("title", "新消息");
        message.addProperty("msg", "您有一条新消息");
        message.addProperty("msgTime", System.currentTimeMillis());
        message.addProperty("read", false);
        server.list("messages").add(message);
        try {
            final Main2Activity activity = startHome();
            waitFor("the unread dot", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return activity.findViewById(R.id.actionBarMenuIcon).isSelected();
                }
            });
            click(activity.findViewById(R.id.actionBarMenuIcon));
            // The click clears the dot at once, before the messages screen is checked.
            assertFalse(activity.findViewById(R.id.actionBarMenuIcon).isSelected());
            next(activity, MessageActivity.class);
        } finally {
            server.list("messages").remove(message);
        }
    }
}
