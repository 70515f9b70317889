/*
 * Forwards a click on the permission button to the activity's shareImage method, which does all
 * the work.
 */
package com.ixlevex.pianotiles.splash;

import android.view.View;

class PermissionButtonListener implements View.OnClickListener {
    final MainsplshActivity activity;

    PermissionButtonListener(MainsplshActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.shareImage();
    }
}
