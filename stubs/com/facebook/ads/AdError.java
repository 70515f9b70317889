// Stand-in for Facebook Audience Network, an ad service that is not rebuilt here: it never fills an ad.
package com.facebook.ads;

public class AdError {

    public String getErrorMessage() {
        // Always null here.
        return null;
    }
}
