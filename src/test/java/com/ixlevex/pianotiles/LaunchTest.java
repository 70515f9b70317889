/*
 * Launches the app the way the home screen would, through the package's launch intent, and times
 * the splash screen's hand-over on the main looper's clock.
 */
package com.ixlevex.pianotiles;

import static com.ixlevex.pianotiles.TestHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.ixlevex.pianotiles.splash.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as its launcher does: the splash hands over to the start screen 5 s later.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherStartsSplashThenStartScreen() {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher activity comes from the manifest rather than a fixed class, so the test
        // follows any change to it.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(launch, 0);
        ActivityController<Activity> controller = Robolectric.buildActivity(
                (Class<Activity>) classFor(info.activityInfo.name), launch).setup();
        Activity splash = controller.get();

        // At 4.9 s nothing has been started yet and the splash is still open.
        idle(4900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // 4.9 + 0.2 = 5.1 s, past the 5 s delay, so the start screen has now been launched and the
        // splash is finishing.
        idle(200);
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    private static Class<?> classFor(String name) {
        try {
            // A ClassNotFoundException becomes an AssertionError so the test fails with its cause
            // rather than needing a throws clause.
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
