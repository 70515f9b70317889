/*
 * Gives each shadowed SurfaceView a holder whose canvas always draws into one Bitmap, and queues
 * the surface callbacks on attach, so drawing code that waits for surfaceCreated and
 * surfaceChanged runs under Robolectric.
 */
package com.ixlevex.pianotiles.arcade;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part of a SurfaceView, which Robolectric leaves out: the holder locks a Canvas over a
 * Bitmap of the view's size, and once the view is laid out in its window the surface is created
 * and changed.
 */
@Implements(SurfaceView.class)
public class CanvasSurfaceViewShadow extends ShadowSurfaceView {

    @RealObject
    private SurfaceView view;

    private Bitmap frame;

    private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
        @Override
        public Canvas lockCanvas() {
            if (frame == null) {
                // The bitmap is made at the first lock, once layout has given the view a size;
                // that size is then kept, so a later resize still draws into the first bitmap.
                frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            }
            return new Canvas(frame);
        }

        // Nothing needs posting, because the bitmap already holds what was drawn on the canvas.
        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
        }
    };

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Implementation
    @Override
    protected void onAttachedToWindow() {
        // The callbacks are posted rather than run at once, so they come after layout and see the
        // view's real width and height.
        view.post(() -> {
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                callback.surfaceCreated(holder);
            }
            holder.emitSurfaceChanged(PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
        });
    }
}
