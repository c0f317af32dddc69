package com.torletia.mry;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.lordazo.bean.User;
import com.lordazo.utils.UserHelper;
import com.torletia.mry.widget.InputView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;
import de.greenrobot.event.EventBus;
import server.AppServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the app against the server replacement on a loopback port. Each test
 * gets a fresh local user store and event bus, as a fresh start of the app would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    /**
     * One server replacement, shared by every test in the run.
     */
    protected static final AppServer server = AppServer.start();

    @Before
    public void freshStart() throws Exception {
        AppServer.start();
        // Nulled so no logged-in user carries over from an earlier test.
        clear(UserHelper.class, "helper");
        UserHelper.init(RuntimeEnvironment.getApplication());
        // EventBus.getDefault() builds a new bus when this is null, so no subscriber from an
        // earlier test stays registered.
        clear(EventBus.class, "defaultInstance");
        letClicksThrough();
    }

    /** Lets the app take in the answers still on their way, before the next test starts afresh. */
    @After
    public void settle() throws Exception {
        waitFor("the answers to settle", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Ends once 200 ms pass with no answer from the server, so late answers can't
                // reach the next test's fresh state.
                return System.currentTimeMillis() - server.lastAnswer > 200;
            }
        });
    }

    /** ButterKnife lets one click through until a posted runnable re-enables it; a test may have left it unrun. */
    private static void letClicksThrough() {
        try {
            // enabled is one static flag for every ButterKnife click listener, so a false left
            // behind blocks clicks in all later tests.
            Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts a screen as the system would, with this intent (null: its own). */
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, null);
    }

    /** Clicks a view as a user would, and lets the main thread run what the click posted. */
    protected static void click(View view) {
        // Reset before each click, since clicks here follow one another without the posted
        // re-enable running.
        letClicksThrough();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Given: the account with this phone (held by the server replacement) is logged in on this device. */
    protected static User loggedIn(String phone) {
        JsonObject account = AppServer.find(server.list("users"), "mobile", phone);
        User user = new User(account.get("id").getAsLong());
        user.setPhone(phone);
        user.setName(account.get("name").getAsString());
        user.setAvatar("~");
        user.setDate(new Date());
        user.setIsOnline(true);
        // The token is issued by the server replacement, so the app's requests carry one it knows.
        user.setToken(server.login(account));
        UserHelper.getInstance().insert(user);
        return user;
    }

    /** Pulls a refresh layout down past its threshold, as a finger would. */
    protected static void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        // Down at 10, moves to 400 and 900, then up: 890 px of travel, held at 900 before release.
        int[] ys = {10, 400, 900, 900};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            // Events are 10 ms apart on one down time, so they form a single gesture.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 10, ys[i], 0));
        }
    }

    /** Types into an InputView, as a user would. */
    protected static void type(View root, int id, String text) {
        ((InputView) root.findViewById(id)).setContent(text);
    }

    /** The code in the last text message the server sent to this phone. */
    protected static String smsCode(String phone) {
        // Keeps every digit of the message, so its text must hold no digits but the code.
        return server.outbox.get(phone).replaceAll("\\D", "");
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds: answers arrive from other threads. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Gives up after 10 s, checking every 20 ms; the looper runs each turn so answers posted
        // from other threads are handled.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Waits until the view, drawn as the screen draws it (graphics mode NATIVE), shows this colour in its middle:
     * pictures arrive from other threads, then fade in over the draws.
     */
    protected static void waitForColour(final View view, final int colour) throws Exception {
        // The view must be laid out, since a zero width or height makes createBitmap throw.
        final Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        waitFor("colour " + Integer.toHexString(colour), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Cleared each turn, since each draw paints over the last one.
                drawn.eraseColor(Color.TRANSPARENT);
                Canvas canvas = new Canvas(drawn);
                // The scroll offset is undone so the visible part lands on the bitmap as it does
                // on screen.
                canvas.translate(-view.getScrollX(), -view.getScrollY());
                view.draw(canvas);
                // Advances the main looper's clock 100 ms so fades move on between draws.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2) == colour;
            }
        });
    }

    protected static void waitForToast(final String part) throws Exception {
        waitFor("a message with " + part, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String text = ShadowToast.getTextOfLatestToast();
                // Matches a part of the text, so the toast may say more.
                return text != null && text.contains(part);
            }
        });
    }
}
