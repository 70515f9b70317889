/*
 * Sets a given AppGridAdapter on StartActivity's appGrid as a Runnable, so the change can be
 * posted to run on the thread that owns that view.
 */
package com.ixlevex.pianotiles.splash;

import adapter.AppGridAdapter;

class AdapterSetterRunnable implements Runnable {
    final StartActivity activity;
    final AppGridAdapter adapter;

    AdapterSetterRunnable(StartActivity startActivity, AppGridAdapter appGridAdapter) {
        this.activity = startActivity;
        this.adapter = appGridAdapter;
    }

    @Override
    public void run() {
        this.activity.appGrid.setAdapter(this.adapter);
    }
}
