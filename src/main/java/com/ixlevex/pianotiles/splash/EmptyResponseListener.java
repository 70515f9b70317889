/*
 * Accepts a successful Volley string response and discards it, so StartActivity's device
 * registration ignores the reply body.
 */
package com.ixlevex.pianotiles.splash;

import com.android.volley.Response;

class EmptyResponseListener implements Response.Listener<String> {
    final StartActivity activity;

    EmptyResponseListener(StartActivity a) {
        activity = a;
    }

    @Override
    public void onResponse(String response) {
    }
}
