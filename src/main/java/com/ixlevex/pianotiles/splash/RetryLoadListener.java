/*
 * Forwards a click to the activity's openMarket method and holds no state beyond the activity
 * reference.
 */
package com.ixlevex.pianotiles.splash;

import android.view.View;

class RetryLoadListener implements View.OnClickListener {
    final MainsplshActivity activity;

    RetryLoadListener(MainsplshActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.openMarket();
    }
}
