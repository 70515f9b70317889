/*
 * Dismisses the exit dialog, then calls finishAffinity, which finishes this activity and every
 * activity below it in the same task.
 */
package com.ixlevex.pianotiles.splash;

import android.app.Dialog;
import android.view.View;

class ExitDialogCloseListener implements View.OnClickListener {
    final BackActivity activity;
    final Dialog dialog;

    ExitDialogCloseListener(BackActivity a, Dialog d) {
        activity = a;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finishAffinity();
    }
}
