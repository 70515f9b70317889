/*
 * Exit screen that decides at start whether to reuse the stored app list or fetch it again, then
 * fills a grid with it. onCreate sets prefs and gridView, then checkFetchTime compares the saved
 * fetch time with now and calls either showExitApps or requestExitApps. showExitApps parses the
 * stored JSON into the static exitApps list and hands an adapter to the UI thread. requestExitApps
 * sends a Volley GET whose result goes to ExitJsonResponseListener or ExitErrorListener. Pressing
 * back opens a rating dialog instead of leaving.
 */
package com.ixlevex.pianotiles.splash;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixlevex.pianotiles.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import adapter.AppGridAdapter;
import appdata.AppConfig;
import appdata.AppEntry;
import appdata.AppPrefs;

/**
 * Exit screen showing the app list read from the "exit_json" preference. A new request is made
 * when that list is stale, missing, empty or unreadable.
 */
public class BackActivity extends Activity {

    AppPrefs prefs;
    Uri uri;

    private String baseUrl = "https://apps.example/ws/service/";
    private RequestQueue requestQueue;
    private StringRequest request;
    /**
     * Set by every request. The empty-array and bad-JSON branches of showExitApps check it, so
     * they refetch at most once per instance, while a missing list always refetches.
     */
    private boolean retried = false;
    private boolean exitShown = false;
    /**
     * Whole hours since the last saved fetch, truncated; it stays 0 when the saved time can't be
     * read.
     */
    private int hoursSinceFetch;
    String pendingUrl;
    String tag = "BackActivity";

    GridView gridView;

    /**
     * Each call builds a fresh request queue. With appId 7, the URL ends in app_link/exit_4/7.
     */
    private void requestExitApps() {
        retried = true;
        requestQueue = Volley.newRequestQueue(this);
        String url = baseUrl + "app_link/exit_4/" + AppConfig.appId;
        request = new StringRequest(Request.Method.GET, url, new ExitJsonResponseListener(this), new ExitErrorListener(this));
        requestQueue.add(request);
    }

    final void checkFetchTime() {
        long diffInMs;
        long diffInHours = 0;
        Calendar c1 = Calendar.getInstance();
        // The current time is formatted and parsed back, so both dates share this pattern's
        // one-second precision.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String strCurrentDate = df.format(c1.getTime());
        String strSavedDate = prefs.getString("time_of_get_app_EXIT");
        try {
            Date currentDate = df.parse(strCurrentDate);
            Date savedDate = df.parse(strSavedDate);
            diffInMs = currentDate.getTime() - savedDate.getTime();
            diffInHours = diffInMs / (60 * 60 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        hoursSinceFetch = (int) diffInHours;
        // Fresh means 0 to 5 hours: saved at 10:00 and now 15:59 gives 5 and reuses the list,
        // while 16:00 gives 6 and refetches. A negative gap, from a clock set back, also
        // refetches. Offline, the stored list is always used.
        if ((hoursSinceFetch >= 0 && hoursSinceFetch < 6)|| !isNetworkAvailable()) {
            showExitApps();
        } else {
            requestExitApps();
        }
    }

    /**
     * exitApps is only replaced when the stored array has entries, so an empty array leaves the
     * previous entries in the static list.
     */
    void showExitApps() {
        String exit_json = prefs.getString("exit_json");
        if (!TextUtils.isEmpty(exit_json)) {
            try {
                JSONObject exit = new JSONObject(exit_json);
                JSONArray exitApplications = exit.getJSONArray("data");
                if (exitApplications.length() > 0) {
                    exitApps.clear();
                    for (int i = 0; i < exitApplications.length(); i++) {
                        JSONObject app = exitApplications.getJSONObject(i);
                        String name = app.getString("application_name");
                        String link = app.getString("application_link");
                        // Icon names in the JSON are relative, so each is joined to the image
                        // folder URL.
                        String icon = "http://apps.example/ws/images/" + app.getString("icon");
                        System.out.println("photo_name -" + name);
                        System.out.println("photo_link -" + link);
                        System.out.println("photo_icon -" + icon);
                        exitApps.add(new AppEntry(name, link, icon));
                    }
                    AppGridAdapter adapter = new AppGridAdapter(BackActivity.this, exitApps);
                    // runOnUiThread runs the setter at once when already on the UI thread;
                    // otherwise it posts it there.
                    runOnUiThread(new ExitAdapterSetterRunnable(this, adapter));
                } else {
                    if (!retried) {
                        requestExitApps();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (!retried) {
                    requestExitApps();
                }
            }
        } else {
            requestExitApps();
        }

        // The click listener is attached on every path, including those that only start a request.
        gridView.setOnItemClickListener(new AppItemClickListener(this));
    }

    public boolean isNetworkAvailable() {

        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();

    }

    /**
     * Must use the same pattern as checkFetchTime, which parses this string back.
     */
    void saveFetchTime() {
        Calendar c1 = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String strDate = df.format(c1.getTime());
        prefs.putString("time_of_get_app_EXIT", strDate);
    }

    /**
     * Static, so the list is shared by all instances and outlives this activity.
     */
    public static ArrayList<AppEntry> exitApps = new ArrayList<>();

    /**
     * Does not call super, so back never closes this screen directly; each press builds and shows
     * a new dialog.
     */
    @Override
    public void onBackPressed() {


        final Dialog dialog = new Dialog(BackActivity.this, R.style.customDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.smardex);
        dialog.getWindow().getAttributes().windowAnimations = R.style.ExitDialogAnimation;

        ImageView close = dialog.findViewById(R.id.close);
        ImageView again = dialog.findViewById(R.id.again);

        final ImageView star1 = dialog.findViewById(R.id.star1);
        final ImageView star2 = dialog.findViewById(R.id.star2);
        final ImageView star3 = dialog.findViewById(R.id.star3);
        final ImageView star4 = dialog.findViewById(R.id.star4);
        final ImageView star5 = dialog.findViewById(R.id.star5);
        // Each rating listener gets the clicked star first, followed by the other four.
        star1.setOnClickListener(new RatingOneClickListener(this, star1, star2, star3, star4, star5));
        star2.setOnClickListener(new RatingTwoClickListener(this, star2, star1, star3, star4, star5));
        star3.setOnClickListener(new RatingThreeClickListener(this, star3, star1, star2, star4, star5));
        star4.setOnClickListener(new RatingFourClickListener(this, star4, star1, star2, star3, star5));
        star5.setOnClickListener(new RatingFiveClickListener(this, star5, star1, star2, star4, star3));
        again.setOnClickListener(new ExitDialogRestartListener(this, dialog));

        close.setOnClickListener(new ExitDialogCloseListener(this, dialog));

        dialog.show();

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // prefs and gridView must be set before checkFetchTime, since showExitApps reads both.
        prefs = AppPrefs.getInstance(this);
        gridView = findViewById(R.id.gridView);
        checkFetchTime();
    }
}
