/*
 * Video lifecycle callback for MainsplshActivity's ads whose only override defers to the library's
 * default end-of-video handling, adding no behavior of its own.
 */
package com.ixlevex.pianotiles.splash;

import com.google.android.gms.ads.VideoController;

class MainAdLoaderListener extends VideoController.VideoLifecycleCallbacks {
    final MainsplshActivity activity;

    MainAdLoaderListener(MainsplshActivity a) {
        activity = a;
    }

    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
    }
}
