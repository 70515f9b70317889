/*
 * Runs the tile grid for the classic, time and twister modes. onCreate reads the tile count and
 * mode from the launching intent, then resetGame lays out the grid and builds the mode's timer,
 * which the first tap in onClick starts. Each correct tap on the black tile of the row above the
 * bottom one moves the bottom row to the top through addRow and steps the counter, and any other
 * tile tap ends the game through showFailDialog. The timer classes and dialog listeners read and
 * write gameOver, gameTimer and timerText directly, and both onClick and TimeCountdown call
 * finishGame.
 */
package com.ixlevex.pianotiles;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Random;

import sound.SoundPlayer;

/**
 * Tile grid screen for the classic, time and twister modes.
 */
public class Crazy_FullscreenActivity extends Activity implements OnClickListener {


    private LinearLayout menuButton;
    private LinearLayout restartButton;
    public TextView timerText = null;
    /**
     * Value each reset puts the counter back to; onCreate sets it from the intent, and time mode
     * sets it to 0 because taps count upward there.
     */
    private int startCount = 45;
    public CountDownTimer gameTimer = null;
    private LinearLayout overlayLayout = null;
    public boolean gameOver = false;
    private boolean started = false;
    private FlashTimer hintFlashTimer = null;
    private FlashTimer errorFlashTimer;
    /**
     * Length of one timer round in ms, static so every instance and RepeatingCountdown share it; a
     * time game sets it to its duration (33 s gives 33000), and that value stays for later games
     * in the process.
     */
    public static long roundTime = 10000;
    /**
     * Score of the finished game: the elapsed ms shown by the timer in classic and twister, or the
     * number of taps in time mode.
     */
    private long resultScore = Long.MAX_VALUE;
    private int wrongSoundId = -1;
    private int winSoundId = -1;
    private boolean soundEnabled = true;
    private SoundPool soundPool = null;
    private TableLayout gridLayout = null;
    private GameMode mode = GameMode.CLASSIC;
    private TextView remainingText = null;
    private LinearLayout bannerLayout;
    /**
     * Tiles still to tap in classic and twister, counting down; taps made so far in time mode,
     * counting up.
     */
    private int remaining;
    private TextView dialogTitle;
    private SoundPlayer music;
    /**
     * Index of the next note in music.getNotes(); it wraps to 0 after the last note and resetGame
     * sets it back to 0.
     */
    private int trackIndex = 0;
    private Integer launchCount;

    /**
     * Ends the game after a wrong tap. With a null view only gameOver is set. Otherwise it plays
     * the error sound when sound is on, stops the timer, flashes the tapped tile and shows a
     * non-cancelable dialog whose buttons restart the game or return to the menu.
     */
    private void showFailDialog(View v) {
        gameOver = true;


        if (v != null) {
            if (soundEnabled) {
                soundPool.play(wrongSoundId, 1, 1, 0, 0, 1);
            }
            gameTimer.cancel();
            // Red blink every 500 ms for up to 15 s on the wrong tile.
            startFlash(v, R.color.puzzles_with_time_red, 0);

            final Dialog dialog = new Dialog(this, R.style.GameDialog);
            dialog.setContentView(R.layout.crazy_layout_restart_game);
            dialog.setCancelable(false);
            restartButton = dialog.findViewById(R.id.layout_restart);

            restartButton.setOnClickListener(new RestartClickListener(this, dialog));

            menuButton = dialog.findViewById(R.id.layout_menu);

            menuButton.setOnClickListener(new MenuClickListener(this, dialog));

            dialog.show();


            overlayLayout.setVisibility(View.GONE);

        }

    }

    private void startFlash(View v, int color, int secondaryColor) {
        // Kept in the field so resetGame can cancel a flash that is still running when a new game
        // starts.
        errorFlashTimer = new FlashTimer(this, 15 * 1000, 500, v, color, secondaryColor);
        errorFlashTimer.start();

    }

