package com.ixlevex.pianotiles.splash;

class MainAdLoaderListener extends com.google.android.gms.ads.l_2.a_2 {
    final MainsplshActivity activity;

    MainAdLoaderListener(MainsplshActivity a) {
        activity = a;
    }

    @Override
    public void a() {
        super.a();
    }
}
