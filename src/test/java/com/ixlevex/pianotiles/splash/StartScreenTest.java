/*
 * Covers StartActivity, the first screen. On launch it registers the device with the catalogue
 * once, then either fetches the start list or reuses one stored less than six hours before. It
 * shows the list in a grid whose cells load their icons from the catalogue, and it opens store
 * links, the main screen or the exit screen. A new CatalogServer in each test records
 * registrations and requests, which the assertions count. startWithList waits for the grid's
 * adapter, which marks the point at which the list is shown.
 */
package com.ixlevex.pianotiles.splash;

import static com.ixlevex.pianotiles.TestHost.hoursAgo;
import static com.ixlevex.pianotiles.TestHost.nextStarted;
import static com.ixlevex.pianotiles.TestHost.settle;
import static com.ixlevex.pianotiles.TestHost.tapWord;
import static com.ixlevex.pianotiles.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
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
import org.robolectric.shadows.ShadowToast;

import appdata.AppConfig;
import appdata.AppPrefs;
import catalog.CatalogServer;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    private CatalogServer catalog;

    @Before
    public void setUp() throws Exception {
        catalog = TestHost.startCatalog();
    }

    @After
    public void tearDown() {
        catalog.stop();
    }

    /**
     * setupActivity returns before the list is in place, so this polls until the grid has an
     * adapter.
     */
    private StartActivity startWithList() {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        waitFor(() -> activity.appGrid.getAdapter() != null);
        return activity;
    }

    @Test
    public void firstLaunchRegistersTheDeviceOnce() throws Exception {
        startWithList();
        waitFor(() -> catalog.getRegistrations().size() == 1);
        assertEquals("21", catalog.getRegistrations().get(0).get("app_id"));
        assertTrue(catalog.getRegistrations().get(0).containsKey("device_token"));
        assertTrue(catalog.getRequests().contains("POST https://apps-catalog.example/ws/service/storeGCM/techno_apps_2019"));

        // A second launch must not register again; after settling, the server still holds exactly
        // one registration.
        Robolectric.setupActivity(StartActivity.class);
        settle();
        assertEquals(1, catalog.getRegistrations().size());
    }

    @Test
    public void gridShowsFetchedAppsAndStoresThem() {
        StartActivity activity = startWithList();
        ListAdapter adapter = activity.appGrid.getAdapter();
        assertEquals(3, adapter.getCount());
        AppPrefs prefs = AppPrefs.getInstance(activity);
        // The raw JSON is kept under splash1_json, and the fetch time is kept beside it; the
        // six-hour check reads that time.
        assertTrue(prefs.getString("splash1_json").contains("Word Garden"));
        assertFalse(prefs.getString("time_of_get_app_splash").isEmpty());

        View cell = adapter.getView(1, null, activity.appGrid);
        assertEquals("Word Garden", ((TextView) cell.findViewById(R.id.app_name)).getText().toString());
        ImageView icon = cell.findViewById(R.id.app_icon);
        Drawable placeholder = icon.getDrawable();
        // Each cell first shows the thumbnail mipmap; the real icon replaces it once it has been
        // downloaded from the catalogue's images path over plain http.
        assertEquals(R.mipmap.thumbnail, shadowOf(placeholder).getCreatedFromResId());
        waitFor(() -> icon.getDrawable() != placeholder);
        waitFor(() -> catalog.getRequests().contains("GET http://apps-catalog.example/ws/images/word_icon.png"));
    }

    @Test
    public void listStoredUnderSixHoursAgoIsShownWithoutRequest() throws Exception {
        AppPrefs prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("splash1_json", "{\"data\":[{\"application_name\":\"Kept\","
                + "\"application_link\":\"market://details?id=kept\",\"icon\":\"k.png\",\"banner\":\"b.png\"}]}");
        // Five hours is under six, so the stored one-app list is shown and no main_4 request goes
        // out.
        prefs.putString("time_of_get_app_splash", hoursAgo(5));
        StartActivity fresh = startWithList();
        settle();
        assertEquals(1, fresh.appGrid.getAdapter().getCount());
        assertFalse(catalog.getRequests().toString().contains("main_4"));

        // Seven hours is past the limit, so the next launch fetches again, and the grid grows to
        // the catalogue's three apps.
        prefs.putString("time_of_get_app_splash", hoursAgo(7));
        StartActivity stale = Robolectric.setupActivity(StartActivity.class);
        waitFor(() -> stale.appGrid.getAdapter() != null && stale.appGrid.getAdapter().getCount() == 3);
    }

    @Test
    public void emptyListIsRequestedOnce() throws Exception {
        // The app id becomes the last path segment of the start-list request; after settling, a
        // single main_4 request shows that an empty reply is not fetched again.
        AppConfig.appId = 99;
        Robolectric.setupActivity(StartActivity.class);
        waitFor(() -> catalog.getRequests().contains("GET https://apps-catalog.example/ws/service/app_link/main_4/99"));
        settle();
        assertEquals(1, catalog.getRequests().stream().filter(r -> r.contains("main_4")).count());
    }

    @Test
    public void tapOpensStoreLinkOrSaysThereIsNoStore() {
        StartActivity activity = startWithList();
        // The position argument is 2, which is the third app, skyrunner.
        activity.appGrid.performItemClick(null, 2, 2);
        Intent view = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=com.ixlevex.skyrunner", view.getDataString());

        // Positions past the end wrap round: 4 of 3 apps is the second.
        activity.appGrid.performItemClick(null, 4, 4);
        assertEquals("market://details?id=com.ixlevex.wordgarden", nextStarted(activity).getDataString());

        // With activity checking on, the market intent resolves to no activity, and the screen
        // answers with a toast instead of starting it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.appGrid.performItemClick(null, 0, 0);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreImageOpensMainScreen() {
        StartActivity activity = startWithList();
        tapWord(activity.findViewById(R.id.image_more), "More");
        assertEquals(MainsplshActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // More leaves the start screen open beneath the main screen.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backOpensExitScreenOnlineElseAsksForSecondPress() {
        StartActivity online = startWithList();
        online.onBackPressed();
        // Online, back goes straight to the exit screen and finishes this one.
        assertEquals(BackActivity.class.getName(), nextStarted(online).getComponent().getClassName());
        assertTrue(online.isFinishing());

        TestHost.goOffline();
        StartActivity offline = Robolectric.setupActivity(StartActivity.class);
        offline.onBackPressed();
        // Offline, the first back press only shows the prompt; the second press finishes the
        // screen.
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(offline.isFinishing());
        offline.onBackPressed();
        assertTrue(offline.isFinishing());
        assertNotEquals(null, ShadowToast.getLatestToast());
    }
}
