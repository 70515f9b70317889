/*
 * Shows the preferences from R.xml.preferences and applies the fullscreen choice.
 * readFullscreenSetting is static, so the game and menu screens apply the same rule from their
 * onResume. Both settings count as true when they have never been saved.
 */
package com.ixlevex.pianotiles;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.WindowManager;

/**
 * Application settings activity. Mostly sound and display options.
 */
public class Crazy_SettingsActivity extends PreferenceActivity implements
        OnPreferenceClickListener {

    public static final String SETTING_SOUND = "setting_sound";
    public static final String SETTING_FULLSCREEN = "setting_fullscreen";
    boolean initialized = true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);

        // Both keys are expected to exist in the preferences XML.
        findPreference(SETTING_SOUND).setOnPreferenceClickListener(this);
        findPreference(SETTING_FULLSCREEN).setOnPreferenceClickListener(this);
    }

    /**
     * Adds or clears the window's fullscreen flag from the stored value, with fullscreen as the
     * default when the setting has never been saved.
     */
    public static void readFullscreenSetting(Activity a) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(a);

        boolean fullscreen = prefs.getBoolean(Crazy_SettingsActivity.SETTING_FULLSCREEN, true);
        if (fullscreen) {
            a.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            a.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        // Only the fullscreen toggle takes effect at once; the game screen reads the sound setting
        // in its onResume.
        if (SETTING_FULLSCREEN.equals(preference.getKey())) {
            readFullscreenSetting(this);
        }

        // Returning false leaves the click unconsumed, so the preference's own handling goes on.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        readFullscreenSetting(this);
    }

}
