/*
 * Sends the player from the fullscreen game back to Crazy_MenuActivity on a dialog click: it
 * finishes the game activity, starts the menu with FLAG_ACTIVITY_CLEAR_TOP and request code 1,
 * then dismisses the dialog.
 */
package com.ixlevex.pianotiles;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

/** Dialog button listener that returns to {@link Crazy_MenuActivity} and closes the dialog. */
class FullscreenMenuListener implements View.OnClickListener {
    private final Dialog dialog;
    private final Crazy_FullscreenActivity activity;

    FullscreenMenuListener(Crazy_FullscreenActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent myIntent = new Intent(activity, Crazy_MenuActivity.class);

        activity.finish();
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(myIntent, 1);

        dialog.dismiss();
    }

}
