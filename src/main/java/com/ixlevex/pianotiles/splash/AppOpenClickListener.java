/*
 * Opens, through an ACTION_VIEW intent, the link of the StartActivity.apps entry at the index
 * fixed when the listener was built, and shows a toast if no installed app can handle it.
 */
package com.ixlevex.pianotiles.splash;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class AppOpenClickListener implements View.OnClickListener {
    final MainsplshActivity activity;
    /**
     * Fixed at construction but looked up in StartActivity.apps only at click time, so it must
     * still be a valid index when the click arrives.
     */
    final int index;

    AppOpenClickListener(MainsplshActivity a, int i) {
        activity = a;
        index = i;
    }

    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse(StartActivity.apps.get(index).getAppLink());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "You don't have Google Play installed",
                    Toast.LENGTH_LONG).show();
        }
    }
}
