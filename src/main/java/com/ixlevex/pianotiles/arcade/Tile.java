/*
 * Draws one tile in a lane and reports whether it was missed or touched. Each frame it reads its
 * vertical position from the view's shared laneY array.
 */
package com.ixlevex.pianotiles.arcade;

import android.graphics.Canvas;
import android.graphics.Color;

import com.ixlevex.pianotiles.R;

class Tile {

	final Crazy_ArcadeSurfaceView surfaceView;
	private float lastY;
	public int lane = -1;
	private boolean missed = false;
	private float x = -1;

	public Tile(Crazy_ArcadeSurfaceView theSurfaceView, float x, int lane) {

		this.surfaceView = theSurfaceView;
		// Because lastY starts at minus the view height, the first frame only counts as a miss if
		// the lane is already higher than that.
		lastY = -surfaceView.viewHeight;
		this.x = x;
		this.lane = lane;

	}

	public void draw(Canvas canvas) {
		float y = surfaceView.laneY[this.lane];
		// A miss is latched once the tile's top goes below the view, or once the lane's y drops
		// under last frame's value, as when the lane jumps back up; nothing clears it.
		if(y > surfaceView.viewHeight || y < lastY) {
			missed = true;
		}
		surfaceView.tilePaint.setColor(surfaceView.getContext().getResources().getColor(R.color.tile_beam));
		canvas.drawRect(x, y, x + surfaceView.viewWidth*0.25f, y + surfaceView.viewHeight*0.25f, surfaceView.tilePaint);

		surfaceView.tilePaint.setColor(Color.WHITE);
		float cx = x + surfaceView.viewWidth*0.125f, cy = y + surfaceView.viewHeight*0.125f;
		float sw = surfaceView.viewWidth*0.2f, sh = surfaceView.viewHeight*0.03f;

		canvas.save();
		// The rotations add up: 45 degrees, then 90 more, puts the bars at 45 and 135 degrees, an
		// X; restore undoes both.
		float[] degrees = new float[] { 45, 90 };
		for (float degree : degrees) {
			canvas.rotate(degree, cx, cy);
			canvas.drawRect(cx-sw*0.5f, cy-sh*0.5f, cx+sw*0.5f, cy+sh*0.5f, surfaceView.tilePaint);
		}
		canvas.restore();

		lastY = surfaceView.laneY[lane];
	}

	public boolean isMissed() {
		return missed;
	}

	/**
	 * The hit box is a quarter of the view wide and a quarter tall, with inclusive edges.
	 */
	public boolean isTouched() {
		if((x <= surfaceView.touchX && surfaceView.touchX <= x+ surfaceView.viewWidth*0.25f)
			&& (surfaceView.laneY[lane] <= surfaceView.touchY && surfaceView.touchY <= surfaceView.laneY[lane]+ surfaceView.viewHeight*0.25f)) {
			return true;
		}
		return false;
	}
}
