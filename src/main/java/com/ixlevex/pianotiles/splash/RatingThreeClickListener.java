/*
 * Three-star choice. The first three stars get drawables star4, star1 and star3 and the last two
 * get star2; no store page is opened.
 */
package com.ixlevex.pianotiles.splash;

import android.view.View;
import android.widget.ImageView;

import com.ixlevex.pianotiles.R;

class RatingThreeClickListener implements View.OnClickListener {
    final BackActivity activity;
    final ImageView star1;
    final ImageView star2;
    final ImageView star3;
    final ImageView star4;
    final ImageView star5;

    /**
     * The activity is kept only for its resources; the five views are the same row the other
     * rating listeners redraw.
     */
    RatingThreeClickListener(BackActivity a, ImageView s1, ImageView s2, ImageView s3, ImageView s4, ImageView s5) {
        activity = a;
        star1 = s1;
        star2 = s2;
        star3 = s3;
        star4 = s4;
        star5 = s5;
    }

    @Override
    public void onClick(View v) {
        star1.setImageDrawable(activity.getResources().getDrawable(R.drawable.star4));
        star2.setImageDrawable(activity.getResources().getDrawable(R.drawable.star1));
        star3.setImageDrawable(activity.getResources().getDrawable(R.drawable.star3));
        star4.setImageDrawable(activity.getResources().getDrawable(R.drawable.star2));
        star5.setImageDrawable(activity.getResources().getDrawable(R.drawable.star2));
    }
}
