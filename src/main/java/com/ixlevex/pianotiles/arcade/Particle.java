package com.ixlevex.pianotiles.arcade;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

class Particle {
    private float x;
    private float y;
    private float speed;
    private float size;
    private Paint paint = null;
    ParticleField parent;

    public Particle(ParticleField parent, Canvas canvas) {
        this.parent = parent;
        this.paint  = null;
        this.speed = -1;
        this.paint = new Paint();
        this.paint.setColor(Color.WHITE);
        this.paint.setAntiAlias(true);
        this.paint.setShadowLayer(2f, 3f, 3f, 0xFFCCCCCC);
        this.reset(canvas);
    }

    /**
     * Falls by its speed and is drawn as a flake of its size; once it leaves the canvas it starts
     * again from the top.
     */
    void draw(Canvas canvas) {
        y += speed;
        if (y - size > canvas.getHeight()) {
            reset(canvas);
        }
        canvas.drawCircle(x, y, size, paint);
    }

    private void reset(Canvas canvas) {
        Random r = new Random();
        // Needs a canvas at least 100 px tall: below that, stage is 0 and nextInt(0) throws
        // IllegalArgumentException.
        int stage = canvas.getHeight()/100;

        size = r.nextInt(stage) + 3;
        x = r.nextInt(canvas.getWidth());
        // For 1920 px, stage is 19: y starts between -19 and -1, size is 3..21, speed is 1..19.
        y = r.nextInt(stage) -stage;
        speed = r.nextInt(stage) + 1;
    }
}
