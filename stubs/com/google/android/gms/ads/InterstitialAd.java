// Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: it never fills an ad.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    /**
     * Never calls the listener, not even onAdFailedToLoad.
     */
    public void loadAd(AdRequest request) {
    }

    /**
     * No ad is ever filled.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
