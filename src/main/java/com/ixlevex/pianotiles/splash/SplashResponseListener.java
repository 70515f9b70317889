package com.ixlevex.pianotiles.splash;

import com.android.volley.Response;

class SplashResponseListener implements Response.Listener<String> {
    final StartActivity activity;

    SplashResponseListener(StartActivity startActivity) {
        this.activity = startActivity;
    }

    /**
     * Saves the raw response and the fetch time before checkTimeAndLoad runs.
     */
    @Override
    public void onResponse(String str) {
        System.out.println("Response-" + str);
        this.activity.storage.putString("splash1_json", str);
        this.activity.saveFetchTime();
        this.activity.checkTimeAndLoad();
    }
}
