/*
 * Moves from the splash screen to StartActivity, asks SplashActivity to show its interstitial,
 * then finishes the splash so Back cannot return to it.
 */
package com.ixlevex.pianotiles.splash;

import android.content.Intent;

class SplashToStartRunnable implements Runnable {
    final SplashActivity activity;

    SplashToStartRunnable(SplashActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        Intent i = new Intent(activity, StartActivity.class);
        activity.startActivity(i);
        activity.showInterstitial();
        activity.finish();
    }
}
