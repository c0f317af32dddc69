/*
 * Submits a real name and ID number while listening on the default EventBus for the
 * CertificationEvent the screen posts. It then checks that the screen closes and that both the
 * event and the server user carry status 2.
 */
package com.torletia.mry.activity.UserPage;

import android.view.View;

import com.torletia.mry.R;
import com.torletia.mry.ServerTest;
import com.torletia.mry.event.CertificationEvent;

import org.junit.Test;

import de.greenrobot.event.EventBus;
import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CertificationActivityTest extends ServerTest {

    /**
     * EventBus finds onEvent by name and calls it; last keeps only the most recent event.
     */
    public static class Events {
        public CertificationEvent last;

        public void onEvent(CertificationEvent event) {
            last = event;
        }
    }

    @Test
    public void sendsTheRealNameAndTheServerKeepsItPending() throws Exception {
        loggedIn("13800000003");
        Events events = new Events();
        EventBus.getDefault().register(events);
        CertificationActivity activity = launch(CertificationActivity.class);
        View root = activity.getWindow().getDecorView();

        type(root, R.id.realname, "李明");
        type(root, R.id.uid, "11010519491231002X");
        root.findViewById(R.id.submit).performClick();
        waitForToast("等待认证");
        assertTrue(activity.isFinishing());
        assertEquals(2, events.last.status);
        assertEquals(2, AppServer.find(server.list("users"), "mobile", "13800000003").get("status").getAsInt());
    }
}
