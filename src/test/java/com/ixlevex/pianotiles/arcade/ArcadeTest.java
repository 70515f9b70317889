/*
 * Plays the canvas-based arcade modes on their surface view, with a shadow class handling the
 * canvas drawing. start opens a game and marks its sounds as loaded. frames moves the looper's
 * clock on by milliseconds, tapTile waits for the current tile to come down and then touches it,
 * and private fields are read by reflection. The tests check scores, speed, board rotation, the
 * rush timer, the snow, the taboo tile and the per-mode record on the result screen.
 */
package com.ixlevex.pianotiles.arcade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.ixlevex.pianotiles.GameMode;
import com.ixlevex.pianotiles.R;
import com.ixlevex.pianotiles.TestHost;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CanvasSurfaceViewShadow.class)
public class ArcadeTest {

    private Crazy_ArcadeActivity activity;
    private Crazy_ArcadeSurfaceView view;
    private SoundPool sounds;

    private void start(GameMode mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Crazy_ArcadeActivity.class)
                .putExtra("KEY_CONTADOR", 1).putExtra("KEY_TIPO_JUEGO", mode.name());
        activity = Robolectric.buildActivity(Crazy_ArcadeActivity.class, intent).setup().get();
        // Runs what the surface view posts while it is being created, so that its fields and sound
        // player are ready.
        shadowOf(Looper.getMainLooper()).idle();
        view = activity.findViewById(R.id.pianoTilesSurfaceView);
        sounds = TestHost.loadSounds(ReflectionHelpers.getField(view, "soundPlayer"));
    }

    private static void frames(int n) {
        // One "frame" here is one millisecond of the looper's clock.
        TestHost.idle(n);
    }

    private <T> T field(String name) {
        return ReflectionHelpers.getField(view, name);
    }

    private void touch(float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The first touch of a game starts it, and is then taken as a tap.
        frames(2);
    }

    /**
     * As a player does: waits for the current tile to come down to the lower half, then touches
     * it where it is seen, mirrored while the board is upside down.
     */
    private void tapTile(boolean seenTurned) {
        // Waits at most 200 ms of looper time for the current tile's top edge to reach half the
        // view's height.
        for (int i = 0; i < 200 && view.laneY[(int) field("currentLane")] < view.viewHeight / 2; i++) {
            frames(1);
        }
        int lane = field("currentLane");
        // An eighth of the view's width and height past the tile's top-left corner; for a width of
        // 480 and laneX of 120, x is 180.
        float x = ((float[]) field("laneX"))[lane] + view.viewWidth / 8;
        float y = view.laneY[lane] + view.viewHeight / 8;
        if (seenTurned) {
            // Mirroring through the centre maps x 180 in a 480-wide view to 300, and does the same
            // for y.
            x = view.viewWidth - x;
            y = view.viewHeight - y;
        }
        touch(x, y);
    }

    private int score() {
        return field("score");
    }

    private Intent finScreen() {
        // Polls for up to 1000 ms of looper time, failing if any other activity is started first.
        for (int i = 0; i < 1000; i++) {
            Intent next = TestHost.nextStarted(activity);
            if (next != null) {
                assertEquals(Crazy_ArcadeFinActivity.class.getName(), next.getComponent().getClassName());
                return next;
            }
            frames(1);
        }
        throw new AssertionError("no result screen");
    }

    @Test
    public void arcadeScoresSpeedsUpAndEndsWhenTheTilePassesTheBottom() {
        start(GameMode.ARCADE);
        // Read before any tap so that the speed after two right taps can be compared with it.
        float baseSpeed = field("scrollSpeed");
        tapTile(false);
        tapTile(false);
        assertEquals(2, score());
        assertTrue((float) field("scrollSpeed") > baseSpeed);
        // Ode to Joy opens E E, so two right taps play note_e4 twice.
        assertEquals(2, shadowOf(sounds).getResourcePlaybacks(R.raw.note_e4).size());

        // With no more taps, the next tile is left to go by and the game ends on its own.
        Intent fin = finScreen();
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.error_video));
        int lane = field("currentLane");
        // At the end the missed tile's lane is between a quarter and three eighths of the view's
        // height down.
        assertTrue(view.laneY[lane] >= view.viewHeight / 4 && view.laneY[lane] <= 3 * view.viewHeight / 8);
        assertEquals("ARCADE", fin.getStringExtra("KEY_TIPO_JUEGO"));
        // The score travels as a long extra, and the mode travels by its name.
        assertEquals(2L, fin.getLongExtra("PUNTUACION", -1));
    }

    @Test
    public void inverseTurnsTheBoardAndMirrorsTaps() {
        start(GameMode.ARCADE_INVERSE);
        tapTile(false);
        // A tap at the unmirrored spot misses while the board is turned, and the mirrored tap then
        // scores.
        assertEquals(0, score());
        tapTile(true);
        assertEquals(1, score());
    }

    @Test
    public void crazyTurnsTheBoardNowAndThenAndTapsFollow() {
        start(GameMode.CRAZY);
        // Keeps playing until the board starts turning, for at most 400 taps.
        for (int i = 0; i < 400 && field("state") != GameState.ESTADO_ROTANDO; i++) {
            tapTile(false);
        }
        assertEquals(GameState.ESTADO_ROTANDO, field("state"));
        // 90 ms of looper time is enough for the turn to finish and play to resume.
        frames(90);
        assertEquals(GameState.ESTADO_JUGANDO, field("state"));
        boolean turned = field("inverted");
        // The board counts as inverted exactly when its rotation is 180 mod 360; abs also covers a
        // negative angle.
        assertEquals(turned, Math.abs((float) field("rotation") % 360) == 180);
        int before = score();
        tapTile(turned);
        assertEquals(before + 1, score());
    }

    @Test
    public void rushScoresTheTimeFromTheFirstTouchFrozenAtTheError() throws Exception {
        start(GameMode.RUSH);
        tapTile(false);
        // Real time that passes between the tap and the error, which rushElapsed has to include.
        Thread.sleep(50);
        for (int i = 0; i < 200 && field("state") != GameState.ESTADO_MUESTRA_ERROR; i++) {
            frames(1);
        }
        // The value is taken once the game is showing its error, to compare against the reported
        // score.
        long atError = field("rushElapsed");
        assertTrue(atError >= 50);
        Thread.sleep(50);
        // Another 50 ms of real time must not change the score, so the time stops counting at the
        // error.
        assertEquals(atError, finScreen().getLongExtra("PUNTUACION", -1));
    }

    @Test
    public void christmasPlaysItsOwnTuneUnderFallingSnow() {
        start(GameMode.ARCADE_CHRISTMAS);
        for (int i = 0; i < 3; i++) {
            tapTile(false);
        }
        // Jingle Bells begins E E E where Ode to Joy goes E E F.
        assertEquals(3, shadowOf(sounds).getResourcePlaybacks(R.raw.note_e4).size());
        ParticleField snow = field("christmasDecor");
        assertNotNull(snow);
        // The first flake is followed across one frame.
        Object flake = ((List<?>) ReflectionHelpers.getField(snow, "particles")).get(0);
        float y = ReflectionHelpers.getField(flake, "y");
        float speed = ReflectionHelpers.getField(flake, "speed");
        frames(1);
        float next = ReflectionHelpers.getField(flake, "y");
        // Fallen by its speed, or started again from the top once past the bottom.
        assertTrue(next == y + speed || next < y);
    }

    private static Crazy_ArcadeFinActivity result(GameMode mode, long score) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Crazy_ArcadeFinActivity.class)
                .putExtra("KEY_TIPO_JUEGO", mode.name()).putExtra("PUNTUACION", score);
        return Robolectric.buildActivity(Crazy_ArcadeFinActivity.class, intent).setup().get();
    }

    private static String text(Crazy_ArcadeFinActivity fin, int id) {
        return ((TextView) fin.findViewById(id)).getText().toString();
    }

    @Test
    public void resultScreenKeepsTheHighestScorePerMode() {
        // Scores for the same mode build a record: 42 sets it, 25 leaves it at 42, and 43 raises
        // it to 43.
        Crazy_ArcadeFinActivity first = result(GameMode.ARCADE, 42);
        assertEquals("Arcade", text(first, R.id.gameNameView));
        assertEquals("Score: 42", text(first, R.id.scoreView));
        assertEquals("Record: 42", text(first, R.id.recordView));

        Crazy_ArcadeFinActivity lower = result(GameMode.ARCADE, 25);
        assertEquals("Record: 42", text(lower, R.id.recordView));
        // TABOO keeps its own record, so its 30 is unaffected by the arcade record of 42.
        assertEquals("Record: 30", text(result(GameMode.TABOO, 30), R.id.recordView));
        assertEquals("Record: 43", text(result(GameMode.ARCADE, 43), R.id.recordView));

        // The exit button works even on an instance that was created earlier.
        lower.findViewById(R.id.exitButton).performClick();
        assertTrue(lower.isFinishing());
    }

    @Test
    public void tabooCrossedTileEndsTheGame() {
        start(GameMode.TABOO);
        // Plays on for up to 2000 taps until a hazard tile shows up.
        for (int i = 0; i < 2000 && field("hazard") == null; i++) {
            tapTile(false);
        }
        Tile hazard = field("hazard");
        assertNotNull(hazard);
        int scored = score();
        // Aims at the hazard's own x and its lane's y, using the same eighth-of-the-view offset as
        // tapTile.
        float x = ReflectionHelpers.<Float>getField(hazard, "x") + view.viewWidth / 8;
        touch(x, view.laneY[hazard.lane] + view.viewHeight / 8);
        Intent fin = finScreen();
        assertEquals("TABOO", fin.getStringExtra("KEY_TIPO_JUEGO"));
        // Touching the hazard ends the game without adding to the score.
        assertEquals(scored, fin.getLongExtra("PUNTUACION", -1));
    }
}
