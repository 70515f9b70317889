/*
 * Opens WebActivity from the application context when clicked; MainsplshActivity is not finished
 * and stays in place underneath.
 */
package com.ixlevex.pianotiles.splash;

import android.content.Intent;
import android.view.View;

class WebLinkClickListener implements View.OnClickListener {
    final MainsplshActivity activity;

    WebLinkClickListener(MainsplshActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity.getApplicationContext(), WebActivity.class));
    }
}
