/*
 * Tests the notice screen that opens when a push notification is tapped. push hands raw push JSON
 * to the push agent's click handling and takes the intent the application starts. It checks that
 * this intent carries the same JSON under "body", then launches DialogActivity with it. Confirming
 * a message whose extra has a msgType must close the notice and reload the home list. Confirming
 * one with an empty extra must close it without posting any UmengEvent.
 */
package com.torletia.mry.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.torletia.mry.Main2Activity;
import com.torletia.mry.R;
import com.torletia.mry.ServerTest;
import com.torletia.mry.event.UmengEvent;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import de.greenrobot.event.EventBus;

import static com.torletia.mry.fragment.HomeFragmentTest.article;
import static com.torletia.mry.fragment.HomeFragmentTest.startHome;
import static com.torletia.mry.fragment.HomeFragmentTest.texts;
import static com.torletia.mry.fragment.HomeFragmentTest.waitForChildren;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DialogActivityTest extends ServerTest {

    /**
     * Event bus subscriber that counts UmengEvent posts; this EventBus version finds handlers by
     * the method name onEvent.
     */
    public static class Events {
        public int umeng;

        public void onEvent(UmengEvent event) {
            umeng++;
        }
    }

    /** A push arrives and its notification is tapped: the application's handler opens the notice. */
    private static DialogActivity push(String json) throws Exception {
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).notificationClicked(json);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(json, intent.getStringExtra("body"));
        return launch(DialogActivity.class, intent);
    }

    @Test
    public void confirmingAMessageWithATypeRefreshesHome() throws Exception {
        Main2Activity main = startHome();
        JsonObject added = article(60, "推送的资讯");
        // Added before the push so the refresh that confirming triggers can fetch it; the finally
        // block removes it to keep the shared article list unchanged.
        server.list("articles").add(added);
        try {
            DialogActivity activity = push("{\"msg_id\":\"m1\",\"body\":{\"text\":\"有新的健康资讯\"},\"extra\":{\"msgType\":\"1\"}}");
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("有新的健康资讯", shadowOf(dialog).getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs whatever the click left queued on the main looper before the results are
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
            View list = main.findViewById(R.id.contentParent);
            // Waits for 4 list children; the pushed article's title is then the fourth _text
            // value, at index 3.
            waitForChildren(list, 4);
            assertEquals("推送的资讯", texts(list, R.id._text).get(3));
        } finally {
            server.list("articles").remove(added);
        }
    }

    @Test
    public void aMessageWithoutATypeOnlyShowsItsText() throws Exception {
        Events events = new Events();
        // Registered before the push, so any UmengEvent posted while the notice shows or is
        // confirmed gets counted.
        EventBus.getDefault().register(events);
        DialogActivity activity = push("{\"msg_id\":\"m2\",\"body\":{\"text\":\"今天记得量血压\"},\"extra\":{}}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("今天记得量血压", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // A message with an empty extra must post no UmengEvent at all.
        assertEquals(0, events.umeng);
    }
}
