// Stand-in for Glide's RequestBuilder (Glide is served only as an AAR). It does the real work: the
// placeholder at once, then the URL's image fetched off the main thread and decoded into the view.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestBuilder<T> {

    private static final ExecutorService FETCHER = Executors.newSingleThreadExecutor();

    private String url;
    private RequestOptions options = new RequestOptions();

    public RequestBuilder<T> load(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder<T> apply(RequestOptions options) {
        this.options = options;
        return this;
    }

    /**
     * Unlike Glide, no main-thread check.
     */
    public void into(final ImageView view) {
        if (options.placeholderId != 0) {
            view.setImageResource(options.placeholderId);
        }
        if (options.centerCrop) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        final String source = url;
        final Handler main = new Handler(Looper.getMainLooper());
        // Unlike Glide: no cache, and earlier loads aren't cancelled.
        FETCHER.execute(() -> {
            Bitmap bitmap = null;
            try (InputStream in = new URL(source).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                // A failed load leaves the placeholder.
            }
            if (bitmap != null) {
                final Bitmap image = bitmap;
                main.post(() -> view.setImageBitmap(image));
            }
        });
    }
}
