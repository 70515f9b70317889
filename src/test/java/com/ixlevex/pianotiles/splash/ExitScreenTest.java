/*
 * Drives BackActivity, the exit screen, against a catalogue server that each test starts and
 * stops. Its grid of promoted apps is either fetched or read from AppPrefs, depending on how long
 * ago the stored list was saved, and a grid tap opens that app's store link. Pressing back brings
 * up a rating dialog whose stars, Again and Close are checked. The list loads after setupActivity
 * returns, so the tests wait or settle before they assert.
 */
package com.ixlevex.pianotiles.splash;

import static com.ixlevex.pianotiles.TestHost.hoursAgo;
import static com.ixlevex.pianotiles.TestHost.nextStarted;
import static com.ixlevex.pianotiles.TestHost.settle;
import static com.ixlevex.pianotiles.TestHost.tapWord;
import static com.ixlevex.pianotiles.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevex.pianotiles.R;
import com.ixlevex.pianotiles.TestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import appdata.AppConfig;
import appdata.AppPrefs;
import catalog.CatalogServer;

@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest {

    /**
     * A new server is made for every test, so the request and registration lists a test reads hold
     * only its own traffic.
     */
    private CatalogServer catalog;

    @Before
    public void setUp() throws Exception {
        catalog = TestHost.startCatalog();
    }

    @After
    public void tearDown() {
        catalog.stop();
    }

    @Test
    public void exitGridIsFetchedShownAndOpensTheAppLink() {
        // Online with no list stored: the saved time is missing, so the stored (empty) list is
        // read and, being empty, fetched.
        BackActivity back = Robolectric.setupActivity(BackActivity.class);
        // The adapter appears only once the list has loaded, which is not yet done when
        // setupActivity returns, so waitFor polls for it.
        waitFor(() -> back.gridView.getAdapter() != null);
        assertEquals(3, back.gridView.getAdapter().getCount());
        TextView name = back.gridView.getAdapter().getView(0, null, back.gridView).findViewById(R.id.app_name);
        assertEquals("Bubble Pop", name.getText().toString());
        // The fetch records when it happened; a later launch compares against that time to decide
        // whether to reuse the stored list.
        assertFalse(AppPrefs.getInstance(back).getString("time_of_get_app_EXIT").isEmpty());

        // Positions count from zero, so position 1 is the second app, whose store link is the
        // wordgarden one.
        back.gridView.performItemClick(null, 1, 1);
        assertEquals("market://details?id=com.ixlevex.wordgarden", nextStarted(back).getDataString());
    }

    @Test
    public void storedExitListUnderSixHoursAgoIsShownWithoutRequest() throws Exception {
        AppPrefs prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("exit_json", "{\"data\":[{\"application_name\":\"Kept\","
                + "\"application_link\":\"market://details?id=kept\",\"icon\":\"k.png\"}]}");
        // Five hours is under the six-hour limit, so the single stored app is shown as it is and
        // no exit_4 request goes out.
        prefs.putString("time_of_get_app_EXIT", hoursAgo(5));
        BackActivity back = Robolectric.setupActivity(BackActivity.class);
        // settle lets pending work finish, so a request, had one been made, would be on the
        // server's list by the assertion.
        settle();
        assertEquals(1, back.gridView.getAdapter().getCount());
        assertFalse(catalog.getRequests().toString().contains("exit_4"));
    }

    @Test
    public void emptyExitListIsRequestedOnce() throws Exception {
        // The app id becomes the last segment of the exit request's path, as the awaited URL
        // shows.
        AppConfig.appId = 99;
        Robolectric.setupActivity(BackActivity.class);
        waitFor(() -> catalog.getRequests().contains("GET https://apps.example/ws/service/app_link/exit_4/99"));
        settle();
        // After settling there is exactly one exit_4 request, which shows that an empty reply is
        // not fetched a second time.
        assertEquals(1, catalog.getRequests().stream().filter(r -> r.contains("exit_4")).count());
    }

    /**
     * Returns the resource id that the star's current drawable was built from, as Robolectric
     * records it; this is how the test tells which star image is showing.
     */
    private static int drawn(ImageView star) {
        return shadowOf(star.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void ratingDialogSetsStarsOpensStoreRestartsOrCloses() {
        BackActivity back = Robolectric.setupActivity(BackActivity.class);
        back.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(R.style.ExitDialogAnimation, dialog.getWindow().getAttributes().windowAnimations);
        ImageView[] stars = {dialog.findViewById(R.id.star1), dialog.findViewById(R.id.star2),
                dialog.findViewById(R.id.star3), dialog.findViewById(R.id.star4), dialog.findViewById(R.id.star5)};

        // After the first star is tapped, it shows star1 while the fifth still shows star2, and no
        // activity is started.
        stars[0].performClick();
        assertEquals(R.drawable.star1, drawn(stars[0]));
        assertEquals(R.drawable.star2, drawn(stars[4]));
        assertEquals(null, nextStarted(back));

        // Tapping the fourth star gives it star5, leaves the fifth at star2, and opens this app's
        // store page.
        stars[3].performClick();
        assertEquals(R.drawable.star5, drawn(stars[3]));
        assertEquals(R.drawable.star2, drawn(stars[4]));
        assertEquals("market://details?id=com.ixlevex.pianotiles", nextStarted(back).getDataString());

        // Tapping the fifth star gives it star6 and the third star4, and opens the store page
        // again.
        stars[4].performClick();
        assertEquals(R.drawable.star6, drawn(stars[4]));
        assertEquals(R.drawable.star4, drawn(stars[2]));
        assertEquals("market://details?id=com.ixlevex.pianotiles", nextStarted(back).getDataString());

        // Again restarts from StartActivity and finishes the exit screen.
        tapWord(dialog.findViewById(R.id.again), "Again");
        assertEquals(StartActivity.class.getName(), nextStarted(back).getComponent().getClassName());
        assertTrue(back.isFinishing());

        // A fresh exit screen is needed here, because the first one is already finishing.
        BackActivity closing = Robolectric.setupActivity(BackActivity.class);
        closing.onBackPressed();
        tapWord(ShadowDialog.getLatestDialog().findViewById(R.id.close), "Close");
        assertTrue(closing.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
