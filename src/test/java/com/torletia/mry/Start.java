/*
 * A launcher run as a test rather than a check. It builds the start intent either from the
 * launcher entry or by matching the screen property against the manifest's activity names,
 * launches it, and follows one forward hop when the first screen finishes and starts another. It
 * then lets the main looper run for about two seconds so server answers arrive. Finally it prints
 * visible texts and web addresses depth first, and draws the decor view twice into a bitmap saved
 * as PNG. The inherited ServerTest setup supplies a fresh user store and the running server
 * replacement.
 */
package com.torletia.mry;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;


import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the server replacement, launches the manifest's launcher activity, or the screen named by
 * -Dscreen=CLASS (as the account -Duser=PHONE, logged in), prints the texts it shows and writes a PNG of it to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends ServerTest {

    @Test
    public void start() throws Exception {
        // An empty or unset user property skips the log-in.
        String phone = System.getProperty("user", "");
        if (!phone.isEmpty()) {
            loggedIn(phone);
            System.out.println("[start] logged in as " + phone);
        }
        String screen = System.getProperty("screen", "");
        Intent intent;
        if (screen.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
            intent = main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        } else {
            intent = new Intent();
            for (ActivityInfo info : RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                    RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                // Matches the full class name or a dotted suffix, e.g. "activity.LoginActivity" or
                // "LoginActivity"; when several match, the last one in the manifest wins, and with
                // no match the intent has no component and getComponent() below returns null.
                if (info.name.equals(screen) || info.name.endsWith("." + screen)) {
                    intent.setClassName(info.packageName, info.name);
                }
            }
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = launch(type, intent);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Only one hop is followed, e.g. a splash screen that finishes and opens the main one; a
        // screen that stays open is kept even if it started another.
        if (activity.isFinishing() && next != null) {
            System.out.println("[start] " + type.getSimpleName() + " went on to " + next.getComponent().getShortClassName());
            type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = launch(type, next);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 40 rounds of a 50 ms sleep plus idling give answers from other threads about two seconds
        // to arrive and be posted.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("[start] screen " + type.getName());
        printTexts(root);
        // Both sizes are at least 1 because createBitmap rejects zero, the size of a view that was
        // never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Advancing the clock a second lets the fades finish before the second draw paints over
        // the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.draw(new Canvas(bitmap)); // pictures fade in from their first draw
        // The path is relative to the working directory, and the target folder must already exist
        // or FileOutputStream throws.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] wrote " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // An invisible or gone view skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Any TextView with text is printed, subclasses such as Button included; children follow
        // their parent in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[start] text: " + ((TextView) view).getText());
        } else if (view instanceof WebView) {
            System.out.println("[start] web page: " + ((WebView) view).getUrl());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
