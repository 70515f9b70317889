/*
 * Keeps a fixed set of Particle flakes, built once from a canvas. Each draw call then moves and
 * paints every flake in list order.
 */
package com.ixlevex.pianotiles.arcade;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

public class ParticleField {
    private int count = 40;
    private List<Particle> particles = null;

    /**
     * The canvas must be at least 100 pixels tall and have a nonzero width, since each Particle
     * picks random values bounded by height/100 and by width.
     */
    public ParticleField(Canvas canvas) {
        this.particles = new ArrayList<>();
        for (int i=0; i<count; i++) {
            this.particles.add(new Particle(this, canvas));
        }
    }

    /**
     * Moves every particle one step and draws it.
     */
    public void draw(Canvas canvas) {
        for (Particle particle : particles) {
            particle.draw(canvas);
        }
    }
}
