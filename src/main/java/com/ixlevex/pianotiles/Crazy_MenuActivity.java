/*
 * Shows the game choices and the ads around them. onCreate loads an interstitial and, when a
 * network is up, a native ad, then wires every mode button and each cell of the custom games table
 * to onClick. onClick maps a view id to a mode and a count and passes them through the
 * KEY_CONTADOR and KEY_TIPO_JUEGO extras to Crazy_FullscreenActivity or Crazy_ArcadeActivity, then
 * shows the interstitial if one has loaded. onResume and onPause create and release the background
 * music player.
 */
package com.ixlevex.pianotiles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ixlevex.pianotiles.arcade.Crazy_ArcadeActivity;

import java.util.ArrayList;
import java.util.List;

import sound.SoundPlayer;

/**
 * Menu activity with all available game modes.
 */
public class Crazy_MenuActivity extends Activity implements OnClickListener {


    private ImageView classicButton;
    private ImageView timeButton;
    private ImageView twisterButton;
    private ImageView arcadeButton;
    private ImageView christmasButton;
    private ImageView settingsButton;
    private ImageView rushButton = null;
    private ImageView crazyButton;
    private ImageView tabooButton;
    private ImageView arcadeInverseButton;
    private SoundPlayer music;
    private InterstitialAd interstitialAd;
    private NativeAdLayout adLayout;
    /**
     * Destroyed in onDestroy; stays null when no network was found in onCreate.
     */
    NativeAd nativeAd;
    private LinearLayout nativeAdView;
    /**
     * Cleared when an arcade-style mode, rush or settings is chosen; classic, time and twister
     * leave it as it is.
     */
    boolean adsEnabled = true;
    String adTag = "FbNative";

    /**
     * Colours the TextView cells from the third-from-last row up to the first and leaves the last
     * two rows alone. The colour depends on the row index plus the number of cells coloured so
     * far, so neighbours alternate across and down: row 2 with two cells gives white, then stripe,
     * and row 1 goes on with stripe, then white.
     */
    private void stripeRows(TableLayout tableLayout) {

        int i = tableLayout.getChildCount() - 3;
        int drawn = 0;
        while (i >= 0) {

            TableRow row = (TableRow) tableLayout.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                View view = row.getChildAt(j);
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    if ((drawn + i) % 2 == 0) {
                        textView.setBackgroundColor(Color.WHITE);
                        textView.setTextColor(Color.BLACK);
                    } else {
                        textView.setBackgroundColor(getResources().getColor(R.color.menu_stripe));
                        textView.setTextColor(Color.WHITE);
                    }
                    drawn++;
                }
            }

