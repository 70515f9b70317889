/*
 * Lets a click open the menu only while the activity reports a network as connected or connecting.
 * Otherwise it shows a short toast asking the user to check their connection.
 */
package com.ixlevex.pianotiles.splash;

import android.view.View;
import android.widget.Toast;

class InternetCheckClickListener implements View.OnClickListener {
    final MainsplshActivity activity;

    InternetCheckClickListener(MainsplshActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        if (activity.isNetworkAvailable()) {
            activity.openMenu();
        } else {
            Toast.makeText(activity, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }
}
