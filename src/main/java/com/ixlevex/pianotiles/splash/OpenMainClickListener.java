/*
 * Click listener that starts MainsplshActivity from StartActivity with an explicit intent, without
 * finishing StartActivity.
 */
package com.ixlevex.pianotiles.splash;

import android.content.Intent;
import android.view.View;

class OpenMainClickListener implements View.OnClickListener {
    final StartActivity activity;

    OpenMainClickListener(StartActivity startActivity) {
        this.activity = startActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, MainsplshActivity.class));
    }
}
