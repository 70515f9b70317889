package com.ixlevex.pianotiles.splash;

class SplashResponseListener implements W.r_2.b_2<String> {
    final StartActivity activity;

    SplashResponseListener(StartActivity startActivity) {
        this.activity = startActivity;
    }

    /**
     * Saves the raw response and the fetch time before checkTimeAndLoad runs.
     */
    @Override
    public void a(String str) {
        System.out.println("Response-" + str);
        this.activity.splashStorage.putString("splash1_json", str);
        this.activity.saveFetchTime();
        this.activity.checkTimeAndLoad();
    }
}
