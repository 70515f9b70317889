/*
 * Opens the link of the tapped entry in BackActivity's shared exitApps list with an ACTION_VIEW
 * intent. It first folds the grid position back into the list's index range and keeps the parsed
 * link in the activity's uri field.
 */
package com.ixlevex.pianotiles.splash;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class AppItemClickListener implements AdapterView.OnItemClickListener {
    final BackActivity activity;

    AppItemClickListener(BackActivity a) {
        activity = a;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Wrap positions beyond the list size back into range
        if (position / BackActivity.exitApps.size() >= 1) {
            // Subtracts whole multiples of the list size, the same as position % size; with 4
            // entries, position 9 gives 9 - 4 * 2 = 1.
            position = position - (BackActivity.exitApps.size() * (position / BackActivity.exitApps.size()));
            activity.uri = Uri.parse(BackActivity.exitApps.get(position).getAppLink());
        }
        activity.uri = Uri.parse(BackActivity.exitApps.get(position).getAppLink());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, activity.uri);
        try {
            activity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "You don't have Google Play installed",
                    Toast.LENGTH_LONG).show();
        }
    }
}
