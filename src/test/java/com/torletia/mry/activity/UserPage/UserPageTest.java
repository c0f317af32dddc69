package com.torletia.mry.activity.UserPage;

import com.torletia.mry.ServerTest;

import org.junit.Before;

import java.lang.reflect.Field;

/**
 * Base of the user page's tests. ButterKnife lets one click through until the main looper runs again; a test
 * that ended right after a click leaves the next test's first click swallowed, so each test starts with
 * clicks let through, as a fresh start of the app would.
 */
public abstract class UserPageTest extends ServerTest {

    @Before
    public void clicksLetThrough() throws Exception {
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }
}
