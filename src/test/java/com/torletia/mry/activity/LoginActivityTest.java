/*
 * Drives the log-in screen against the test server from ServerTest. logIn types the phone and
 * password into the form, clicks submit and waits until the screen finishes or a toast appears, so
 * it returns on both success and failure. Events counts LoginEvent posts on the default EventBus,
 * and it must be registered before logIn for the event to be counted. The tests check the stored
 * online user, the phone prefilled on a second launch, the chat-connected log after the
 * application starts again, and the toast for a wrong password.
 */
package com.torletia.mry.activity;

import android.view.View;

import com.lordazo.bean.User;
import com.lordazo.utils.UserHelper;
import com.torletia.mry.R;
import com.torletia.mry.ServerTest;
import com.torletia.mry.event.LoginEvent;
import com.torletia.mry.widget.InputView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends ServerTest {

    /**
     * Subscriber for the default EventBus, which calls onEvent for each posted LoginEvent; logins
     * counts those posts.
     */
    public static class Events {
        public int logins;

        public void onEvent(LoginEvent event) {
            logins++;
        }
    }

    /** Logs in through the log-in screen as a user would, and waits for it to close. */
    public static LoginActivity logIn(String phone, String password) throws Exception {
        // Clears the latest toast so the wait below does not end on a toast left by an earlier
        // test or step.
        ShadowToast.reset();
        final LoginActivity activity = launch(LoginActivity.class);
        View root = activity.getWindow().getDecorView();
        type(root, R.id.phone_number, phone);
        type(root, R.id.password, password);
        activity.findViewById(R.id.submit).performClick();
        waitFor("the log-in to finish", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Finishing (success) or any toast (error) ends the wait; callers tell the two
                // apart by checking isFinishing afterwards.
                return activity.isFinishing() || ShadowToast.getTextOfLatestToast() != null;
            }
        });
        return activity;
    }

    @Test
    public void logsInStoresTheUserAndFillsThePhoneNextTime() throws Exception {
        Events events = new Events();
        // Registered before logging in so the LoginEvent posted during the log-in reaches the
        // counter.
        EventBus.getDefault().register(events);

        LoginActivity activity = logIn("13800000001", "123456");

        assertTrue(activity.isFinishing());
        User user = UserHelper.getInstance().getOnLineUser();
        assertEquals(Long.valueOf(1), user.getId());
        assertEquals("13800000001", user.getPhone());
        // Only rules out storing the typed password as plain text; the stored form itself is not
        // checked.
        assertNotEquals("123456", user.getPassword());
        assertFalse(user.getToken().isEmpty());
        assertFalse(user.getHasService());
        assertEquals(1, events.logins);

        // A fresh launch after a successful log-in; its phone field is expected to be prefilled
        // from the stored user.
        LoginActivity again = launch(LoginActivity.class);
        assertEquals("13800000001", ((InputView) again.findViewById(R.id.phone_number)).getText());
    }

    @Test
    public void aUserStillLoggedInConnectsToChatOnTheNextStart() throws Exception {
        final User user = loggedIn("13800000002");
        // Runs the application's onCreate again as on a new start, while the user from loggedIn is
        // still stored.
        RuntimeEnvironment.getApplication().onCreate();
        waitFor("the chat connection", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                    // Needs the exact message, with this user's id at the end; a log for another
                    // id does not match.
                    if (item.msg.equals("chat connected: " + user.getId())) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity activity = logIn("13800000001", "wrong");

        waitForToast("密码错误");
        assertFalse(activity.isFinishing());
        // The failed attempt must leave the online user in the isNot state, meaning the wrong
        // password stored nothing.
        assertTrue(UserHelper.getInstance().getOnLineUser().isNot());
    }
}
