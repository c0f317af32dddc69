/*
 * Robolectric checks of MainActivity's first-run flow. The first test sees three welcome pages,
 * the dot indicator hidden on the last page, and the visible welcome button opening Main2Activity,
 * finishing the screen and storing that the first run is over. A second start then goes straight
 * on. The other test recreates the activity and expects the pages to be rebuilt.
 */
package com.torletia.mry;

import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstRunShowsThreePagesThenEntersAndRemembers() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        View dots = activity.findViewById(R.id.circle);
        assertEquals(3, pager.getAdapter().getCount());

        pager.setCurrentItem(1);
        // Idling the main looper lets the page-change callbacks run before the dots are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, dots.getVisibility());
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, dots.getVisibility());

        Button enter = null;
        // The pager may keep several pages attached; the test takes the child whose button is
        // visible, and if more than one is, the last one wins.
        for (int i = 0; i < pager.getChildCount(); i++) {
            Button button = (Button) pager.getChildAt(i).findViewById(R.id.welcome_button);
            if (button.getVisibility() == View.VISIBLE) {
                enter = button;
            }
        }
        enter.performClick();
        assertEquals(Main2Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The default here is true, so a missing key fails the check; it must have been written as
        // false.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences(Constants.FILE_NAME, Context.MODE_PRIVATE)
                .getBoolean(Constants.ISFIRSTRUN_KEY, true));

        // A second launch in the same test reads the stored preference, so it skips the pages and
        // forwards at once.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Main2Activity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void theWelcomePagesSurviveTheScreenBeingRecreated() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter().getCount());
    }
}
