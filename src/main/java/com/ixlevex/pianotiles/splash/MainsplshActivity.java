/*
 * Home screen opened from the start screen, holding ads, a promoted-app card and shortcut buttons.
 * onCreate creates an interstitial and starts loading it, looks up the views, attaches listeners,
 * requests a native ad and fills the app card from the static StartActivity.apps list.
 * populateNativeAd binds a loaded native ad's assets to its view. openMenu launches the menu, then
 * shows the interstitial if it has finished loading. Back leads to BackActivity when an exit list
 * is stored or the network is up; otherwise leaving takes two presses.
 */
package com.ixlevex.pianotiles.splash;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ixlevex.pianotiles.Crazy_MenuActivity;
import com.ixlevex.pianotiles.R;

import java.util.Random;

import appdata.AppConfig;
import appdata.AppPrefs;

public class MainsplshActivity extends AppCompatActivity {

    ImageView permissionButton, showAppsButton, internetCheckButton, webLinkButton;
    LinearLayout appsLayout;
    FrameLayout adContainer;
    LinearLayout placeholderLayout;
    View placeholderView;

    CardView cardView;
    private RatingBar ratingBar;
    private ImageView iconImage;
    private TextView titleText;
    /**
     * Set by the first back press on the offline path; a ResetFlagRunnable bound to this activity
     * is posted 2000 ms later.
     */
    boolean backPressedOnce = false;

    private ImageView retryButton;

    private ImageView bannerImage;
    private TextView playText;
    private AppPrefs prefs;
    private InterstitialAd interstitialAd;

