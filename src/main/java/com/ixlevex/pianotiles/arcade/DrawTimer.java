package com.ixlevex.pianotiles.arcade;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.os.CountDownTimer;
import android.view.SurfaceHolder;

/**
 * Redraws the surface on every tick and, unless stopped, hands over to the view's countdown when
 * the time runs out.
 */
public class DrawTimer extends CountDownTimer {

    private SurfaceHolder holder;
    private boolean running;
    private Crazy_ArcadeSurfaceView surfaceView;

    /**
     * @param futureMillis           The number of milliseconds in the future from the call to {@link #start()} until the
     *                               countdown is done and {@link #onFinish()} is called.
     * @param countDownInterval      The interval along the way to receive
     *                               {@link #onTick(long)} callbacks.
     * @param theHolder              Holder of the surface drawn on each tick.
     * @param theSurfaceView         View that draws the frames and is notified when the countdown ends.
     */
    public DrawTimer(long futureMillis, long countDownInterval, SurfaceHolder theHolder, Crazy_ArcadeSurfaceView theSurfaceView) {
        super(futureMillis, countDownInterval);
        this.holder = theHolder;
        this.surfaceView = theSurfaceView;
        running = true;
    }

    public void stop() {
        running = false;
        cancel();
    }

    @Override
    public void onFinish() {
        // stop() clears this flag before cancelling, so a finish that still arrives afterwards
        // does not restart the countdown.
        if(running) {
            surfaceView.startCountdown();
        }

    }

    @SuppressLint("WrongCall")
    @Override
    public void onTick(long millisUntilFinished) {
        Canvas c;
        try {
            // Any Throwable from locking, drawing or posting is caught below, so one failed frame
            // leaves the timer ticking; a locked canvas is posted even when drawing fails.
            c = this.holder.lockCanvas();
            try {
                surfaceView.onDraw(c);
            } finally {
                if (c != null) {
                    this.holder.unlockCanvasAndPost(c);
                }
            }
        } catch (Throwable ignored) {

        }
    }
}
