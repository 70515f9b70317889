/*
 * Runs the falling-tiles game: five one-tile rows scroll down the screen, and the player must tap
 * the target row's tile before it scrolls off, after which the row above becomes the target.
 * onDraw holds the per-frame logic, stepping a state machine (start prompt, playing, turning,
 * error replay, end), scrolling rows through updateTiles and painting; onTouchEvent only queues
 * one tap for a later frame. surfaceChanged calls resetGame, which sizes everything from the
 * canvas and starts the timer and sound. After an error the board scrolls until the target row
 * sits in a fixed band, then the result activity opens with the score.
 */
package com.ixlevex.pianotiles.arcade;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixlevex.pianotiles.GameMode;
import com.ixlevex.pianotiles.R;

import java.util.Calendar;
import java.util.Random;

import sound.SoundPlayer;
import sound.SoundTheme;

// implements SurfaceHolder.Callback nos permite recibir informacion acerca de los cambios que se produzcan en nuestro SurfaceView,
public class Crazy_ArcadeSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Degrees added to rotation each frame during a turn; its sign flips at random when a CRAZY
     * turn starts.
     */
    private float rotationSpeed = 2f;
    /**
     * The one TABOO hazard tile, or null; target selection skips its row, and it is drawn by the
     * tile itself.
     */
    private Tile hazard = null;
    /**
     * Index of the row to tap next; a hit moves it to index minus one, wrapping 0 to 4, which is
     * the row just above on screen.
     */
    private int currentLane;
    private int lastLane;
    public Paint tilePaint;
    private Paint whitePaint;
    private Paint textPaint = null;
    private Paint scorePaint;
    private float scrollSpeed;
    private float maxSpeed;
    private float baseSpeed;
    private String gameType;

    private float scrollOffset;
    private int score;
    private int tick = 0;
    /**
     * Set by onTouchEvent and consumed by a playing frame, so at most one tap is handled per
     * frame.
     */
    public boolean tapQueued;
    public float touchX;
    public float touchY = 0;
    public float viewWidth;
    public float viewHeight = 100;
    private boolean touchDown;
    private long touchStartTime;
    private boolean errorState;

    private long rushElapsed = 0;
    private float rotation = 0;
    private boolean inverted;

    private GameState state = GameState.ESTADO_INICIAL;
    private DrawTimer countdownTimer;
    // SoundPlayer reproduce las notas de su array de sonidos
    private SoundPlayer soundPlayer;
    private int musicIndex = 0;
    /**
     * Left edge of each row's only tile: a column from 0 to 3 times viewWidth / 4.
     */
    private float[] laneX = {-1, -1, -1, -1, -1};
    /**
     * Top edge of each row; rows are viewHeight / 4 tall and updateTiles keeps tops within
     * [-viewHeight/4, viewHeight), so five rows fill one cycle of 5/4 of the height.
     */
    public float[] laneY = {-1, -1, -1, -1, -1};
    private Random random = new Random();
    private boolean started = false;

    private ParticleField christmasDecor = null;

    public Crazy_ArcadeSurfaceView(Context context) {
        super(context);
        scrollSpeed = baseSpeed;
        maxSpeed = 16f;
        baseSpeed = 8f;
        viewHeight = 100f;
        rotation = 0f;
        lastLane = 4;
        scrollOffset = 0;
        score = 0;
        tick = 0;

        laneX = new float[]{-1, -1, -1, -1, -1};

        laneY = new float[]{-1, -1, -1, -1, -1};

        random = new Random();

        setupHolder(context);
    }

    public Crazy_ArcadeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollSpeed = baseSpeed;
        maxSpeed = 16f;
        baseSpeed = 8f;
        viewHeight = 100f;
        rotation = 0f;
        lastLane = 4;
        scrollOffset = 0;
        score = 0;
        tick = 0;

        laneX = new float[]{-1, -1, -1, -1, -1};

        laneY = new float[]{-1, -1, -1, -1, -1};

        random = new Random();

        setupHolder(context);
    }

    public Crazy_ArcadeSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scrollSpeed = baseSpeed;
        maxSpeed = 16f;
        baseSpeed = 8f;
        viewHeight = 100f;
        rotation = 0f;
        lastLane = 4;
        scrollOffset = 0;
        score = 0;
        tick = 0;

        laneX = new float[]{-1, -1, -1, -1, -1};

        laneY = new float[]{-1, -1, -1, -1, -1};

        random = new Random();

        setupHolder(context);
    }

    private void setupHolder(Context context) {
        getHolder().addCallback(this);
    }

    public void startCountdown() {
        countdownTimer = new DrawTimer(100000, 1, getHolder(), this);
        countdownTimer.start();
    }

    public void resetGame() { // Aquí se definen las valiables contadoras al comienzo del juego si reiniciamos el juego
        // Runs on every surfaceChanged. The canvas is locked only to read its size and is posted
        // back unchanged. The timer and sounds of a game already running are let go first.
        if (countdownTimer != null) {
            surfaceDestroyed(getHolder());
        }
        laneX = new float[]{-1, -1, -1, -1, -1};
        laneY = new float[]{-1, -1, -1, -1, -1};
        currentLane = 4;
        lastLane = 0;
        score = 0;
        rushElapsed = touchStartTime = 0;
        touchDown = started = errorState = false;
        scrollOffset = 0;
        musicIndex = 0;

        Canvas canvas = getHolder().lockCanvas();
        viewWidth = canvas.getWidth();
        viewHeight = canvas.getHeight();
        // Speeds scale with the screen: for viewHeight 800, rows start at 8 px per frame and may
        // reach 16.
        baseSpeed = viewHeight / 100;
        scrollSpeed = baseSpeed;
        maxSpeed = scrollSpeed * 2;

        tilePaint = new Paint();
        tilePaint.setStyle(Paint.Style.FILL);

        whitePaint = new Paint();
        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setColor(Color.WHITE);

        for (int i = 0; i < laneX.length; ++i) {
            laneX[i] = getRandomPosicion() * (viewWidth / 4);
            // Initial tops are -H/4, 0, H/4, H/2 and 3H/4: row 0 starts just above the screen and
            // row 4, the first target, sits at the bottom.
            laneY[i] = i * viewHeight / 4 - viewHeight / 4;
        }

        if (canvas != null) {
            getHolder().unlockCanvasAndPost(canvas);
        }

        startCountdown();

        // Requires the view to sit in a Crazy_ArcadeActivity started with extras; the mode picks
        // sounds, hazards, scoring and rotation.
        gameType = ((Crazy_ArcadeActivity) getContext()).getExtras().getString("KEY_TIPO_JUEGO");

        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(viewHeight / 16);

        scorePaint = new Paint();
        scorePaint.setColor(Color.RED);
        scorePaint.setTextAlign(Paint.Align.CENTER);
        scorePaint.setFakeBoldText(true);
        scorePaint.setTextSize(viewHeight / 16);
        soundPlayer = GameMode.ARCADE_CHRISTMAS.name().equals(gameType)
                ? new SoundPlayer(getContext(), SoundTheme.CHRISTMAS) : new SoundPlayer(getContext());

        soundPlayer.start();
        state = GameState.ESTADO_INICIAL;
        tapQueued = false;
        inverted = false;
        if (GameMode.ARCADE_INVERSE.name().equals(gameType)) {
            inverted = true;
            rotation = 180;
        }
    }

    private void updateTiles(Canvas canvas) {
        scrollOffset = (scrollOffset
                + scrollSpeed)
                % viewHeight;

        for (int i = 0; i < laneX.length; ++i) {
            // Reaching 5H/4 means the row leaves the bottom this frame and reappears above the
            // top, so it gets a new random column.
            float bottom = laneY[i]
                    + scrollSpeed
                    + viewHeight / 4;
            if (bottom >= viewHeight * 5 / 4) {
                int r = getRandomPosicion();

                laneX[i] = r * viewWidth * 0.25f;

                // A wrapped TABOO row gets a hazard with 20% chance when none exists, in a column
                // redrawn until it differs from the tile's.
                if (GameMode.TABOO.name().equals(gameType)
                    && hazard == null && random.nextFloat() < 0.2f) {
                    int h;
                    do {
                        h = getRandomPosicion();
                    } while (r == h);

                    hazard = new Tile(this, h * viewWidth * 0.25f, i);
                }
            }
            // Adding 5H/4 keeps the dividend positive when scrollSpeed is negative during the
            // error replay, because Java's % keeps the dividend's sign. Example, H 800, top 790,
            // speed 16: (790 + 16 + 200 + 1000) % 1000 = 6, minus 200 gives -194.
            laneY[i] = (laneY[i]
                    + scrollSpeed
                    + viewHeight / 4
                    + viewHeight * 5 / 4)
                    % (viewHeight * 5 / 4);
            laneY[i] -=  viewHeight / 4;
        }

        // The target is lost once its top is within H/16 of the bottom edge, which is past 750 for
        // H 800.
        if (laneY[currentLane] +  viewHeight / 16 > viewHeight) {
            triggerError();
        }
    }

    /**
     * Draws vertical dividers at each quarter of the width, and horizontal lines H/4 apart that
     * follow scrollOffset, wrapped into the screen: for H 800 and offset 50 the first is at (800 +
     * 200 + 50) % 800 = 250.
     */
    private void drawGrid(Canvas canvas) {
        for (int i = 0; i < 4; ++i) {
            if (i < 4) {
                drawLine(canvas, viewWidth * (i + 1) / 4, 0, viewWidth * (i + 1) / 4,  viewHeight);
            }
            float y = ( viewHeight + (i + 1) *  viewHeight / 4 + scrollOffset) %  viewHeight;
            drawLine(canvas, 0, y, viewWidth, y);
        }
    }

    private void drawLine(Canvas canvas, float startX, float startY, float stopX, float stopY) {
        Paint linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(getContext().getResources().getColor(R.color.outline));
        canvas.drawLine(startX, startY, stopX, stopY, linePaint);
    }

    private void drawTile(Canvas canvas, float left, float top, float right, float bottom) {

        // Paint o lapiz que usaremos para pintar la tile o baldosas (mosaico -> tiles)
        if (laneY[currentLane] < top || errorState && laneY[currentLane] == top) {
            // Rows are compared by top, not index: rows lower on screen than the target, which the
            // player has passed, get a transparent paint, and in the error state so does the
            // target's own tile.
            tilePaint.setColor(Color.TRANSPARENT);
        } else {
            // pintamos la tile o baldosa con el color outline
            tilePaint.setColor(getContext().getResources().getColor(R.color.outline));
        }
        // pintamos el rectangulo o lo que sera la tile
        canvas.drawRect(left, top, right, bottom, tilePaint);

    }

    private void drawTiles(Canvas canvas) {

        for (int i = 0; i < laneX.length; ++i) {
            if (hazard != null && hazard.lane == i) {
                continue;
            }
            drawTile(canvas, laneX[i], laneY[i], laneX[i] + viewWidth / 4, laneY[i] +  viewHeight / 4);
        }

        if (hazard != null) {
            hazard.draw(canvas);

            if (hazard.isMissed()) {
                hazard = null;
            }
        }
    }

    private boolean isTapHit(int lane) {
        boolean hit = laneX[lane] <= touchX
                && touchX <= laneX[lane] + viewWidth * 0.25f
                && laneY[lane] <= touchY
                && touchY <= laneY[lane] + viewHeight * 0.25f;

        if (hazard != null && hazard.isTouched()) {
            triggerError();
        }
        return hit;
    }

    private void triggerError() {
        touchDown = false;
        errorState = true;

        soundPlayer.playErrorSound();

        // Full speed toward the replay band [2H/8, 3H/8]: down when the target is above it,
        // otherwise up. For H 800 the band is 100 px and each step 16 px, so the row cannot jump
        // over it.
        scrollSpeed = laneY[currentLane] < 2f *  viewHeight / 8 ? maxSpeed : -maxSpeed;
        state = GameState.ESTADO_MUESTRA_ERROR;
    }

    private void launchFinScreen(boolean animate) {
        touchDown = false;
        errorState = false;
        surfaceDestroyed(null);

        Context context = getContext();
        Intent finIntent =  new Intent(context,  Crazy_ArcadeFinActivity.class);
        finIntent.putExtra("KEY_TIPO_JUEGO", gameType);
        long score = 0;
        // RUSH reports elapsed milliseconds, the other listed modes report tapped tiles, and an
        // unlisted mode reports 0.
        if (GameMode.ARCADE.name().equals(gameType)
            || GameMode.ARCADE_CHRISTMAS.name().equals(gameType)) {
            score = this.score;
        } else if (GameMode.RUSH.name().equals(gameType)) {
            score = this.rushElapsed;
        } else if (GameMode.ARCADE_INVERSE.name().equals(gameType)
            || GameMode.CRAZY.name().equals(gameType)
            || GameMode.TABOO.name().equals(gameType)) {
            score = this.score;
        }
        finIntent.putExtra("PUNTUACION", score);
        // Lanzamos la ventana de fin de juego/ranking.
        context.startActivity(finIntent);
        state = GameState.ESTADO_FIN;
    }

    private void drawScore(Canvas canvas) {
        String scoreText = String.valueOf(score);
        if (GameMode.RUSH.name().equals(gameType)) {
            // The RUSH clock runs from the first touch until triggerError or launchFinScreen
            // clears touchDown.
            if (started && touchDown) {
                rushElapsed = Calendar.getInstance().getTimeInMillis() - touchStartTime;
            }
            scoreText = String.valueOf(rushElapsed);
        }

        // In inverse mode onDraw has already turned the canvas by 180 degrees; turning it back
        // keeps the score readable.
        if (inverted && GameMode.ARCADE_INVERSE.name().equals(gameType)) {
            canvas.save();
            canvas.rotate(180, viewWidth / 2, viewHeight / 2);
        }
        canvas.drawText(scoreText, viewWidth / 2,  viewHeight / 8, scorePaint);
        if (inverted && GameMode.ARCADE_INVERSE.name().equals(gameType)) {
            canvas.restore();
        }
    }

    private void drawPrompt(Canvas canvas) {
        // Hacemos que el texto de prompt parpadee usando como marca de tiempo los milisegundos de
        // la hora del dispositivo.
        if (Calendar.getInstance().get(Calendar.MILLISECOND) / 500 == 1) {
            // MILLISECOND / 500 is 1 from 500 to 999, so the text is white in the first half of
            // each second and transparent in the second.
            tilePaint.setColor(Color.TRANSPARENT);
            canvas.drawRect(laneX[currentLane], laneY[currentLane], laneX[currentLane] + viewWidth / 4, laneY[currentLane] +  viewHeight / 4, tilePaint);
            textPaint.setColor(Color.TRANSPARENT);
        } else {
            textPaint.setColor(Color.WHITE);
        }
        float promptX = laneX[currentLane] + viewWidth / 8;
        // 7H/8 is the middle of the bottom row, where the first target sits; half the text size
        // lowers the baseline to centre the text.
        float promptY =  viewHeight * 7 / 8 + textPaint.getTextSize() / 2;
        if (inverted) {
            canvas.save();
            canvas.rotate(180, promptX, promptY);
        }
        canvas.drawText(getContext().getString(R.string.TiltToStart), promptX, promptY, textPaint);
        if (inverted) {
            canvas.restore();
        }
        drawGrid(canvas);

    }

    private void drawChristmasDecor(Canvas canvas) {
        if (christmasDecor == null) {
            christmasDecor = new ParticleField(canvas);
        }
        christmasDecor.draw(canvas);
    }

    private int getRandomPosicion() {
        return random.nextInt(4);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (GameState.ESTADO_ROTANDO.equals(state)) {
            rotation += rotationSpeed;
            canvas.save();
            canvas.rotate(rotation, viewWidth / 2, viewHeight / 2);
            // With rotationSpeed at 2 or -2, a half turn takes 90 frames. The -180 test is needed
            // because a negative speed drives rotation below 0 and Java's % keeps that sign: from
            // 0 at -2 per frame it reaches -180 and the board ends inverted.
            if (rotation % 360 == 180 || rotation % 360 == -180) {
                state = GameState.ESTADO_JUGANDO;
                inverted = true;
                // The turn below, for an inverted board, takes over from this one.
                canvas.restore();
            } else if (rotation % 360 == 0) {
                state = GameState.ESTADO_JUGANDO;
                inverted = false;
                canvas.restore();
            }
        }

        // Applies the finished turn on every frame; during a turn inverted is false, so this and
        // the turning rotation never stack.
        if (inverted) {
            canvas.save();
            canvas.rotate(rotation, viewWidth / 2, viewHeight / 2);
        }

        canvas.drawBitmap(background, 0, 0, null);
        drawTiles(canvas);
        drawGrid(canvas);
        if (GameState.ESTADO_INICIAL.equals(state)) {
            drawPrompt(canvas);
            hazard = null;
            // The tap stays queued, so the next frame tests it as a hit in the playing state.
            if (tapQueued) {
                state = GameState.ESTADO_JUGANDO;
            }
        } else if (GameState.ESTADO_JUGANDO.equals(state)) {
            if (tapQueued && isTapHit(currentLane)) {
                lastLane = currentLane;
                // When the hazard sits in the row above, the target skips one more row, so the
                // target passes over the hazard's row.
                currentLane = (currentLane + laneX.length - 1) % laneX.length;
                if (hazard != null && hazard.lane == currentLane) {
                    lastLane = currentLane;
                    currentLane = (currentLane + laneX.length - 1) % laneX.length;
                }

                ++score;
                // Adds 1/12 px per tile up to maxSpeed; with base 8 and max 16 the cap comes at 96
                // tiles.
                scrollSpeed = baseSpeed + score / 12f;
                if (scrollSpeed > maxSpeed) {
                    scrollSpeed = maxSpeed;
                }
                // Notes play in order and loop; taps made before the sounds load still score but
                // play nothing.
                if (soundPlayer.isLoaded()) {
                    soundPlayer.play(soundPlayer.getNotes()[musicIndex]);
                    musicIndex = (musicIndex + 1) % soundPlayer.getNotes().length;
                }

                if (GameMode.CRAZY.name().equals(gameType)) {
                    Random rand = new Random();
                    // Defines how often we rotate
                    if (rand.nextInt(20) == 0) {
                        // About one hit in 20 starts a half turn; inverted is cleared so only the
                        // turning code rotates the canvas meanwhile.
                        inverted = false;
                        state = GameState.ESTADO_ROTANDO;
                        if (rand.nextBoolean()) {
                            rotationSpeed = -rotationSpeed;
                        }
                    }
                }
            }
            tapQueued = false;
            updateTiles(canvas);
        } else if (GameState.ESTADO_MUESTRA_ERROR.equals(state)) {
            updateTiles(canvas);
            // The result screen opens once the replay has brought the target row's top into the
            // band from 2H/8 to 3H/8.
            if (laneY[currentLane] >= 2f * viewHeight/8 && laneY[currentLane] <= 3f * viewHeight/8) {
                launchFinScreen(true);
            }
        } else if (GameState.ESTADO_FIN.equals(state)) {

        }
        drawScore(canvas);

        if (GameMode.ARCADE_CHRISTMAS.name().equals(gameType)) {
            drawChristmasDecor(canvas);
        }

        if (inverted) {
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!started) {
                started = true;
                touchDown = true;
                touchStartTime = Calendar.getInstance().getTimeInMillis();
            }

            // Only the first press before a frame consumes it is kept; it is mirrored through the
            // centre when inverted, so hit tests match the rotated board.
            if (!tapQueued) {
                tapQueued = true;
                touchX = event.getX();
                touchY = event.getY();
                if (inverted) {
                    touchX = viewWidth - touchX;
                    touchY = viewHeight - touchY;
                }
            }
        }
        return true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        resetGame();
    }
    private Bitmap background;

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Bitmap source = BitmapFactory.decodeResource(getResources(),  R.drawable.bgsilver);
        // Scales the background to the view's height, keeping its aspect ratio: a 1920 px tall
        // image on a 960 px view gives sf 2 and is halved both ways.
        float sf = (float) source.getHeight() / getHeight();
        background = Bitmap.createScaledBitmap(source,
                Math.round(source.getWidth() / sf),
                Math.round(source.getHeight() / sf),
                true);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        countdownTimer.stop();
        soundPlayer.release();
    }



    }
