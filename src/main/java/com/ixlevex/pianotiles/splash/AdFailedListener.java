package com.ixlevex.pianotiles.splash;

import android.widget.Toast;

import com.google.android.gms.ads.b_2;

class AdFailedListener extends b_2 {
    final MainsplshActivity activity;

    AdFailedListener(MainsplshActivity a) {
        activity = a;
    }

    @Override
    public void a(int errorCode) {
        Toast.makeText(activity, "Failed to load native ad: " + errorCode, Toast.LENGTH_SHORT).show();
    }
}
