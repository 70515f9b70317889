/*
 * Shows the end-of-round screen for the arcade game types. The game type from the intent extras
 * picks both a display name and a preference key, and the score extra is shown and saved as the
 * record when it beats the stored one. Records live in the default SharedPreferences, one long per
 * mode, and the record label is read back after any write. The exit button finishes the activity.
 */
package com.ixlevex.pianotiles.arcade;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlevex.pianotiles.Crazy_SettingsActivity;
import com.ixlevex.pianotiles.GameMode;
import com.ixlevex.pianotiles.R;

public class Crazy_ArcadeFinActivity extends Activity  implements View.OnClickListener {

    private RelativeLayout exitButton = null;
    private TextView gameNameView;
    private TextView scoreView;
    private TextView recordView;
    /**
     * Stored record for this game type once onCreate has run; 0 when none was saved.
     */
    private long bestScore = 0;

    public String gameType;
    /**
     * One preference key per game mode; RUSH stores elapsed milliseconds, since the surface view
     * sends rushElapsed as its score, so a longer time counts as a record.
     */
    private final String arcadeRecordKey = "RECORD_TILES_ARCADE";
    private final String christmasRecordKey = "RECORD_TILES_CHRISTMAS";
    private final String crazyRecordKey = "RECORD_TILES_CRAZY";
    private final String inverseRecordKey = "RECORD_TILES_INVERSE";
    private final String rushRecordKey = "RECORD_TILES_RUSH";
    private final String tabooRecordKey = "RECORD_TILES_TABOO";
    boolean running = true;

    @Override
    public void onClick(final View v) {
        // Clicks from any view but the exit button are ignored.
        if (v.getId() == R.id.exitButton) {
            running = false;
            finish();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Obtenemos la referencia del elemento tipoJuego
        gameNameView = findViewById(R.id.gameNameView);
        scoreView = findViewById(R.id.scoreView);
        recordView = findViewById(R.id.recordView);

        //Obtenemos el intent con el que se llama a la actividad
        Intent myIntent = getIntent();
        //y sus extras.
        Bundle extras = myIntent.getExtras();
        String tipoJuego = null;

        //Seleccionamos el tipo segun el string tipoJuego obtenido de los extras
        gameType = extras.getString("KEY_TIPO_JUEGO");

        // extras is dereferenced unchecked, so the intent must carry extras, and KEY_TIPO_JUEGO
        // should hold a GameMode name. This chain and the key chain below must stay in step, and
        // an unknown type shows a fixed fallback label.
        if (GameMode.ARCADE.name().equals(gameType)) {
            tipoJuego = getString(R.string.ResumenArcade_Nombre);
        } else if (GameMode.RUSH.name().equals(gameType)) {
            tipoJuego = getString(R.string.ResumenRush_Nombre);
        } else if (GameMode.ARCADE_CHRISTMAS.name().equals(gameType)) {
            tipoJuego = getString(R.string.ResumenArcadeChristmas_Nombre);
        } else if (GameMode.ARCADE_INVERSE.name().equals(gameType)) {
            tipoJuego = getString(R.string.ResumenArcadeInverse_Nombre);
        } else if (GameMode.CRAZY.name().equals(gameType)) {
            tipoJuego = getString(R.string.ResumenArcadeCrazy_Nombre);
        } else if (GameMode.TABOO.name().equals(gameType)) {
            tipoJuego = getString(R.string.ResumenArcadeTaboo_Nombre);
        } else {
            tipoJuego = "No implementado";
        }
        gameNameView.setText(tipoJuego);
        // Obtenemos la puntuacion que nos envia la actividad Crazy_ArcadeActivity y la informamos en el text view

        long score = extras.getLong("PUNTUACION");
        // The score comes from getLong, which gives 0 when none was sent.
        scoreView.setText(getString(R.string.DialogoPuntuacion) + " " + score);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = null;
        String type = null;
        if (GameMode.ARCADE.name().equals(gameType)) {
            type = arcadeRecordKey;
        } else if (GameMode.RUSH.name().equals(gameType)) {
            type = rushRecordKey;
        } else if (GameMode.ARCADE_CHRISTMAS.name().equals(gameType)) {
            type = christmasRecordKey;
        } else if (GameMode.ARCADE_INVERSE.name().equals(gameType)) {
            type = inverseRecordKey;
        } else if (GameMode.CRAZY.name().equals(gameType)) {
            type = crazyRecordKey;
        } else if (GameMode.TABOO.name().equals(gameType)) {
            type = tabooRecordKey;
        }
        bestScore = sharedPreferences.getLong(type, 0);
        // Only a strictly higher score is saved, and commit writes before the re-read below.
        // Example: stored 40 and score 52 stores and shows 52; score 40 leaves 40.
        if (score > bestScore) {
            editor = sharedPreferences.edit();
            editor.putLong(type, score);
            editor.commit();
        }
        // Re-read so the label shows either the new record or the unchanged one.
        bestScore = sharedPreferences.getLong(type, 0);
        recordView.setText(getString(R.string.RecordTexto) + " " + bestScore);

        //Obtenemos la referencia del boton
        exitButton = findViewById(R.id.exitButton);
        // Le asignamos un listener
        exitButton.setOnClickListener(this);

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
}
