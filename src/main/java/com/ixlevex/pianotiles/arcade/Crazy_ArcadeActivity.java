/*
 * Shows the arcade game surface full screen and keeps the starting intent's extras, which the
 * surface view reads the game type from through getExtras. On pause it drops the surface's drawing
 * cache, and on each resume it passes itself to Crazy_SettingsActivity.readFullscreenSetting.
 */
package com.ixlevex.pianotiles.arcade;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ixlevex.pianotiles.Crazy_SettingsActivity;
import com.ixlevex.pianotiles.R;

/**
 * Activity that hosts the arcade {@link Crazy_ArcadeSurfaceView} game surface and exposes
 * the extras of the intent that started it.
 */
public class Crazy_ArcadeActivity extends Activity {

    private Crazy_ArcadeSurfaceView surfaceView;

    public Bundle getExtras() {
        return extras;
    }

    private Bundle extras;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arcade);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        surfaceView = findViewById(R.id.pianoTilesSurfaceView);
        container = findViewById(R.id.bannerContainer);

        // Read by Crazy_ArcadeSurfaceView.resetGame, which casts its context to this activity;
        // null when the intent carries no extras.
        extras = getIntent().getExtras();

    }

    @Override
    public void onPause() {
        super.onPause();
        surfaceView.destroyDrawingCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        Crazy_SettingsActivity.readFullscreenSetting(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    private LinearLayout container;
}
