/*
 * Logs a failed Volley request at info level under the HomeActivity tag and does nothing else, so
 * the user never sees the failure.
 */
package com.ixlevex.pianotiles.splash;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorLogListener implements Response.ErrorListener {
    final StartActivity activity;

    ErrorLogListener(StartActivity a) {
        activity = a;
    }

    @Override
    public void onErrorResponse(VolleyError e) {
        Log.i("HomeActivity", "Error :" + e.toString());
    }
}
