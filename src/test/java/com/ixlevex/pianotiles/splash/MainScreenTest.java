/*
 * Exercises MainsplshActivity and WebActivity with the catalogue server running and StartActivity
 * launched once in setUp, because the main screen's promoted-app card is read from
 * StartActivity.apps, which the tests also read and trim. Online, the card shows one catalogue app
 * whose Play opens that app's link; offline, the timer card is shown instead. The tests also check
 * each button (share with and without an image, rate, more apps, privacy page and menu) and check
 * back, which opens the exit screen or asks for a second press. Two small ContentProviders,
 * registered under MediaStore.AUTHORITY, play the media store that share writes to.
 */
package com.ixlevex.pianotiles.splash;

import static com.ixlevex.pianotiles.TestHost.idle;
import static com.ixlevex.pianotiles.TestHost.nextStarted;
import static com.ixlevex.pianotiles.TestHost.tapWord;
import static com.ixlevex.pianotiles.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevex.pianotiles.Crazy_MenuActivity;
import com.ixlevex.pianotiles.R;
import com.ixlevex.pianotiles.TestHost;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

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
public class MainScreenTest {

    private CatalogServer catalog;

    @Before
    public void setUp() throws Exception {
        catalog = TestHost.startCatalog();
        // setUp waits until the start screen's grid has an adapter, by which point
        // StartActivity.apps, which the tests rely on, has been filled.
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        waitFor(() -> start.appGrid.getAdapter() != null);
    }

    @After
    public void tearDown() {
        catalog.stop();
    }

    @Test
    public void cardShowsOneCatalogueAppOnlineAndTheTimerCardOffline() {
        MainsplshActivity main = Robolectric.setupActivity(MainsplshActivity.class);
        // Online, the timer card is hidden and the layout of catalogue apps is shown.
        assertEquals(View.GONE, main.cardView.getVisibility());
        assertEquals(View.VISIBLE, main.appsLayout.getVisibility());
        String title = ((TextView) main.findViewById(R.id.appTitle)).getText().toString();
        // The shown title is matched back to its index in StartActivity.apps, so Play's link can
        // be checked against that same app, whichever app was picked.
        int n = StartActivity.apps.indexOf(StartActivity.apps.stream()
                .filter(a -> a.getAppName().equals(title)).findFirst().get());
        ImageView banner = main.findViewById(R.id.image);
        // The banner arrives later and must be waited for, while the icon is already set when
        // setupActivity returns.
        waitFor(() -> banner.getDrawable() != null);
        ImageView icon = main.findViewById(R.id.ad_app_icon);
        assertNotNull(icon.getDrawable());

        main.findViewById(R.id.play_text).performClick();
        assertEquals(StartActivity.apps.get(n).getAppLink(), nextStarted(main).getDataString());

        // With fewer than three apps, the card picks among those there are.
        StartActivity.apps.subList(1, StartActivity.apps.size()).clear();
        // Only Bubble Pop, at index 0, is left, so every launch must show it; twelve launches make
        // it likely that a pick which only sometimes falls outside the list would be caught.
        for (int i = 0; i < 12; i++) {
            MainsplshActivity one = Robolectric.setupActivity(MainsplshActivity.class);
            assertEquals("Bubble Pop", ((TextView) one.findViewById(R.id.appTitle)).getText().toString());
        }

        TestHost.goOffline();
        MainsplshActivity offline = Robolectric.setupActivity(MainsplshActivity.class);
        assertEquals(View.VISIBLE, offline.cardView.getVisibility());
        assertEquals(View.GONE, offline.appsLayout.getVisibility());
    }

    /**
     * The host's media store, for the shared image.
     */
    public static class MediaProvider extends ContentProvider {

