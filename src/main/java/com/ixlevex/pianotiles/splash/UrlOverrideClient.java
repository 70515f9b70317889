package com.ixlevex.pianotiles.splash;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class UrlOverrideClient extends WebViewClient {
    final WebActivity activity;

    UrlOverrideClient(WebActivity webActivity) {
        this.activity = webActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // http and https links stay in the WebView. Any other scheme is handed to an external app
        // with ACTION_VIEW, and is dropped if no app takes it.
        if (url.startsWith("http:") || url.startsWith("https:")) {
            return false;
        }
        try {
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // The page stays as it is.
        }
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Reports the failure as a short toast and leaves the page as it is.
        Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
    }
}
