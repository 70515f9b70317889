package com.ixlevex.pianotiles.splash;

import java.util.HashMap;
import java.util.Map;

import appdata.AppConfig;

class AppInfoRequest extends X.m_2 {
    final StartActivity activity;

    AppInfoRequest(StartActivity startActivity, int i, String str, W.r_2.b_2<String> responseListener, W.r_2.a_2 errorListener) {
        super(i, str, responseListener, errorListener);
        this.activity = startActivity;
    }

    @Override
    protected Map<String, String> l() {
        // Returns app_id, turned into text by concatenation, and the stored device token.
        HashMap hashMap = new HashMap();
        hashMap.put("app_id", "" + AppConfig.appId);
        hashMap.put("device_token", AppConfig.deviceToken);
        return hashMap;
    }
}
