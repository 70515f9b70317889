/*
 * Blinks a view by switching its background on each tick between the given drawable and
 * transparent, and leaves the drawable showing when the time runs out. Crazy_FullscreenActivity
 * uses it for the start hint and the wrong-tile flash.
 */
package com.ixlevex.pianotiles;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;

/**
 * Blinks a view's background between a drawable and transparent.
 */
public class FlashTimer extends CountDownTimer {

    final Crazy_FullscreenActivity activity;
    /**
     * The first tick shows the drawable; each tick flips this flag.
     */
    private boolean visible = true;
    private View targetView = null;
    private int drawableId;
    private int secondaryId;

    /**
     * drawableId is the drawable shown on the "on" ticks.
     */
    public FlashTimer(Crazy_FullscreenActivity a, long totalFinishInMs, long oneTickIntervalInMs,
                      View target, int drawableId, int secondaryId) {
        super(totalFinishInMs, oneTickIntervalInMs);
        this.activity = a;
        targetView = target;
        this.drawableId = drawableId;
        this.secondaryId = secondaryId;
    }

    @Override
    public void onFinish() {
        // A timer that runs out leaves the view coloured, not blank.
        targetView.setBackground(activity.getResources().getDrawable(drawableId));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (visible) {
            targetView.setBackground(activity.getResources().getDrawable(drawableId));
        } else {
            targetView.setBackgroundColor(Color.TRANSPARENT);
        }
        visible = !visible;
    }

}
