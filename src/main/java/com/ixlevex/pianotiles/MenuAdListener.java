/*
 * Reloads the menu activity's interstitial whenever the shown ad is closed; a load failure goes to
 * the superclass, and opening the ad or leaving the app does nothing.
 */
package com.ixlevex.pianotiles;

import com.google.android.gms.ads.AdListener;

class MenuAdListener extends AdListener {
    private final Crazy_MenuActivity activity;

    MenuAdListener(Crazy_MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        this.activity.loadInterstitial();
    }
    @Override
    public void onAdFailedToLoad(int errorCode){
        super.onAdFailedToLoad(errorCode);
    }
    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLeftApplication() {
    }

}