        /**
         * This holds the temp file from the latest openFile; each call makes a new one.
         */
        private File file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert succeeds by appending id 1, so a uri ending in /media becomes /media/1,
            // and that is the URI the share carries.
            return ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try {
                // Each open gets a real temp file, so the image written through the descriptor has
                // somewhere to go; parseMode turns a mode such as "w" into open flags.
                file = File.createTempFile("shared", ".jpg");
            } catch (IOException e) {
                // The error is rethrown as FileNotFoundException, the only checked exception that
                // openFile may declare.
                throw new FileNotFoundException(e.getMessage());
            }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // update reports one row changed whatever it is asked, delete reports none, and query
            // gives no cursor.
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports image/jpeg, to match the .jpg temp files.
            return "image/jpeg";
        }
    }

    /**
     * A media store that stores nothing, as when writing is not permitted.
     */
    public static class RefusingMediaProvider extends MediaProvider {

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // A null result means no row was made; the test expects the share then to carry the
            // text alone, as plain text.
            return null;
        }
    }

    @Test
    public void buttonsOpenMenuShareRateMoreAppsAndWebPage() {
        MainsplshActivity main = Robolectric.setupActivity(MainsplshActivity.class);
        // Where the media store refuses the image, the text alone is shared.
        Robolectric.buildContentProvider(RefusingMediaProvider.class).create(MediaStore.AUTHORITY);
        tapWord(main.findViewById(R.id.message_permission_button), "Share");
        // The started intent is a chooser, so the share intent itself is read from its
        // EXTRA_INTENT.
        Intent textOnly = nextStarted(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(AppConfig.shareText, textOnly.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(null, textOnly.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("text/plain", textOnly.getType());
        Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY);

        tapWord(main.findViewById(R.id.internet), "Play");
        // Online, Play starts the menu activity; offline it only shows a toast, as the end of this
        // test checks.
        assertEquals(Crazy_MenuActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        tapWord(main.findViewById(R.id.message_permission_button), "Share");
        Intent chooser = nextStarted(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(AppConfig.shareText, share.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image URI is the one the provider's insert returned, so its authority is the media
        // store's.
        assertEquals(MediaStore.AUTHORITY, image.getAuthority());

        tapWord(main.findViewById(R.id.retry_button), "Rate");
        assertEquals("market://details?id=com.ixlevex.pianotiles", nextStarted(main).getDataString());

        tapWord(main.findViewById(R.id.more_apps_button), "More apps");
        assertEquals("market://search?q=pub:Ixlevex", nextStarted(main).getDataString());

        tapWord(main.findViewById(R.id.basketball2), "Privacy");
        // Privacy opens the in-app WebActivity, not an outside browser.
        assertEquals(WebActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        TestHost.goOffline();
        main.findViewById(R.id.internet).performClick();
        assertEquals("Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted(main));
    }

    @Test
    public void webPageShowsPrivacyLinkAndKeepsWebLinksInside() {
        WebActivity web = Robolectric.setupActivity(WebActivity.class);
        WebView view = web.webView;
        // The page loaded when the activity starts is the privacy page.
        assertEquals("https://apps-catalog.example/privacy.html", shadowOf(view).getLastLoadedUrl());
        WebViewClient client = view.getWebViewClient();
        assertTrue(client instanceof UrlOverrideClient);

        // Returning false lets the WebView load http and https links itself, so nothing is
        // started.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://apps-catalog.example/terms.html"));
        assertEquals(null, nextStarted(web));
        // Any other scheme returns true and is handed on as an ACTION_VIEW intent with that URI.
        assertTrue(client.shouldOverrideUrlLoading(view, "mailto:help@apps-catalog.example"));
        Intent mail = nextStarted(web);
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:help@apps-catalog.example", mail.getDataString());
        // A scheme that no installed app takes leaves the page as it is.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(view, "chat://send?text=hi"));
        assertFalse(web.isFinishing());

        // -2 is WebViewClient.ERROR_HOST_LOOKUP; the toast shows the description passed with it.
        client.onReceivedError(view, -2, "net::ERR_NAME_NOT_RESOLVED", "https://apps-catalog.example/");
        assertEquals("net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOpensExitScreenWithStoredListElseAsksForSecondPress() {
        TestHost.goOffline();
        MainsplshActivity main = Robolectric.setupActivity(MainsplshActivity.class);
        // Offline with no stored exit list, the first press only shows a toast; 2100 ms later that
        // press has lapsed, so the next press prompts again, and the third, which comes soon
        // after, finishes the screen.
        main.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        idle(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // Any stored exit list, even one with no apps, makes back open the exit screen.
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).putString("exit_json", "{\"data\":[]}");
        MainsplshActivity stored = Robolectric.setupActivity(MainsplshActivity.class);
        stored.onBackPressed();
        assertEquals(BackActivity.class.getName(), nextStarted(stored).getComponent().getClassName());
        assertTrue(stored.isFinishing());
    }
}
