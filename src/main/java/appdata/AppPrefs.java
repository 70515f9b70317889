/*
 * Wraps one private SharedPreferences file so that screens can store and read catalogue data as
 * plain strings.
 */
package appdata;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The catalogue's stored lists and fetch times, kept as strings in SharedPreferences.
 */
public class AppPrefs {

    private final SharedPreferences preferences;

    private AppPrefs(Context context) {
        preferences = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static AppPrefs getInstance(Context context) {
        // A new wrapper is made on every call, but each one opens the same named file, so all of
        // them see the same values.
        return new AppPrefs(context);
    }

    /**
     * A key never written reads as empty.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getString right after this call already sees the new value.
        preferences.edit().putString(key, value).apply();
    }
}
