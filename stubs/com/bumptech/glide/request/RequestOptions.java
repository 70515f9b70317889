// Stand-in for Glide's RequestOptions (Glide is served only as an AAR): the placeholder and the
// centre crop of a load.
package com.bumptech.glide.request;

public class RequestOptions {

    public int placeholderId;
    public boolean centerCrop;

    public RequestOptions centerCrop() {
        // Only a flag; Glide transforms the bitmap.
        centerCrop = true;
        return this;
    }

    public RequestOptions placeholder(int resId) {
        placeholderId = resId;
        return this;
    }
}
