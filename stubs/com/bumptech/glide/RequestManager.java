// Stand-in for Glide's RequestManager (Glide is served only as an AAR): starts bitmap loads.
package com.bumptech.glide;

import android.graphics.Bitmap;

public class RequestManager {

    public RequestBuilder<Bitmap> asBitmap() {
        // Tied to no lifecycle.
        return new RequestBuilder<>();
    }
}
