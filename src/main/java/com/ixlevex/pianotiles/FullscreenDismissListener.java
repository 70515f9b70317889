/*
 * Restarts the fullscreen game through resetGame and then closes the dialog whose button it
 * serves; both references are set once in the constructor.
 */
package com.ixlevex.pianotiles;

import android.app.Dialog;
import android.view.View;

/** Dialog button listener that calls {@link Crazy_FullscreenActivity#resetGame()} and closes the dialog. */
class FullscreenDismissListener implements View.OnClickListener {
    private final Dialog dialog;
    private final Crazy_FullscreenActivity activity;

    FullscreenDismissListener(Crazy_FullscreenActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.resetGame();
        dialog.dismiss();
    }
}
