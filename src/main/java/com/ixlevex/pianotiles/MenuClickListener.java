/*
 * Menu button handler of the game-over dialog: it finishes the game screen, brings the menu
 * forward with CLEAR_TOP and dismisses the dialog it was given.
 */
package com.ixlevex.pianotiles;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class MenuClickListener implements OnClickListener {

    final Crazy_FullscreenActivity activity;
    final Dialog dialog;

    MenuClickListener(Crazy_FullscreenActivity a, Dialog d) {
        this.activity = a;
        this.dialog = d;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(
                activity,
                Crazy_MenuActivity.class);

        activity.finish();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, 1);
        dialog.dismiss();
    }
};
