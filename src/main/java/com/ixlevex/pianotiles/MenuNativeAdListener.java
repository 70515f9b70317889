package com.ixlevex.pianotiles;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

/**
 * Forwards native ad events for the menu screen. Only a successful load changes the screen; the
 * other callbacks only log.
 */
class MenuNativeAdListener implements NativeAdListener {
    private final Crazy_MenuActivity activity;

    MenuNativeAdListener(Crazy_MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        // Native ad finished downloading all assets
        Log.e(activity.adTag, "Native ad finished downloading all assets.");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Native ad failed to load
        Log.e("abc","abc"+adError.getErrorMessage());

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Only show the ad the activity is currently waiting for
        if (activity.nativeAd == null || activity.nativeAd != ad) {
            return;
        }
        // Populate the ad view with the ad data
        activity.populateNativeAd(activity.nativeAd);
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Native ad clicked
        Log.d(activity.adTag, "Native ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Native ad impression
        Log.d(activity.adTag, "Native ad impression logged!");
    }
}
