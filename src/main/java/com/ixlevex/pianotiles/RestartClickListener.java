/*
 * Restart button handler for the fail dialog: resets the game, then dismisses the dialog.
 */
package com.ixlevex.pianotiles;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class RestartClickListener implements OnClickListener {
    final Crazy_FullscreenActivity activity;
    final Dialog dialog;

    RestartClickListener(Crazy_FullscreenActivity a, Dialog d) {
        this.activity = a;
        this.dialog = d;
    }

    @Override
    public void onClick(View view) {
        activity.resetGame();
        dialog.dismiss();
    }
};
