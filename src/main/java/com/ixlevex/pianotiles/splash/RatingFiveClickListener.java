/*
 * Five-star choice on the rating view. It sets the five star images to a fixed set of drawables,
 * then opens this app's Play Store page through a market URI.
 */
package com.ixlevex.pianotiles.splash;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixlevex.pianotiles.R;

class RatingFiveClickListener implements View.OnClickListener {
    final BackActivity activity;
    final ImageView star1;
    final ImageView star2;
    final ImageView star3;
    final ImageView star4;
    final ImageView star5;

    /**
     * Holds the same five star views as the other rating listeners, so each click redraws the
     * whole row rather than a single star.
     */
    RatingFiveClickListener(BackActivity a, ImageView s1, ImageView s2, ImageView s3, ImageView s4, ImageView s5) {
        activity = a;
        star1 = s1;
        star2 = s2;
        star3 = s3;
        star4 = s4;
        star5 = s5;
    }

    @Override
    public void onClick(View v) {
        star1.setImageDrawable(activity.getResources().getDrawable(R.drawable.star6));
        star2.setImageDrawable(activity.getResources().getDrawable(R.drawable.star1));
        star3.setImageDrawable(activity.getResources().getDrawable(R.drawable.star3));
        star4.setImageDrawable(activity.getResources().getDrawable(R.drawable.star5));
        star5.setImageDrawable(activity.getResources().getDrawable(R.drawable.star4));

        // getPackageName gives this app's own id, so the link always points at this app's listing;
        // with no app that handles market URIs, a long toast is shown.
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }
}
