/*
 * Item click listener that opens the store link of the tapped entry in the static
 * StartActivity.apps list, showing a toast when no app can open it.
 */
package com.ixlevex.pianotiles.splash;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class StoreItemClickListener implements AdapterView.OnItemClickListener {
    final StartActivity activity;

    StoreItemClickListener(StartActivity startActivity) {
        this.activity = startActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions past the end wrap back into the list: with 5 apps, position 12 gives 12/5 = 2
        // and 12 - 10 = 2. The list must not be empty, since the position is divided by its size.
        if (position / StartActivity.apps.size() >= 1) {
            position -= StartActivity.apps.size() * (position / StartActivity.apps.size());
            this.activity.uri = Uri.parse(StartActivity.apps.get(position).getAppLink());
        }
        this.activity.uri = Uri.parse(StartActivity.apps.get(position).getAppLink());
        Intent intent = new Intent(Intent.ACTION_VIEW, this.activity.uri);
        try {
            this.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this.activity, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }
}
