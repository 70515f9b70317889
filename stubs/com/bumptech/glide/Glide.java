// Stand-in for Glide, which is served only as an AAR: the entry point of the image loads that the
// app makes, with the called members only.
package com.bumptech.glide;

import android.content.Context;

public class Glide {

    public static RequestManager with(Context context) {
        // Ignores the context, unlike Glide.
        return new RequestManager();
    }
}
