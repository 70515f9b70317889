/*
 * Shows a freshly loaded unified native ad in MainsplshActivity's ad container in place of the
 * placeholder views.
 */
package com.ixlevex.pianotiles.splash;

import android.view.View;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ixlevex.pianotiles.R;

class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    final MainsplshActivity activity;

    NativeAdLoadedListener(MainsplshActivity a) {
        activity = a;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        // If the connection dropped while the ad was loading, the ad is ignored and the
        // placeholders stay visible.
        if (!activity.isNetworkAvailable()) {
            return;
        } else {
            activity.adContainer.setVisibility(View.VISIBLE);
            activity.placeholderLayout.setVisibility(View.GONE);
            activity.placeholderView.setVisibility(View.GONE);
        }
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                .inflate(R.layout.ad_unified, null);
        activity.populateNativeAd(nativeAd, adView);
        // Clearing the container first means a second loaded ad replaces the earlier one instead
        // of stacking next to it.
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(adView);
    }

}
