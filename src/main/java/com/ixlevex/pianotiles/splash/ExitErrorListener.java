/*
 * Handles a failed fetch of the exit-screen app list by logging it under the activity's tag. When
 * nothing was stored earlier under exit_json, the screen is left without a list.
 */
package com.ixlevex.pianotiles.splash;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ExitErrorListener implements Response.ErrorListener {
    final BackActivity activity;

    ExitErrorListener(BackActivity a) {
        activity = a;
    }

    @Override
    public void onErrorResponse(VolleyError e) {
        Log.i(activity.tag, "Error :" + e.toString());
        // The stored list, if there is one, is shown in place of the new one.
        if (!TextUtils.isEmpty(activity.prefs.getString("exit_json"))) {
            activity.showExitApps();
        }
    }
}
