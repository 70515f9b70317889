/*
 * Forwards a click to MainsplshActivity.openAppLink, so the link-opening logic stays in the
 * activity.
 */
package com.ixlevex.pianotiles.splash;

import android.view.View;

class ShowAppsListener implements View.OnClickListener {
    final MainsplshActivity activity;

    ShowAppsListener(MainsplshActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.openAppLink();
    }
}
