package com.torletia.mry.activity.UserPage;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.torletia.mry.ServerTest;
import com.torletia.mry.widget.InfoView;

import org.junit.Before;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the user page's tests. ButterKnife lets one click through until the main looper runs again, so a
 * test that ended right after a click would swallow the next test's first click: each test starts with
 * clicks let through, as a fresh start of the app would, and clicks after the looper ran.
 */
public abstract class UserPageTest extends ServerTest {

    @Before
    public void clicksLetThrough() throws Exception {
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    protected static void click(View root, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(id).performClick();
    }

    protected static String text(View root, int id) {
        View view = root.findViewById(id);
        return view instanceof InfoView ? ((InfoView) view).getText() : ((TextView) view).getText().toString();
    }

    protected static void waitForText(final View root, final int id, final String text) throws Exception {
        waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(text(root, id));
            }
        });
    }
}
