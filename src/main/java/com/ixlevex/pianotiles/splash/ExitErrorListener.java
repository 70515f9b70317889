package com.ixlevex.pianotiles.splash;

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
    }
}
