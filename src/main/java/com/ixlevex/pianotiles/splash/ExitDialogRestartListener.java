/*
 * Cancels the exit dialog, opens StartActivity, then finishes BackActivity, so pressing Back from
 * StartActivity does not return to the exit screen.
 */
package com.ixlevex.pianotiles.splash;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class ExitDialogRestartListener implements View.OnClickListener {
    final BackActivity activity;
    final Dialog dialog;

    ExitDialogRestartListener(BackActivity a, Dialog d) {
        activity = a;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        Intent i = new Intent(activity, StartActivity.class);
        activity.startActivity(i);
        activity.finish();
    }
}
