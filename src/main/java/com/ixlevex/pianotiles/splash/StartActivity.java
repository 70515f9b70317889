/*
 * Home screen that lists catalog apps in a grid from a JSON copy kept in AppPrefs, refetching it
 * from the web service when the copy is six hours old or more and a network is up. onCreate sets
 * up SharedPreferences, registers the device once on first launch, binds the views, then runs
 * checkTimeAndLoad. That method either parses the stored JSON into the shared apps list and a grid
 * adapter or starts a fetch whose replies go to listener classes holding this activity. Back goes
 * to BackActivity when an exit list is stored or a network is up; otherwise it takes a double
 * press to leave.
 */
package com.ixlevex.pianotiles.splash;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.AdSettings;
import com.ixlevex.pianotiles.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapter.AppGridAdapter;
import appdata.AppConfig;
import appdata.AppEntry;
import appdata.AppPrefs;

public class StartActivity extends AppCompatActivity {

    /**
     * Shared, mutable list that parseSplashJson clears and refills. Other screens read entries
     * from it by index, so its order follows the order of the JSON data array.
     */
    public static ArrayList<AppEntry> apps = new ArrayList<>();
    /**
     * Static and assigned in onCreate; here it holds only the is_first_time flag, while the JSON
     * copies and fetch time live in the AppPrefs storage.
     */
    static SharedPreferences prefs;
    GridView appGrid;
    Uri uri;
    AppPrefs storage;
    int retryCount = 0, loadCount = 0;
    private long elapsedMillis = 0;
    private int elapsedHours = 0;
    /**
     * Set as soon as a fetch starts, so a bad or empty stored copy does not start a second request
     * from parseSplashJson.
     */
    private boolean appLinkRequested = false;
    private boolean hasSplashData = false;
    /**
     * The paths for the app-link fetch and the device registration are appended to this base.
     */
    private String baseUrl = "https://apps-catalog.example/ws/service/";
    private RequestQueue requestQueue;
    private StringRequest appRequest;
    private ImageView moreButton;

