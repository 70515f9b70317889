package com.ixlevex.pianotiles.splash;

import adapter.AppGridAdapter2;

class AdapterSetterRunnable implements Runnable {
    final BackActivity activity;
    final AppGridAdapter2 adapter;

    AdapterSetterRunnable(BackActivity a, AppGridAdapter2 ada) {
        activity = a;
        adapter = ada;
    }

    @Override
    public void run() {
        activity.gridView.setAdapter(adapter);
    }
}
