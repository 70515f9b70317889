// Stand-in for AndroidX AppCompat's AppCompatActivity, which is served only as an AAR: a plain
// Activity, with nothing of AppCompat's own.
package androidx.appcompat.app;

import android.app.Activity;

/**
 * Unlike AndroidX's class, which extends FragmentActivity, this one has no fragment or action bar
 * support.
 */
public class AppCompatActivity extends Activity {
}
