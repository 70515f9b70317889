/*
 * Checks the main menu and the settings screen. The first test taps each game button and reads the
 * game class, mode name and starting count from the intent that button starts, then opens settings
 * by touching the word on its button. The second test checks that the fullscreen preference is
 * applied to the window on each resume, for both the settings screen and the menu, and that the
 * setting persists from one to the other.
 */
package com.ixlevex.pianotiles;

import static com.ixlevex.pianotiles.TestHost.nextStarted;
import static com.ixlevex.pianotiles.TestHost.tapWord;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import com.ixlevex.pianotiles.arcade.Crazy_ArcadeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void eachModeImageStartsItsGameAndSettingsOpen() {
        Crazy_MenuActivity menu = Robolectric.setupActivity(Crazy_MenuActivity.class);
        // Each row is button id, activity class, mode and KEY_CONTADOR: 99 for classic and
        // twister, 33 for time, and 1 for every canvas mode.
        Object[][] modes = {
                {R.id.layout_classic, Crazy_FullscreenActivity.class, GameMode.CLASSIC, 99},
                {R.id.layout_time, Crazy_FullscreenActivity.class, GameMode.TIME, 33},
                {R.id.layout_twister, Crazy_FullscreenActivity.class, GameMode.TWISTER, 99},
                {R.id.layout_arcade, Crazy_ArcadeActivity.class, GameMode.ARCADE, 1},
                {R.id.layout_arcade_inverse, Crazy_ArcadeActivity.class, GameMode.ARCADE_INVERSE, 1},
                {R.id.layout_crazy, Crazy_ArcadeActivity.class, GameMode.CRAZY, 1},
                {R.id.iv_arcade_math, Crazy_ArcadeActivity.class, GameMode.RUSH, 1},
                {R.id.layout_arcade_christmas, Crazy_ArcadeActivity.class, GameMode.ARCADE_CHRISTMAS, 1},
                {R.id.layout_taboo, Crazy_ArcadeActivity.class, GameMode.TABOO, 1},
        };
        for (Object[] mode : modes) {
            menu.findViewById((Integer) mode[0]).performClick();
            // nextStarted skips the permission requests that the start screen can queue ahead of
            // the game's intent.
            Intent game = nextStarted(menu);
            assertEquals(((Class<?>) mode[1]).getName(), game.getComponent().getClassName());
            assertEquals(((GameMode) mode[2]).name(), game.getStringExtra("KEY_TIPO_JUEGO"));
            assertEquals(mode[3], game.getIntExtra("KEY_CONTADOR", -1));
        }
        // Touches the label at its on-screen position, so the tap only lands if the settings
        // button receives touches there.
        tapWord(menu.findViewById(R.id.iv_menu_settings), "Settings");
        assertEquals(Crazy_SettingsActivity.class.getName(), nextStarted(menu).getComponent().getClassName());
    }

    private static boolean fullscreen(Activity activity) {
        // Reads the window flag directly, as that is what a resume is expected to set or clear.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    @Test
    public void fullscreenSwitchAppliesWhenEachScreenResumes() {
        ActivityController<Crazy_SettingsActivity> settings =
                Robolectric.buildActivity(Crazy_SettingsActivity.class).setup();
        CheckBoxPreference sound = (CheckBoxPreference) settings.get().findPreference(Crazy_SettingsActivity.SETTING_SOUND);
        // Sound starts checked, matching the default that the game screens rely on.
        assertTrue(sound.isChecked());
        CheckBoxPreference switchPreference =
                (CheckBoxPreference) settings.get().findPreference(Crazy_SettingsActivity.SETTING_FULLSCREEN);
        // The flag changes only on the pause and resume that follow, not when the box is
        // unchecked.
        switchPreference.setChecked(false);
        settings.pause().resume();
        assertEquals(false, fullscreen(settings.get()));

        // A fresh menu reads the same default preferences, so it also starts out not fullscreen.
        ActivityController<Crazy_MenuActivity> menu = Robolectric.buildActivity(Crazy_MenuActivity.class).setup();
        assertEquals(false, fullscreen(menu.get()));
        // Committed straight to preferences, with no settings screen involved, to show that the
        // menu reads it on resume.
        PreferenceManager.getDefaultSharedPreferences(menu.get()).edit()
                .putBoolean(Crazy_SettingsActivity.SETTING_FULLSCREEN, true).commit();
        menu.pause().resume();
        assertTrue(fullscreen(menu.get()));
    }
}
