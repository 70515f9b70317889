/*
 * Static helpers shared by the tests. startCatalog starts a local catalogue server and routes the
 * JVM's HTTP and HTTPS traffic to it. waitFor, idle and settle each drive Robolectric's main
 * looper in a different way: until a condition holds, by fake clock time, or by a short spell of
 * wall-clock time. loadSounds, goOffline, tapWord and nextStarted set up sound loads, network
 * state, touches and started intents the way the device would.
 */
package com.ixlevex.pianotiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlevex.pianotiles.splash.BackActivity;
import com.ixlevex.pianotiles.splash.StartActivity;

import java.io.IOException;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import appdata.AppConfig;
import catalog.CatalogServer;
import sound.SoundPlayer;

/**
 * The host's part in the tests: the catalogue stand-in on loopback, the network state, finished
 * sound loads, and the main looper run until something has happened.
 */
public final class TestHost {

    private TestHost() {
    }

    /**
     * Starts the catalogue stand-in, points the JVM's HTTP and HTTPS proxies at it and trusts its
     * certificate; clears what the app keeps in static fields between screens.
     */
    public static CatalogServer startCatalog() throws IOException {
        // Static lists and AppConfig fields outlive each test inside one JVM, so they are put back
        // to their starting values before the server is used.
        StartActivity.apps.clear();
        BackActivity.exitApps.clear();
        AppConfig.appId = 21;
        AppConfig.appLink = "";
        AppConfig.privacyLink = "";
        // Port 0 asks for any free port, so the real port is read back with getPort for the proxy
        // settings; the directory path is resolved against the working directory.
        CatalogServer server = new CatalogServer(0, Paths.get("stubs/catalog"));
        // These JVM-wide properties send every HTTP and HTTPS request to loopback, whatever host
        // it names, for the rest of the run.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
        // Replaces the default factory for all HTTPS connections made afterwards, so the server's
        // certificate is accepted.
        HttpsURLConnection.setDefaultSSLSocketFactory(CatalogServer.getSslContext().getSocketFactory());
        return server;
    }

    /**
     * A fetch time stored that many hours ago, in the screens' own pattern.
     */
    public static String hoursAgo(int hours) {
        // The long constant keeps the product in long: 1000 hours is 3,600,000,000 ms, more than
        // an int can hold.
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - hours * 3600000L));
    }

    /**
     * Runs the main looper until the condition holds, for 10 s at most.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Runs the tasks that are already due, without moving the fake clock on.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The real sleep lets background threads, such as network calls, make progress
                // between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not met in 10 s");
    }

    /**
     * Moves the main looper's clock on by that many ms, running what falls due.
     */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Runs the main looper for a while, for what should not happen.
     */
    public static void settle() throws InterruptedException {
        // 25 rounds of about 20 ms each give roughly half a second of real time for anything that
        // would wrongly arrive.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how ConnectivityManager reports that there is no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /**
     * Finishes the loads of a player's sounds, as the host's SoundPool would, and gives its pool.
     */
    public static SoundPool loadSounds(SoundPlayer player) {
        // Read by reflection because the pool is private; it exists only after SoundPlayer.start
        // has run.
        SoundPool pool = ReflectionHelpers.getField(player, "soundPool");
        for (int resId : new int[] {R.raw.note_c4, R.raw.note_d4, R.raw.note_e4, R.raw.note_f4,
                R.raw.note_g4, R.raw.error_video}) {
            try {
                // Each successful notification fires onLoadComplete with status 0 and lowers the
                // player's count; for DEFAULT all six resources succeed, while CHRISTMAS skips
                // note_f4.
                shadowOf(pool).notifyResourceLoaded(resId, true);
            } catch (IllegalArgumentException notInTheme) {
                // This theme does not use that note.
            }
        }
        return pool;
    }

    /**
     * Checks the word shown over an image button and touches the word, as a finger would, through
     * the window's root view.
     */
    public static void tapWord(View image, String word) {
        shadowOf(Looper.getMainLooper()).idle();
        // Expects the label to be the second child of the image's parent.
        TextView label = (TextView) ((ViewGroup) image.getParent()).getChildAt(1);
        assertEquals(word, label.getText().toString());
        assertTrue(label.isShown() && label.getWidth() > 0);
        int[] at = new int[2];
        label.getLocationInWindow(at);
        // The centre of the label in window coordinates, which is where a finger touching the word
        // would land.
        float x = at[0] + label.getWidth() / 2f;
        float y = at[1] + label.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Sent through the root view, so normal hit testing decides which view gets the touch, as
        // it would for a real finger.
        image.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        image.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The next activity started, past the storage permission requests of the start screen.
     */
    public static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returns null once no intents are left, and also when only permission requests were
        // queued.
        while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }
}