    /**
     * Reuses a row taken off the bottom as the new top row, clears its text and paints one random
     * tile black. Each tile is tagged with its colour, so onClick tests taps by tag rather than by
     * drawable.
     */
    private void addRow(TableRow row) {
        // Index 0 puts the row on top and pushes the others down one place, so the row that was
        // above the playable one becomes playable.
        gridLayout.addView(row, 0);

        Random r = new Random();
        int selected = r.nextInt(row.getChildCount());

        for (int i = 0; i < row.getChildCount(); i++) {
            TextView tile = (TextView) row.getChildAt(i);
            tile.setText("");
            if (i == selected) {
                row.getChildAt(i).setBackground(getResources().getDrawable(R.color.puzzles_with_time_black));
                row.getChildAt(i).setTag(R.color.puzzles_with_time_black);
            } else {
                row.getChildAt(i).setBackgroundColor(0);
                row.getChildAt(i).setTag(0);
            }
        }

        // GameMode.TWISTER SECTION
        if (GameMode.TWISTER.equals(mode)) {
            // Twister shifts every row, the new one included, one place left: children A,B,C,D
            // become B,C,D,A, so the black tile in the playable row moves as well.
            for (int i = 0; i < gridLayout.getChildCount(); i++) {
                TableRow currentRow = (TableRow) gridLayout.getChildAt(i);
                View last = currentRow.getChildAt(0);
                currentRow.removeViewAt(0);
                currentRow.addView(last);
            }
        }

    }

