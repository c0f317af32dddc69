// Stand-in for the support library's AppCompatActivity (v7 appcompat, which no registry serves):
// a FragmentActivity of support-v4 r7 that the app's screens and rxlifecycle's RxAppCompatActivity extend.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Skips AppCompat's required-theme check.
 */
public class AppCompatActivity extends FragmentActivity {
}
