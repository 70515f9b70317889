/*
 * A Volley string request tied to StartActivity whose form parameters carry AppConfig's app id and
 * device token. The response and any error go to the listeners passed in.
 */
package com.ixlevex.pianotiles.splash;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import appdata.AppConfig;

class AppInfoRequest extends StringRequest {
    final StartActivity activity;

    AppInfoRequest(StartActivity startActivity, int method, String url, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
        this.activity = startActivity;
    }

    /**
     * Volley encodes these as the form body, so they are only sent with methods that carry a body,
     * such as POST.
     */
    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("app_id", "" + AppConfig.appId);
        params.put("device_token", AppConfig.deviceToken);
        return params;
    }
}