    /**
     * Puts the game back to its opening state: counters, diagonal tile pattern, hint blink and a
     * fresh timer for the mode. The timer is built but not started; onClick starts it on the first
     * tap. onCreate, the restart button and RestartClickListener call it.
     */
    final void resetGame() {
        gameOver = false;
        started = false;
        remaining = startCount;
        trackIndex = 0;
        overlayLayout.setVisibility(View.GONE);
        if (errorFlashTimer != null) {
            errorFlashTimer.cancel();
        }
        remainingText.setText(String.valueOf(remaining));

        // Classic and twister show elapsed ms counting up from 0; time mode shows the full
        // duration counting down.
        if (GameMode.CLASSIC.equals(mode) || GameMode.TWISTER.equals(mode)) {
            timerText.setText("0");
        } else if (GameMode.TIME.equals(mode)) {
            timerText.setText(String.valueOf(roundTime));
        }

        // One black tile per row on the diagonal; the bottom row stays empty.
        for (int i = 0; i < gridLayout.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) gridLayout.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                // The listener is set on every tile here, so taps reach onClick from the first
                // reset onward.
                row.getChildAt(j).setOnClickListener(this);
                TextView tile = (TextView) row.getChildAt(j);
                tile.setText("");
                // Row i gets its black tile in column i, labelled with the number of columns to
                // its right; with 4 columns, row 0 reads 3 and row 2 reads 1.
                if (i == j) {
                    if (i < row.getChildCount() - 1) {
                        tile.setText(String.valueOf((row.getChildCount() - j - 1)));
                    }
                    row.getChildAt(j).setBackground(getResources().getDrawable(R.color.puzzles_with_time_black));
                    row.getChildAt(j).setTag(R.color.puzzles_with_time_black);
                } else {
                    row.getChildAt(j).setBackgroundColor(0);
                    row.getChildAt(j).setTag(0);
                }
                if (i == gridLayout.getChildCount() - 1) {
                    row.getChildAt(j).setBackgroundColor(0);
                }

                tile.setTextColor(getResources().getColor(android.R.color.white));

            }
        }

        // The row above the bottom one is the only row where taps count; onClick checks the same
        // index.
        TableRow firstRow = (TableRow) gridLayout.getChildAt(gridLayout.getChildCount() - 2);

        // Blinks the second tile from the right of that row for up to 60 s, until onClick cancels
        // it on the first tap.
        hintFlashTimer = new FlashTimer(this, 60000, 500, firstRow.getChildAt(firstRow.getChildCount() - 2), R.color.puzzles_with_time_black, 0);
        hintFlashTimer.start();

        // Classic and twister get the self-restarting elapsed counter, starting at round 1; time
        // mode gets one countdown of roundTime that ticks every 10 ms.
        if (GameMode.CLASSIC.equals(mode)) {
            gameTimer = new RepeatingCountdown(this, roundTime, 1, 1);
        } else if (GameMode.TIME.equals(mode)) {
            gameTimer = new TimeCountdown(this, roundTime, 10);
        } else if (GameMode.TWISTER.equals(mode)) {
            gameTimer = new RepeatingCountdown(this, roundTime, 1, 1);
        }


    }

    /**
     * When player reached the zero on classic game mode or zero on time mode, game is completed.
     */
    public void finishGame() {
        gameOver = true;
        if (soundEnabled) {
            soundPool.play(winSoundId, 1, 1, 0, 0, 1);
        }

        // Cancelling stops the current round, and gameOver, already set above, keeps a
        // RepeatingCountdown from chaining a new one.
        gameTimer.cancel();


        final Dialog dialog = new Dialog(this, R.style.GameDialog);
        dialog.setContentView(R.layout.crazy_layout_restart_game);
        dialog.setCancelable(false);
        dialogTitle = dialog.findViewById(R.id.dialog_title);
        dialogTitle.setText("Game Completed!! ");

        restartButton = dialog.findViewById(R.id.layout_restart);
        restartButton.setOnClickListener(new FullscreenDismissListener(this, dialog));
        menuButton = dialog.findViewById(R.id.layout_menu);
        menuButton.setOnClickListener(new FullscreenMenuListener(this, dialog));

        dialog.show();


        // Classic and twister score the elapsed ms left on the label; time mode scores the tap
        // count.
        if (mode.equals(GameMode.CLASSIC) || mode.equals(GameMode.TWISTER)) {
            resultScore = Long.parseLong(timerText.getText().toString());
        } else {
            resultScore = remaining;
        }

    }

    /**
     * Handles tile taps and, once the game is over, the menu and restart buttons of the activity
     * layout. A tile tap counts only if its tag is the black colour and it sits in the row above
     * the bottom one; a tap on any other tile ends the game.
     */
    @Override
    public void onClick(View v) {
        Intent intentToBeNewRoot = null;
        if (!gameOver) {
            // The first tap of a game stops the hint blink and starts the timer that resetGame
            // built.
            if (!started) {
                started = true;
                hintFlashTimer.cancel();
                gameTimer.start();
            }
            Random r = new Random();
            TableRow firstRow = (TableRow) gridLayout.getChildAt(gridLayout.getChildCount() - 2);


            if (v.getTag().equals(R.color.puzzles_with_time_black)
                    && firstRow.equals(v.getParent())) {
                // Notes play only once the player has loaded them; trackIndex wraps, so with 8
                // notes index 7 goes back to 0.
                if (music.isLoaded()) {
                    music.play(music.getNotes()[trackIndex]);

                    trackIndex = ++trackIndex % music.getNotes().length;


                }

                // Classic and twister count down from startCount, for example 99 to 98; time mode
                // counts taps up from 0.
                if (GameMode.CLASSIC.equals(mode)
                        || GameMode.TWISTER.equals(mode)) {
                    remainingText.setText(String.valueOf(remaining -= 1));
                } else if (GameMode.TIME.equals(mode)) {
                    remainingText.setText(String.valueOf(remaining += 1));
                }

                v.setBackgroundColor(0);

                // Takes the bottom row off and hands it to addRow, which puts it back on top, so
                // the grid keeps its row count.
                TableRow removed = (TableRow) gridLayout
                        .getChildAt(gridLayout.getChildCount() - 1);
                gridLayout.removeViewAt(gridLayout.getChildCount() - 1);
                addRow(removed);
                // Only the counting-down modes reach 0 here; in time mode the count is at least 1
                // after a tap, so that game ends through TimeCountdown.onFinish.
                if (remaining <= 0) {
                    finishGame();
                }
            } else {
                showFailDialog(v);
            }
        } else {
            // Finishes this screen and brings the menu forward with CLEAR_TOP instead of stacking
            // it on the game.
            if (v.getId() == R.id.layout_menu) {
                intentToBeNewRoot = new Intent(Crazy_FullscreenActivity.this, Crazy_MenuActivity.class);

                Crazy_FullscreenActivity.this.finish();


                intentToBeNewRoot.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intentToBeNewRoot, 1);


            } else if (v.getId() == R.id.layout_restart) {
                resetGame();
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads KEY_CONTADOR and KEY_TIPO_JUEGO as Crazy_MenuActivity puts them, binds the views,
        // loads the two sound effects when sound is on and ends with resetGame, which needs the
        // views found here.
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.crazy_activity_fullscreen);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt gives 0 when the key is absent.
            Integer contador = extras.getInt("KEY_CONTADOR");

            String gameType = extras.getString("KEY_TIPO_JUEGO");
            if (contador != null) {
                launchCount = contador;
                startCount = contador;
                remaining = contador;

                // Time mode reads the number as seconds (33 gives roundTime 33000 ms) and counts
                // taps from 0; a type string that matches no case leaves the mode CLASSIC.
                if (GameMode.TIME.name().equals(gameType)) {
                    mode = GameMode.TIME;
                    startCount = 0;
                    remaining = 0;
                    roundTime = contador * 1000L;
                } else if (GameMode.CLASSIC.name().equals(gameType)) {
                    mode = GameMode.CLASSIC;
                } else if (GameMode.TWISTER.name().equals(gameType)) {
                    mode = GameMode.TWISTER;
                }
            }
        }


        gridLayout = findViewById(R.id.table_layout_grid);
        remainingText = findViewById(R.id.text_view_remaining);
        timerText = findViewById(R.id.text_view_timer);
        overlayLayout = findViewById(R.id.overlay_layout);
        overlayLayout.setVisibility(View.GONE);
        menuButton = findViewById(R.id.layout_menu);
        menuButton.setOnClickListener(this);
        restartButton = findViewById(R.id.layout_restart);
        restartButton.setOnClickListener(this);

        bannerLayout = findViewById(R.id.banner_layout);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        soundEnabled = prefs.getBoolean(Crazy_SettingsActivity.SETTING_SOUND, true);

        if (soundEnabled) {
            // The pool and its sound ids exist only when sound was on at creation; otherwise
            // wrongSoundId and winSoundId stay -1.
            soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
            wrongSoundId = soundPool.load(this, R.raw.error_video, 0);
            winSoundId = soundPool.load(this, R.raw.success_video, 0);

        }

        resetGame();
    }

    @Override
    public void onPause() {
        super.onPause();
        music.release();
    }


    @Override
    public void onResume() {
        super.onResume();


        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        soundEnabled = prefs.getBoolean(Crazy_SettingsActivity.SETTING_SOUND, true);


        music = new SoundPlayer(this);
        music.start();

        Crazy_SettingsActivity.readFullscreenSetting(this);
    }

    @Override
    public void onStart() {
        // The restart needs both started and !gameOver, so an untouched or finished game keeps its
        // timer stopped.
        super.onStart();

        // A time game stopped in onStop goes on with the time that its label still shows.
        if (gameTimer instanceof TimeCountdown && started && !gameOver) {
            gameTimer = new TimeCountdown(this, Long.parseLong(timerText.getText().toString()), 10);
            gameTimer.start();
        }
    }

    @Override
    public void onDestroy() {
        if (soundPool != null) {
            soundPool.release();
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (gameTimer != null) {
            // Only the time-mode countdown stops when the screen is hidden, until onStart; the
            // classic and twister counter keeps running.
            if (gameTimer instanceof TimeCountdown) {
                gameTimer.cancel();
            }
        }
    }

}
