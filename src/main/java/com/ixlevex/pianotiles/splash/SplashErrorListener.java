package com.ixlevex.pianotiles.splash;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SplashErrorListener implements Response.ErrorListener {
    final StartActivity activity;

    SplashErrorListener(StartActivity startActivity) {
        this.activity = startActivity;
    }

    /**
     * Logs the error under the tag HomeActivity and shows the stored list, if there is one.
     */
    @Override
    public void onErrorResponse(VolleyError requestError) {
        Log.i("HomeActivity", "Error :" + requestError.toString());
        if (!TextUtils.isEmpty(activity.storage.getString("splash1_json"))) {
            activity.parseSplashJson();
        }
    }
}
