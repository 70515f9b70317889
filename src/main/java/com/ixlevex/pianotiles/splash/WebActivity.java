/*
 * Opens a full-screen web view on the catalogue's privacy link, with navigation inside the page
 * routed through UrlOverrideClient.
 */
package com.ixlevex.pianotiles.splash;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.ixlevex.pianotiles.R;

import appdata.AppConfig;

/**
 * Shows the catalogue's privacy page; links inside it are handled by {@link UrlOverrideClient}.
 */
public class WebActivity extends Activity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new UrlOverrideClient(this));
        // Reads the static link at creation time, so it shows whatever the catalogue last stored
        // there, or an empty URL if nothing has been stored yet.
        webView.loadUrl(AppConfig.privacyLink);
    }
}
