/*
 * Drives the grid-based game screen through Robolectric for the classic, time and twister modes.
 * start builds the screen from the same two extras that the menu sends and marks its melody sounds
 * as loaded, and helpers find tiles by their colour tag and read the screen's text. Clicks, the
 * main looper's clock and lifecycle calls then check the counters, the dialogs, the sounds and the
 * order of the rows.
 */
package com.ixlevex.pianotiles;

import static com.ixlevex.pianotiles.TestHost.idle;
import static com.ixlevex.pianotiles.TestHost.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GridGameTest {

    private ActivityController<Crazy_FullscreenActivity> controller;
    private Crazy_FullscreenActivity game;
    private SoundPool notes;

    private void start(GameMode mode, int count) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Crazy_FullscreenActivity.class)
                .putExtra("KEY_CONTADOR", count).putExtra("KEY_TIPO_JUEGO", mode.name());
        // setup runs create, start and resume, so the board is laid out and clickable once this
        // returns.
        controller = Robolectric.buildActivity(Crazy_FullscreenActivity.class, intent).setup();
        game = controller.get();
        // Without this the player's sounds would never finish loading, since Robolectric's pool
        // only reports loads that the test tells it about.
        notes = TestHost.loadSounds(ReflectionHelpers.getField(game, "music"));
    }

    private TableLayout grid() {
        return game.findViewById(R.id.table_layout_grid);
    }

    /**
     * A tile of the row second from the bottom: the black one, or another.
     */
    private View tile(boolean black) {
        // Targets the row second from the bottom, which is where the next tile to tap is expected
        // to be.
        TableRow row = (TableRow) grid().getChildAt(grid().getChildCount() - 2);
        for (int i = 0; i < row.getChildCount(); i++) {
            // Black tiles carry the colour resource id as their tag, so a tile with any other tag,
            // or no tag, counts as a tile that isn't black.
            if (black == Integer.valueOf(R.color.puzzles_with_time_black).equals(row.getChildAt(i).getTag())) {
                return row.getChildAt(i);
            }
        }
        throw new AssertionError("no such tile");
    }

    private String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private static String dialogTitle() {
        // GameDialog, a Material dialog theme, floats the window; the app's own theme does not.
        assertTrue(ShadowDialog.getLatestDialog().getWindow().isFloating());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString();
    }

    @Test
    public void classicCountsDownPlaysTheMelodyAndCompletes() {
        start(GameMode.CLASSIC, 99);
        // A single right tap lowers the counter from 99 to 98.
        tile(true).performClick();
        assertEquals("98", text(R.id.text_view_remaining));
        idle(1500);
        // Taps 2 to 4; together with the first tap they play E, E, F, G, giving the counts checked
        // below.
        for (int i = 1; i < 4; i++) {
            tile(true).performClick();
        }
        // Ode to Joy begins E E F G.
        assertEquals(2, shadowOf(notes).getResourcePlaybacks(R.raw.note_e4).size());
        assertEquals(1, shadowOf(notes).getResourcePlaybacks(R.raw.note_f4).size());
        assertEquals(1, shadowOf(notes).getResourcePlaybacks(R.raw.note_g4).size());
        // Taps 5 to 99, so 99 right taps in all bring the counter to 0 and end the game.
        for (int i = 4; i < 99; i++) {
            tile(true).performClick();
        }
        assertEquals("0", text(R.id.text_view_remaining));
        assertEquals("Game Completed!! ", dialogTitle());
        // The 1500 ms idled before the second tap has to show up in the final time, so the clock
        // must be driven by the looper's time.
        assertTrue(Long.parseLong(text(R.id.text_view_timer)) >= 1500);
        SoundPool effects = ReflectionHelpers.getField(game, "soundPool");
        assertTrue(shadowOf(effects).wasResourcePlayed(R.raw.success_video));
    }

    @Test
    public void wrongTileStopsTheClockBlinksAndFails() {
        start(GameMode.CLASSIC, 99);
        tile(true).performClick();
        idle(500);
        // Taken before the click so that its background can be compared before and after the
        // blink.
        View wrong = tile(false);
        wrong.performClick();
        SoundPool effects = ReflectionHelpers.getField(game, "soundPool");
        assertTrue(shadowOf(effects).wasResourcePlayed(R.raw.error_video));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Game Over", dialogTitle());
        String stopped = text(R.id.text_view_timer);
        Object before = wrong.getBackground();
        // Half a second later the timer text must be unchanged while the wrong tile's background
        // has changed.
        idle(500);
        assertEquals(stopped, text(R.id.text_view_timer));
        assertNotEquals(before, wrong.getBackground());
    }

    @Test
    public void timeCountsUpUntilTheTimeRunsOut() {
        start(GameMode.TIME, 33);
        for (int i = 0; i < 3; i++) {
            tile(true).performClick();
        }
        assertEquals("3", text(R.id.text_view_remaining));
        // 20 s counts, then the 60 s spent paused and stopped must not count: 20 + 12 = 32 s of
        // visible time shows no dialog, and 1.1 s more does, so the end falls between 32 and 33.1
        // s, with 33 being the count passed in.
        idle(20000);
        // While the game is out of sight the clock waits, and then goes on from where it stood.
        controller.pause().stop();
        idle(60000);
        assertNull(ShadowDialog.getLatestDialog());
        // restart and resume, in that order, mirror how Android brings a stopped activity back to
        // the front.
        controller.restart().resume();
        idle(12000);
        assertNull(ShadowDialog.getLatestDialog());
        idle(1100);
        assertEquals("Game Completed!! ", dialogTitle());
        assertEquals("0", text(R.id.text_view_timer));
    }

    @Test
    public void twisterMovesEveryRowOnePlaceLeft() {
        start(GameMode.TWISTER, 99);
        TableRow top = (TableRow) grid().getChildAt(0);
        View[] before = {top.getChildAt(0), top.getChildAt(1), top.getChildAt(2), top.getChildAt(3)};
        tile(true).performClick();
        // After one tap the old top row sits one place lower, so a new row has taken index 0.
        assertSame(top, grid().getChildAt(1));
        for (int i = 0; i < 4; i++) {
            // Position i now holds what was at i + 1, wrapping at 4: a row a b c d becomes b c d
            // a.
            assertSame(before[(i + 1) % 4], top.getChildAt(i));
        }
    }

    @Test
    public void dialogRestartResetsAndMenuReturns() {
        start(GameMode.CLASSIC, 99);
        tile(true).performClick();
        tile(true).performClick();
        idle(300);
        tile(false).performClick();
        Dialog failed = ShadowDialog.getLatestDialog();
        // Restart must close the dialog and put both counters back to their starting values, and
        // the game must then accept a right tap again.
        failed.findViewById(R.id.layout_restart).performClick();
        assertFalse(failed.isShowing());
        assertEquals("99", text(R.id.text_view_remaining));
        assertEquals("0", text(R.id.text_view_timer));
        tile(true).performClick();
        assertEquals("98", text(R.id.text_view_remaining));

        // A wrong tap on the restarted game opens the fail dialog again, this time to test its
        // menu button.
        tile(false).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_menu).performClick();
        Intent menu = nextStarted(game);
        assertEquals(Crazy_MenuActivity.class.getName(), menu.getComponent().getClassName());
        // CLEAR_TOP means the menu already on the back stack is reused, and the game screen closes
        // itself.
        assertTrue((menu.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(game.isFinishing());
    }

    @Test
    public void soundOffPlaysNoEffects() {
        // commit writes synchronously, so the setting is in place before the screen reads it in
        // onCreate.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(Crazy_SettingsActivity.SETTING_SOUND, false).commit();
        start(GameMode.CLASSIC, 99);
        // With sound off the effects pool is never made, so a wrong tap has to reach Game Over
        // without touching it.
        assertNull(ReflectionHelpers.getField(game, "soundPool"));
        tile(false).performClick();
        assertEquals("Game Over", dialogTitle());
    }
}
