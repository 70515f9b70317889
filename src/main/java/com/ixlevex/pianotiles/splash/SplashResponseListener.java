/*
 * Volley success listener that prints the raw response and stores it under splash1_json. It then
 * records the fetch time and calls StartActivity's checkTimeAndLoad.
 */
package com.ixlevex.pianotiles.splash;

import com.android.volley.Response;

class SplashResponseListener implements Response.Listener<String> {
    final StartActivity activity;

    SplashResponseListener(StartActivity startActivity) {
        this.activity = startActivity;
    }

    @Override
    public void onResponse(String response) {
        System.out.println("Response-" + response);
        this.activity.storage.putString("splash1_json", response);
        this.activity.saveFetchTime();
        this.activity.checkTimeAndLoad();
    }
}
