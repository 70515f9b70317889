/*
 * Splash screen that starts loading an interstitial and posts SplashToStartRunnable to run after
 * splashDelay. The ad is created with SplashAdListener attached, and showInterstitial only shows
 * it once it has loaded.
 */
package com.ixlevex.pianotiles.splash;

import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ixlevex.pianotiles.R;

public class SplashActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds, counted from onCreate: 5000 is five seconds.
     */
    static private int splashDelay = 5000;
    private InterstitialAd interstitialAd;

    final void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    private InterstitialAd createInterstitial() {
        InterstitialAd instance = new InterstitialAd(this);
        instance.setAdUnitId(getString(R.string.interstitial));
        instance.setAdListener(new SplashAdListener(this));
        return instance;
    }

    /**
     * Does nothing when the ad is missing or not yet loaded, so an early call has no effect.
     */
    final void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Created before loadInterstitial, which needs the object to exist.
        interstitialAd = createInterstitial();
        loadInterstitial();

        // The Handler is bound to the main thread's looper, so the runnable runs there after the
        // delay.
        new Handler().postDelayed(new SplashToStartRunnable(this), splashDelay);
    }
}
