package com.ixlevex.pianotiles.splash;

import android.util.Log;

class SplashErrorListener implements W.r_2.a_2 {
    final StartActivity activity;

    SplashErrorListener(StartActivity startActivity) {
        this.activity = startActivity;
    }

    /**
     * Only logs the error under the tag HomeActivity. There is no retry or screen change here.
     */
    @Override
    public void a(W.w_2 requestError) {
        StringBuilder sb = new StringBuilder();
        sb.append("Error :");
        sb.append(requestError.toString());
        Log.i("HomeActivity", sb.toString());
    }
}
