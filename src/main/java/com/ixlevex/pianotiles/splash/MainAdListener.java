/*
 * Ad callbacks for MainsplshActivity's interstitial. Closing an ad makes the activity load the
 * next one, while load failures, opens and leaving the app keep default or empty handling.
 */
package com.ixlevex.pianotiles.splash;

import com.google.android.gms.ads.AdListener;

class MainAdListener extends AdListener {
    final MainsplshActivity activity;

    MainAdListener(MainsplshActivity a) {
        activity = a;
    }

    @Override
    public void onAdClosed() {

        activity.loadInterstitial();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdLeftApplication() {

    }

}
