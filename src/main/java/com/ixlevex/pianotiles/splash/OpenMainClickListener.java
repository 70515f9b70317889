package com.ixlevex.pianotiles.splash;

import android.content.Intent;
import android.view.View;

/**
 * Opens MainsplshActivity on top of the StartActivity, which is not finished.
 */
class OpenMainClickListener implements View.OnClickListener {
    final StartActivity activity;

    OpenMainClickListener(StartActivity startActivity) {
        this.activity = startActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        StartActivity startActivity = this.activity;
        startActivity.startActivity(new Intent(startActivity, MainsplshActivity.class));
    }
}
