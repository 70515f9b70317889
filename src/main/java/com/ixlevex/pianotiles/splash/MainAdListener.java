package com.ixlevex.pianotiles.splash;

import com.google.android.gms.ads.b_2;

class MainAdListener extends b_2 {
    final MainsplshActivity activity;

    MainAdListener(MainsplshActivity a) {
        activity = a;
    }

    @Override
    public void a() {

        activity.continueAfterAd();
    }

    @Override
    public void a(int i) {
        super.a(i);
    }

    @Override
    public void d() {

    }

    @Override
    public void e() {

    }

}