    /**
     * Returns false only on API 23+ when the permission is missing and no rationale should be
     * shown. A missing permission is added to the list in both cases, so the caller requests
     * everything that is missing.
     */
    private boolean addMissingPermission(List<String> missingPermissions, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
                if (!shouldShowRequestPermissionRationale(permission)) {
                    return false;
                }
            }
        }
        return true;
    }

    private void initViews() {
        appGrid = findViewById(R.id.gridLayout);
        moreButton = findViewById(R.id.image_more);
        moreButton.setOnClickListener(new OpenMainClickListener(this));
    }

    /**
     * Each call makes a new RequestQueue and replaces the field; the reply goes to
     * SplashResponseListener or SplashErrorListener, each holding this activity.
     */
    private void fetchAppLink() {
        appLinkRequested = true;
        requestQueue = Volley.newRequestQueue(this);
        // The URL ends with the configured id, built as base + app_link/main_4/ + AppConfig.appId.
        appRequest = new StringRequest(Request.Method.GET, baseUrl + "app_link/main_4/" + AppConfig.appId,
                new SplashResponseListener(this),
                new SplashErrorListener(this)
        );
        requestQueue.add(appRequest);
    }

    private void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> list = new ArrayList<>();
            List<String> missing = new ArrayList<>();
            if (!addMissingPermission(missing, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                list.add("Read Storage");
            }
            if (!addMissingPermission(missing, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                list.add("Read Storage");
            }
            // Asks only when something is missing; the result comes back to
            // onRequestPermissionsResult with request code 124.
            if (missing.size() > 0) {
                requestPermissions(missing.toArray(new String[missing.size()]), 124);
            }
        }
    }

    /**
     * POSTs to the storeGCM endpoint through AppInfoRequest; the reply body is ignored and
     * failures are only logged.
     */
    private void registerDevice() {

        requestQueue = Volley.newRequestQueue(this);
        appRequest = new AppInfoRequest(
                this,
                Request.Method.POST,
                baseUrl + "storeGCM/techno_apps_2019",
                new EmptyResponseListener(this),
                new ErrorLogListener(this));

        requestQueue.add(appRequest);
    }

    /**
     * Chooses between the stored list and a network fetch from the hours elapsed since the last
     * saved fetch time.
     */
    final void checkTimeAndLoad() {

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String date = format.format(cal.getTime());
        String previousSaved = storage.getString("time_of_get_app_splash");
        try {

            Date currentDate = format.parse(date);
            // Throws when no time was saved yet or the text does not parse; the catch then counts
            // it as 0 hours, which selects the stored copy.
            Date beforeDate = format.parse(previousSaved);

            elapsedMillis = currentDate.getTime() - beforeDate.getTime();

            // Integer division rounds down. With 10:00:00 saved and 17:30:00 now, the gap is
            // 27,000,000 ms, or 27,000 s, or 7 hours, so a fetch is made when online.
            elapsedHours = (int) ((elapsedMillis / 1000) / 3600);

        } catch (Exception e) {
            e.printStackTrace();
            elapsedHours = 0;
        }

        // Use the cached list if it was fetched less than 6 hours ago or there is no connection
        if (elapsedHours >= 0 && elapsedHours < 6 || !isNetworkAvailable()) {
            // && binds tighter than ||, so being offline always takes this branch. A negative age,
            // as when the clock has moved back, fails the range test and refetches when online.
            parseSplashJson();
        } else {
            fetchAppLink();
        }

    }

    /**
     * Rebuilds apps from the splash1_json copy in storage and posts the adapter to the UI thread.
     * An empty copy, an empty data array or malformed JSON falls back to fetchAppLink.
     */
    void parseSplashJson() {

        String json;
        json = storage.getString("splash1_json");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                // optString returns an empty string for a missing key, so a missing or empty value
                // leaves the current AppConfig link unchanged.
                if (object.optString("ac_link") != null && !TextUtils.isEmpty(object.optString("ac_link"))) {
                    AppConfig.appLink = object.optString("ac_link");
                }
                if (object.optString("privacy_link") != null && !TextUtils.isEmpty(object.optString("privacy_link"))) {
                    AppConfig.privacyLink = object.optString("privacy_link");
                }
                JSONArray result = object.getJSONArray("data");
                // Only a non-empty array replaces the list, so an empty data array keeps whatever
                // entries apps already held.
                if (result.length() != 0) {
                    hasSplashData = true;
                    // Cleared right before refilling, so repeated parses do not duplicate entries.
                    apps.clear();
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject entry = result.getJSONObject(i);
                        String app_name = entry.getString("application_name");
                        String app_link = entry.getString("application_link");
                        // The icon and banner values are file names joined to the image base path.
                        // A missing key throws JSONException and ends the loop, leaving the
                        // entries added so far.
                        String app_icon = "http://apps-catalog.example/ws/images/" + entry.getString("icon");
                        String app_banner = "http://apps-catalog.example/ws/images/" + entry.getString("banner");
                        System.out.println("app_name -" + app_name);
                        System.out.println("app_link -" + app_link);
                        System.out.println("app_icon -" + app_icon);

                        apps.add(new AppEntry(app_name, app_link, app_icon, app_banner));
                    }
                    AppGridAdapter adapter = new AppGridAdapter(this, apps);
                    // Handed to runOnUiThread so the grid is updated on the main thread whichever
                    // thread parsed the JSON.
                    runOnUiThread(new AdapterSetterRunnable(this, adapter));

                } else {
                    if (!appLinkRequested) {
                        fetchAppLink();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (!appLinkRequested) {
                    fetchAppLink();
                }
            }

        } else {
            // With no stored copy at all, this fetches without checking appLinkRequested.
            fetchAppLink();
        }
        // Set on every call, whether or not the grid received data.
        appGrid.setOnItemClickListener(new StoreItemClickListener(this));
    }

    /**
     * Logs a Base64 SHA digest of each signing certificate under the HomeActivity tag; any failure
     * is logged and swallowed.
     */
    public void printHashKey(Context pContext) {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String hashKey = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                Log.i("HomeActivity", "printHashKey() Hash Key: " + hashKey);
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e("HomeActivity", "printHashKey()", e);
        } catch (Exception e) {
            Log.e("HomeActivity", "printHashKey()", e);
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as available; no active network gives false.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Uses the same date pattern that checkTimeAndLoad parses, so the two must change together.
     */
    void saveFetchTime() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String date = format.format(cal.getTime());
        storage.putString("time_of_get_app_splash", date);
    }

    @Override
    public void onBackPressed() {
        // A stored exit list or a live network sends Back to BackActivity and closes this screen;
        // otherwise Back needs two presses.
        if (!TextUtils.isEmpty(storage.getString("exit_json")) || isNetworkAvailable()) {
            startActivity(new Intent(this, BackActivity.class));
            finish();
        } else if (backPressedOnce) {
            super.onBackPressed();
            return;

        } else {
            backPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // ResetFlagTask runs with this activity after 2000 ms, and the second press must come
            // while backPressedOnce is still true to reach the default handling.
            new Handler().postDelayed(new ResetFlagTask(this), 2000);

        }

    }

    /**
     * Declared here but read and set by onBackPressed above.
     */
    boolean backPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        AdSettings.addTestDevice("TEST_DEVICE_HASH");
        // Private preferences file named after the package.
        prefs = getSharedPreferences(StartActivity.this.getPackageName(), Context.MODE_PRIVATE);

        // The default of true means registration runs on the first launch only; commit writes the
        // flag synchronously before onCreate continues.
        if (prefs.getBoolean("is_first_time", true)) {
            registerDevice();
            prefs.edit().putBoolean("is_first_time", false).commit();

        }
        // storage must be set and initViews must run before checkTimeAndLoad, which reads stored
        // data and sets a listener on appGrid.
        storage = AppPrefs.getInstance(this);
        initViews();
        checkTimeAndLoad();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestStoragePermissions();
        }
        printHashKey(this);
    }

}