            i--;

        }
    }


    /**
     * Fills the native ad container with the loaded ad.
     */
    void populateNativeAd(NativeAd ad) {
        // Detaches the ad from any views it was registered with before, because it is registered
        // again at the end.
        ad.unregisterView();

        // Add the Ad view into the ad container.
         adLayout = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.crazy_native_ad_layout, adLayout, false);
        adLayout.addView(nativeAdView);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        // The options icon is built against the ad layout and replaces whatever the choices
        // container held.
        AdOptionsView adOptionsView = new AdOptionsView(this, ad, adLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text.
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        // Clickable areas of the ad.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button are in the clickable list; the media and
        // icon views are passed for display.
        ad.registerViewForInteraction(nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Launches the arcade screen with the count and the mode name; the interstitial, if loaded, is
     * shown right after the launch request.
     */
    private void startArcadeGame(GameMode gameMode, int i) {
        Intent intent = new Intent(Crazy_MenuActivity.this,
                Crazy_ArcadeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_CONTADOR", i);
        bundle.putString("KEY_TIPO_JUEGO", gameMode.name());
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
        showInterstitial();
    }

    /**
     * Uses the same extras as the arcade launcher; Crazy_FullscreenActivity reads the count as
     * tiles for classic and twister and as seconds for time.
     */
    private void startFullscreenGame(GameMode gameMode, int i) {
        Intent intent = new Intent(Crazy_MenuActivity.this,
                Crazy_FullscreenActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_CONTADOR", i);
        bundle.putString("KEY_TIPO_JUEGO", gameMode.name());
        intent.putExtras(bundle);

        startActivityForResult(intent, 1);
        showInterstitial();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.layout_classic) {
            startFullscreenGame(GameMode.CLASSIC, 99);
        } else if (v.getId() == R.id.layout_time) {
            startFullscreenGame(GameMode.TIME, 33);

        } else if (v.getId() == R.id.layout_twister) {
            startFullscreenGame(GameMode.TWISTER, 99);
        } else if (v.getId() == R.id.layout_arcade) {
            adsEnabled = false;
            startArcadeGame(GameMode.ARCADE, 1);
        } else if (v.getId() == R.id.layout_arcade_inverse) {
            adsEnabled = false;
            startArcadeGame(GameMode.ARCADE_INVERSE, 1);
        } else if (v.getId() == R.id.layout_crazy) {
            adsEnabled = false;
            startArcadeGame(GameMode.CRAZY, 1);
        } else if (v.getId() == R.id.iv_menu_settings) {
            adsEnabled = false;
            openSettings();
        } else if (v.getId() == R.id.iv_arcade_math) {
            adsEnabled = false;
            startArcadeGame(GameMode.RUSH, 1);
        } else if (v.getId() == R.id.layout_arcade_christmas) {
            adsEnabled = false;
            startArcadeGame(GameMode.ARCADE_CHRISTMAS, 1);
        } else if (v.getId() == R.id.layout_taboo) {
            adsEnabled = false;
            startArcadeGame(GameMode.TABOO, 1);
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.crazy_menu_activity);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The interstitial is requested at once; showInterstitial skips it until loading has
        // finished.
        interstitialAd = createInterstitial();
        loadInterstitial();


        christmasButton = findViewById(R.id.layout_arcade_christmas);

        christmasButton.setOnClickListener(this);


        loadNativeAd();

        // One Animation object is shared by every mode button, so they all slide in together.
        Animation in = AnimationUtils.loadAnimation(this, R.anim.abc_slide_in_top);

        christmasButton.setAnimation(in);


        classicButton = findViewById(R.id.layout_classic);
        classicButton.setOnClickListener(this);
        classicButton.setAnimation(in);

        timeButton = findViewById(R.id.layout_time);
        timeButton.setOnClickListener(this);
        timeButton.setAnimation(in);

        twisterButton = findViewById(R.id.layout_twister);
        twisterButton.setOnClickListener(this);
        twisterButton.setAnimation(in);

        arcadeButton = findViewById(R.id.layout_arcade);
        arcadeButton.setOnClickListener(this);
        arcadeButton.setAnimation(in);

        arcadeInverseButton = findViewById(R.id.layout_arcade_inverse);
        arcadeInverseButton.setOnClickListener(this);
        arcadeInverseButton.setAnimation(in);

        crazyButton = findViewById(R.id.layout_crazy);
        crazyButton.setOnClickListener(this);
        crazyButton.setAnimation(in);

        tabooButton = findViewById(R.id.layout_taboo);
        tabooButton.setOnClickListener(this);
        tabooButton.setAnimation(in);

        rushButton = findViewById(R.id.iv_arcade_math);
        rushButton.setOnClickListener(this);
        rushButton.setAnimation(in);

        settingsButton = findViewById(R.id.iv_menu_settings);
        settingsButton.setOnClickListener(this);

        TableLayout customGamesTable = findViewById(R.id.table_custom_games);

        stripeRows(customGamesTable);

        // Every TextView or LinearLayout cell in every row, the last two rows included, is sent to
        // onClick.
        for (int i = 0; i < customGamesTable.getChildCount(); i++) {
            TableRow tableRow = (TableRow) customGamesTable.getChildAt(i);
            for (int j = 0; j < tableRow.getChildCount(); j++) {
                View view = tableRow.getChildAt(j);
                if (view instanceof TextView || view instanceof LinearLayout) {
                    view.setOnClickListener(this);
                }
            }

        }

    }


    @Override
    public void onPause() {
        super.onPause();

        music.release();

    }

    @Override
    public void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        classicButton.setVisibility(View.VISIBLE);
        timeButton.setVisibility(View.VISIBLE);
        twisterButton.setVisibility(View.VISIBLE);
        rushButton.setVisibility(View.VISIBLE);

        music = new SoundPlayer(this);
        music.start();

        Crazy_SettingsActivity.readFullscreenSetting(this);

    }

    /**
     * Opens settings with request code 1, as the game launches do, and shows the interstitial if
     * one has loaded.
     */
    private void openSettings() {
        Intent intent = new Intent(Crazy_MenuActivity.this,
                Crazy_SettingsActivity.class);
        startActivityForResult(intent, 1);
        showInterstitial();
    }

    private InterstitialAd createInterstitial() {
        InterstitialAd ad = new InterstitialAd(this);
        ad.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        // A failed load is not retried; each closed ad requests the next one.
        ad.setAdListener(new MenuAdListener(this));
        return ad;
    }

    /**
     * Requests a new interstitial with a default request.
     */
    final void loadInterstitial() {
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        interstitialAd.loadAd(adRequest);
    }


    /**
     * Does nothing unless an ad has finished loading, so a launch never waits for one.
     */
    private void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Asks for a native ad only when isNetworkAvailable is true; offline, the container is hidden
     * and nativeAd stays null.
     */
    private void loadNativeAd() {
        adLayout = findViewById(R.id.native_ad_container);
        boolean isConnected = isNetworkAvailable();
        if (isConnected) {
            adLayout.setVisibility(View.VISIBLE);
            nativeAd = new NativeAd(this, getString(R.string.native_ad_unit_id));
            nativeAd.setAdListener(new MenuNativeAdListener(this));
            nativeAd.loadAd();
        }
        else
            adLayout.setVisibility(View.GONE);



    }


    /**
     * True only for an active network that is connected or connecting; no active network gives
     * false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
