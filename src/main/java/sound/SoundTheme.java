/*
 * Lists the tunes a SoundPlayer can play, each as a row of note resources that are played in
 * order, one per right tap. DEFAULT has 15 notes over five pitches and CHRISTMAS has 11, and
 * CHRISTMAS never uses note_f4.
 */
package sound;

import com.ixlevex.pianotiles.R;

/**
 * The melody a {@link SoundPlayer} plays, one note sound per right tap. Both tunes are in the
 * public domain.
 */
public enum SoundTheme {

    /**
     * Ode to Joy (Beethoven).
     */
    DEFAULT(R.raw.note_e4, R.raw.note_e4, R.raw.note_f4, R.raw.note_g4, R.raw.note_g4,
            R.raw.note_f4, R.raw.note_e4, R.raw.note_d4, R.raw.note_c4, R.raw.note_c4,
            R.raw.note_d4, R.raw.note_e4, R.raw.note_e4, R.raw.note_d4, R.raw.note_d4),

    /**
     * Jingle Bells (Pierpont).
     */
    CHRISTMAS(R.raw.note_e4, R.raw.note_e4, R.raw.note_e4, R.raw.note_e4, R.raw.note_e4,
            R.raw.note_e4, R.raw.note_e4, R.raw.note_g4, R.raw.note_c4, R.raw.note_d4,
            R.raw.note_e4);

    /**
     * The varargs array itself, kept as it is; SoundPlayer reads it in place and works out which
     * resources to load from it.
     */
    final int[] melody;

    SoundTheme(int... melody) {
        this.melody = melody;
    }
}
