// Stand-in for Facebook Audience Network, an ad service that is not rebuilt here: it never fills an ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {

    public AdOptionsView(Context context, NativeAd ad, NativeAdLayout layout) {
        // Shows no AdChoices icon.
        super(context);
    }
}
