/*
 * Runnable that sets StartActivity's backPressedOnce back to false each time it runs.
 */
package com.ixlevex.pianotiles.splash;

class ResetFlagTask implements Runnable {
    final StartActivity activity;

    ResetFlagTask(StartActivity startActivity) {
        this.activity = startActivity;
    }

    @Override
    public void run() {
        this.activity.backPressedOnce = false;
    }
}
