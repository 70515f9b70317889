package com.ixlevex.pianotiles.splash;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SplashErrorListener implements Response.ErrorListener {
    final StartActivity activity;

    SplashErrorListener(StartActivity startActivity) {
        this.activity = startActivity;
    }

    /**
     * Only logs the error under the tag HomeActivity. There is no retry or screen change here.
     */
    @Override
    public void onErrorResponse(VolleyError requestError) {
        StringBuilder sb = new StringBuilder();
        sb.append("Error :");
        sb.append(requestError.toString());
        Log.i("HomeActivity", sb.toString());
    }
}
