/*
 * Stores a successful exit-list response under exit_json, records the fetch time, then asks the
 * activity to show the apps.
 */
package com.ixlevex.pianotiles.splash;

import com.android.volley.Response;

class ExitJsonResponseListener implements Response.Listener<String> {
    final BackActivity activity;

    ExitJsonResponseListener(BackActivity a) {
        activity = a;
    }

    @Override
    public void onResponse(String response) {
        System.out.println("Response-" + response);
        // Saving first lets a later failed fetch fall back to this copy in ExitErrorListener.
        activity.prefs.putString("exit_json", response);
        activity.saveFetchTime();
        activity.showExitApps();
    }
}