    /**
     * Video ads use the media view and hide the still image. Other ads show their first image and
     * hide the media view.
     */
    void populateNativeAd(UnifiedNativeAd nativeAd,
                          UnifiedNativeAdView adView) {
        VideoController vc = nativeAd.getVideoController();
        // Video lifecycle callbacks go to MainAdLoaderListener and are registered before the video
        // check.
        vc.setVideoLifecycleCallbacks(new MainAdLoaderListener(this));
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            // Without video, the ad must carry at least one image, since get(0) is read with no
            // size check.
            NativeAd.Image mainImageItem = nativeAd.getImages().get(0);
            mainImageView.setImageDrawable(mainImageItem.getDrawable());
        }
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        // A missing icon, price or store is set to GONE, so it takes no space in the layout.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }
        // A missing star rating or advertiser is set to INVISIBLE, so the layout keeps its space.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // setNativeAd comes last, after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd);
    }

    /**
     * interstitialAd must already exist; onCreate creates it just before this call.
     */
    final void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Opens AppConfig.appLink with ACTION_VIEW. When no app handles it, a toast is shown instead
     * of the exception escaping.
     */
    final void openAppLink() {
        Uri uri = Uri.parse(AppConfig.appLink);
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The menu starts first. The interstitial only shows if its load has already finished;
     * otherwise nothing is shown.
     */
    final void openMenu() {
        startActivity(new Intent(MainsplshActivity.this, Crazy_MenuActivity.class));
        showInterstitial();
    }

    /**
     * Online with apps: the card is hidden and the app row shows a random entry. Online with an
     * empty list, or offline: the row is hidden and the card shown.
     */
    private void setupAppCard() {
        if (isNetworkAvailable()) {
            cardView.setVisibility(View.GONE);
            appsLayout.setVisibility(View.VISIBLE);
            // These views are only looked up on the online path, so they stay unset when offline.
            iconImage = this.findViewById(R.id.ad_app_icon);
            ratingBar = this.findViewById(R.id.ad_stars);
            bannerImage = this.findViewById(R.id.image);
            playText = this.findViewById(R.id.play_text);
            titleText = this.findViewById(R.id.appTitle);
            Random rand = new Random();
            if (StartActivity.apps.isEmpty()) {
                appsLayout.setVisibility(View.GONE);
                cardView.setVisibility(View.VISIBLE);
            } else {
                // n is 0, 1 or 2, picked among the first three entries, or fewer if the list is
                // shorter.
                int n = rand.nextInt(Math.min(3, StartActivity.apps.size()));
                RequestBuilder<Bitmap> requestBuilder = Glide.with(this).asBitmap();
                requestBuilder.load(StartActivity.apps.get(n).getIconUrl());
                // The icon is center-cropped and shows the thumbnail until it loads; the banner
                // image has no options.
                requestBuilder.apply(new RequestOptions().centerCrop().placeholder(R.mipmap.thumbnail)).into(iconImage);
                requestBuilder = Glide.with(this).asBitmap();
                requestBuilder.load(StartActivity.apps.get(n).getImageUrl());
                requestBuilder.into(bannerImage);
                titleText.setText(StartActivity.apps.get(n).getAppName());
                // The rating is fixed at 4 for every entry, not taken from the data.
                ratingBar.setRating(4);
                // The listener gets the same index n, so the play text acts on the entry whose
                // icon and title are shown.
                playText.setOnClickListener(new AppOpenClickListener(this, n));
            }
        } else {
            cardView.setVisibility(View.VISIBLE);
            appsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A loaded ad goes to NativeAdLoadedListener and a failure to AdFailedListener. Video options
     * are left at their defaults.
     */
    private void loadNativeAds() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.nativeId));
        builder.forUnifiedNativeAd(new NativeAdLoadedListener(this));
        VideoOptions videoOptions = new VideoOptions.Builder().build();
        NativeAdOptions.Builder adOptions = new NativeAdOptions.Builder();
        adOptions.setVideoOptions(videoOptions);
        builder.withNativeAdOptions(adOptions.build());
        builder.withAdListener(new AdFailedListener(this));
        AdLoader adLoader = builder.build();
        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
    }

    final void shareImage() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_TEXT, AppConfig.shareText);
        // insertImage adds a copy to the shared image store on every share. It returns null on
        // failure, and then the text alone is shared.
        String imagePath = MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeResource(this.getResources(), R.drawable.main_image), null, null);
        if (imagePath == null) {
            share.setType("text/plain");
        } else {
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(imagePath));
        }
        // The chooser lets the user pick any app that accepts this send intent.
        startActivity(Intent.createChooser(share, "Share Image using"));
    }

    /**
     * Each call makes a new ad object with MainAdListener attached; it holds no ad until
     * loadInterstitial runs.
     */
    private InterstitialAd createInterstitial() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial));
        interstitialAd.setAdListener(new MainAdListener(this));
        return interstitialAd;
    }

    /**
     * Skipped silently when the ad is missing or still loading, so callers need no check of their
     * own.
     */
    private void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    public void openMarket() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    public boolean isNetworkAvailable() {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();

    }

    @Override
    public void onBackPressed() {
        // With no stored exit_json and no network, back takes the double-press path. Either one
        // alone opens BackActivity and finishes this screen.
        if (!TextUtils.isEmpty(prefs.getString("exit_json")) || isNetworkAvailable()) {
            Intent intent = new Intent(this, BackActivity.class);
            startActivity(intent);
            finish();
        } else {

            // A second press while the flag is still set falls through to the default back
            // handling.
            if (backPressedOnce) {
                super.onBackPressed();
                return;
            }

            this.backPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // The reset is posted 2000 ms ahead on this thread's looper, which bounds the
            // double-press window.
            new Handler().postDelayed(new ResetFlagRunnable(this), 2000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. The interstitial is created before it is loaded, and prefs is set
        // before any back press reads it. Every view is found before setupAppCard and the
        // listeners use it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_splsh);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        interstitialAd = createInterstitial();
        loadInterstitial();

        prefs = AppPrefs.getInstance(this);
        appsLayout = findViewById(R.id.appsLayout);

        cardView = this.findViewById(R.id.timer_card);
        adContainer = this.findViewById(R.id.unifiedNativeAdContainer);
        placeholderLayout = findViewById(R.id.placeholder_layout);
        placeholderView = findViewById(R.id.placeholder_view);
        permissionButton = findViewById(R.id.message_permission_button);
        retryButton = this.findViewById(R.id.retry_button);
        showAppsButton = findViewById(R.id.more_apps_button);
        internetCheckButton = findViewById(R.id.internet);
        webLinkButton = findViewById(R.id.basketball2);

        permissionButton.setOnClickListener(new PermissionButtonListener(this));
        loadNativeAds();

        // Runs right after the native ad request is sent; the card does not wait for the ad.
        setupAppCard();

        retryButton.setOnClickListener(new RetryLoadListener(this));

        showAppsButton.setOnClickListener(new ShowAppsListener(this));

        internetCheckButton.setOnClickListener(new InternetCheckClickListener(this));

        webLinkButton.setOnClickListener(new WebLinkClickListener(this));

    }

}
