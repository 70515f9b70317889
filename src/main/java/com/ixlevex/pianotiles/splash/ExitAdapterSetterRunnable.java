/*
 * Sets the given grid adapter on BackActivity's grid view when run. It touches a view, so it
 * belongs on the main thread.
 */
package com.ixlevex.pianotiles.splash;

import adapter.AppGridAdapter;

class ExitAdapterSetterRunnable implements Runnable {
    final BackActivity activity;
    final AppGridAdapter adapter;

    ExitAdapterSetterRunnable(BackActivity a, AppGridAdapter ada) {
        activity = a;
        adapter = ada;
    }

    @Override
    public void run() {
        // Replaces whatever adapter the grid had, which makes the grid rebuild its cells from the
        // new list.
        activity.gridView.setAdapter(adapter);
    }
}
