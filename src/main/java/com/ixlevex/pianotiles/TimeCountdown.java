/*
 * Time-mode countdown that writes the ms left to the timer label on each tick and ends the game
 * when it runs out.
 */
package com.ixlevex.pianotiles;

import android.os.CountDownTimer;

/**
 * Countdown used only in time mode; the game ends when it runs out.
 */
public class TimeCountdown extends CountDownTimer {
    final Crazy_FullscreenActivity activity;

    public TimeCountdown(Crazy_FullscreenActivity a, long totalFinishInMs,
                         long oneTickIntervalInMs) {
        super(totalFinishInMs, oneTickIntervalInMs);
        activity = a;
    }

    @Override
    public void onFinish() {
        // The last tick need not show 0, so the label is set to 0 before finishGame.
        this.activity.timerText.setText("0");
        this.activity.finishGame();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        this.activity.timerText.setText(String.valueOf(millisUntilFinished));
    }

}
