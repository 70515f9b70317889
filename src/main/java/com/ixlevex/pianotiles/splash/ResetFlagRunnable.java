/*
 * Clears MainsplshActivity's backPressedOnce flag when run, ending the window in which a second
 * Back press counts as a double press.
 */
package com.ixlevex.pianotiles.splash;

class ResetFlagRunnable implements Runnable {
    final MainsplshActivity activity;

    ResetFlagRunnable(MainsplshActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        activity.backPressedOnce = false;
    }
}
