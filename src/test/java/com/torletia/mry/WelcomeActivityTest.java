/*
 * Starts WelcomeActivity and finds its first WebView by a depth-first search of the decor view. It
 * checks that the WebView is shown and was last asked to load the bundled start page from the
 * assets. The controller is then driven through pause, stop and destroy, which ends the activity
 * within the test.
 */
package com.torletia.mry;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void showsTheConfiguredStartPage() throws Exception {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity activity = controller.get();
        WebView web = findWebView(activity.getWindow().getDecorView());
        assertTrue(web.isShown());
        assertEquals("file:///android_asset/www/index.html", shadowOf(web).getLastLoadedUrl());

        controller.pause().stop().destroy();
    }

    /**
     * Returns null when no WebView is found, and the test then fails with a NullPointerException
     * at isShown.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
