/*
 * Shows elapsed game time for classic and twister by running one roundTime-long countdown after
 * another. onFinish builds each new one with the next round index and stores it in
 * activity.gameTimer until gameOver is set. The label shows the round index times roundTime minus
 * the time left.
 */
package com.ixlevex.pianotiles;

import android.os.CountDownTimer;

/**
 * Counter showing the elapsed milliseconds; restarts itself until the game is over.
 */
public class RepeatingCountdown extends CountDownTimer {
    final Crazy_FullscreenActivity activity;
    private long totalMs = -1;
    private long intervalMs = -1;

    /**
     * roundIndex is the round number and starts at 1 from resetGame.
     */
    public RepeatingCountdown(Crazy_FullscreenActivity a, long totalFinishInMs,
                              long oneTickIntervalInMs, int roundIndex) {
        super(totalFinishInMs, oneTickIntervalInMs);
        activity = a;
        totalMs = totalFinishInMs;
        intervalMs = oneTickIntervalInMs;
        this.roundIndex = roundIndex;
    }

    private int roundIndex = -1;

    @Override
    public void onFinish() {
        if (!activity.gameOver) {
            // Replacing gameTimer lets finishGame and showFailDialog cancel whichever round is
            // running.
            activity.gameTimer = new RepeatingCountdown(activity, totalMs, intervalMs, ++roundIndex);
            activity.gameTimer.start();
        }

    }

    @Override
    public void onTick(long millisUntilFinished) {
        // With roundTime 10000, round 1 with 7000 ms left shows 3000, and round 2 with 4000 ms
        // left shows 16000.
        activity.timerText.setText(String.valueOf(roundIndex
                * Crazy_FullscreenActivity.roundTime - millisUntilFinished));

    }
}
