/*
 * Helpers shared by the user page tests, built on ServerTest: each finds a view under a root by
 * id, then clicks it, reads its text or polls until that text appears.
 */
package com.torletia.mry.activity.UserPage;

import android.view.View;
import android.widget.TextView;

import com.torletia.mry.ServerTest;
import com.torletia.mry.widget.InfoView;

import java.util.concurrent.Callable;


/** Base of the user page's tests: clicks and texts by id. */
public abstract class UserPageTest extends ServerTest {

    protected static void click(View root, int id) {
        click(root.findViewById(id));
    }

    protected static String text(View root, int id) {
        View view = root.findViewById(id);
        // An InfoView is read through its own getText; any other view must be a TextView, or the
        // cast throws ClassCastException.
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
