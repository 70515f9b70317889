/*
 * Reports a native ad load failure to the user as a short toast that includes the numeric error
 * code passed in by the ads library.
 */
package com.ixlevex.pianotiles.splash;

import android.widget.Toast;

import com.google.android.gms.ads.AdListener;

class AdFailedListener extends AdListener {
    final MainsplshActivity activity;

    AdFailedListener(MainsplshActivity a) {
        activity = a;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Toast.makeText(activity, "Failed to load native ad: " + errorCode, Toast.LENGTH_SHORT).show();
    }
}
