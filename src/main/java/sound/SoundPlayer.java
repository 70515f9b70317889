/*
 * Loads a theme's note sounds and one error sound into a SoundPool, then plays them on request.
 * start must run before isLoaded can return true and before play, playErrorSound or release,
 * because all of them use the pool it creates. Each load raises a pending count and each
 * successful load-complete callback lowers it. notes maps every position of the melody to a loaded
 * sound id, so a caller can step through getNotes to play the tune one note per tap.
 */
package sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.ixlevex.pianotiles.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays the notes of a {@link SoundTheme}'s melody, one per call, and the error sound.
 */
public class SoundPlayer implements SoundPool.OnLoadCompleteListener {

    private final Context context;
    private final SoundTheme theme;
    private SoundPool soundPool;
    private int[] notes;
    private int errorSoundId;
    /**
     * Loads begun and not yet reported done; it only goes down for a callback with status 0, so a
     * load that fails keeps it above zero.
     */
    private int loading;

    public SoundPlayer(Context context) {
        this(context, SoundTheme.DEFAULT);
    }

    public SoundPlayer(Context context, SoundTheme theme) {
        this.context = context;
        this.theme = theme;
    }

    /**
     * Loads each note sound of the melody once, and the error sound.
     */
    public void start() {
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(this);
        // Maps a raw resource to its sound id so that a note repeated in the melody is loaded only
        // once. For DEFAULT, its 15 notes use 5 distinct resources, so 5 note loads plus the error
        // sound make 6.
        Map<Integer, Integer> loaded = new HashMap<>();
        notes = new int[theme.melody.length];
        for (int i = 0; i < notes.length; i++) {
            Integer soundId = loaded.get(theme.melody[i]);
            if (soundId == null) {
                soundId = load(theme.melody[i]);
                loaded.put(theme.melody[i], soundId);
            }
            notes[i] = soundId;
        }
        // Loaded after the notes, through the same counter, so isLoaded also waits for the error
        // sound.
        errorSoundId = load(R.raw.error_video);
    }

    private int load(int resId) {
        // Counted before the pool is asked, so the count is already raised by the time the
        // load-complete callback can lower it.
        loading++;
        return soundPool.load(context, resId, 1);
    }

    @Override
    public void onLoadComplete(SoundPool pool, int sampleId, int status) {
        if (status == 0) {
            loading--;
        }
    }

    /**
     * True once every sound of the theme has loaded.
     */
    public boolean isLoaded() {
        // The null check keeps this false before start has run, since loading is also 0 then.
        return soundPool != null && loading == 0;
    }

    /**
     * The loaded sounds in the order of the melody.
     */
    public int[] getNotes() {
        return notes;
    }

    public void play(int soundId) {
        // Full volume on both channels, priority 0, no loop (0) and normal rate (1).
        soundPool.play(soundId, 1, 1, 0, 0, 1);
    }

    public void playErrorSound() {
        play(errorSoundId);
    }

    public void release() {
        // Frees the pool's sounds; nothing here clears soundPool, so play must not be called
        // afterwards.
        soundPool.release();
    }
}
