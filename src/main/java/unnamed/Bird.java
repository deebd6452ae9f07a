/*
 * Keeps x and y positions for birds that all draw with one shared Sprite, moves them left on each
 * AnimationTask tick and sends any bird that passes the left edge to a new random spot right of
 * the screen. The static count and paused fields are shared with other classes, and reset must run
 * before paint or update because it creates the position arrays.
 */
package unnamed;

import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import telrivan.GameCanvas;
import telrivan.ScreenSize;

/**
 * Animated sprite that scrolls to the left and is moved to a new random
 * position once it has left the screen.
 *
 * See AnimationTask, the timer task that drives the movement.
 */
public final class Bird {
    Sprite sprite;
    private int maxX = ScreenSize.width;
    private int maxY = ScreenSize.height;
    /**
     * Static, so one flag pauses every bird; whichever AnimationTask counts 30 paused ticks first
     * clears it.
     */
    public static boolean paused = false;
    private Timer timer;
    public int[] xPositions;
    public int[] yPositions;
    /**
     * The constructor copies GameCanvas.birdCount here, while reset and ScrollingObstacle.reset
     * set it to 1, so the last of these calls decides how many positions paint and update walk.
     */
    public static int count = 1;
    private int speed = 2;
    private int period = 50;
    private int[] frames;

    public Bird() {
        this.frames = new int[]{0, 1, 2};
        count = GameCanvas.birdCount;
    }

    /**
     * Fills three distinct x values and keeps the third, then refills the same array with y values
     * and keeps the second, whose range starts where the first pick's range ended.
     */
    final void reset() {
        this.speed = 2;
        int[] positions = new int[3];
        count = 1;
        this.xPositions = new int[count];
        this.yPositions = new int[count];
        this.xPositions[0] += 10;
        this.fillXs(positions);
        this.xPositions[0] = positions[2];
        this.fillYs(positions);
        this.yPositions[0] = positions[1];
    }

    public final void setSprite(Sprite sprite, int frame, int index) {
        this.sprite = sprite;
        sprite.setFrameSequence(this.frames);
    }

    /**
     * The Sprite is shared by all birds, so its position is set right before each draw.
     */
    public final void paint(Graphics graphics) {
        for(int i = 0; i < count; ++i) {
            this.sprite.setPosition(this.xPositions[i], this.yPositions[i]);
            this.sprite.paint(graphics);
            if (!paused) {
                this.sprite.setPosition(this.xPositions[i], this.yPositions[i]);
                this.sprite.paint(graphics);
            }
        }

    }

    /**
     * Clears ObstacleManager.hit on every tick, then moves each bird 1 px while
     * GameCanvas.flagMoving is set and speed px otherwise. With a 160 px wide pointsImage, 160/16
     * + 3 = 13, so a bird respawns once x < -13.
     */
    final void update() {
        ObstacleManager.hit = false;
        if (GameCanvas.running) {
            for(int i = 0; i < count; ++i) {
                if (GameCanvas.flagMoving) {
                    this.xPositions[i] -= 1;
                } else {
                    this.xPositions[i] -= this.speed;
                }

                if (this.xPositions[i] + GameCanvas.pointsImage.getWidth() / 16 + 3 < 0) {
                    this.respawn(i);
                }
            }
        }

    }

    /**
     * The timer is built only once, so repeated calls keep a single task: first tick after 500 ms,
     * then one every period ms.
     */
    public final void startTimer() {
        if (this.timer == null) {
            this.timer = new Timer();
            this.timer.schedule(new AnimationTask(this), 500L, this.period);
        }

    }

    /**
     * The y is stored before fillXs reuses the same one-element array.
     */
    private void respawn(int index) {
        int[] position = new int[1];
        this.fillYs(position);
        this.yPositions[index] = position[0];
        this.fillXs(position);
        this.xPositions[index] = position[0];
    }

    /**
     * Fills the array with distinct random y positions; after each pick
     * the range moves further down.
     */
    private void fillYs(int[] ys) {
        // With maxY 320, topOffset 0, coin height 20 and points height 30: low 170, high 210, step
        // 210. The first pick lies in 170..210 (the +1 makes high reachable), and the next range
        // is 210..420.
        int low = this.maxY / 2 + GameCanvas.coinSprite.getHeight() / 2;
        int step = this.maxY - 50 + GameCanvas.topOffset - 2 * GameCanvas.pointsImage.getHeight();
        int high = this.maxY - 50 + GameCanvas.topOffset - 3 * GameCanvas.coinImage.getHeight();
        int filled = 0;
        boolean searching = true;
        boolean duplicate = false;

        while (searching) {
            int value = randomBetween(low, high + 1);

            for(int j = 0; j < ys.length; ++j) {
                if (ys[j] == value) {
                    duplicate = true;
                    break;
                }
            }

            if (duplicate) {
                duplicate = false;
            } else {
                ys[filled] = value;
                ++filled;
                low = high;
                high += step;
            }

            if (filled > ys.length - 1) {
                searching = false;
            }
        }

    }

    /**
     * Fills the array with distinct random x positions to the right of
     * the screen.
     */
    private void fillXs(int[] xs) {
        int filled = 0;
        boolean searching = true;
        boolean duplicate = false;

        while (searching) {
            int value = randomBetween(this.maxX, 2 * (this.maxX - GameCanvas.pointsImage.getWidth() / 16));

            for(int j = 0; j < xs.length; ++j) {
                if (xs[j] == value) {
                    duplicate = true;
                    break;
                }
            }

            if (duplicate) {
                duplicate = false;
            } else {
                xs[filled] = value;
                ++filled;
            }

            if (filled > xs.length - 1) {
                searching = false;
            }
        }

    }

    /**
     * For to > from the result lies in from..to-1. When to equals from, the modulo throws
     * ArithmeticException.
     */
    private static int randomBetween(int from, int to) {
        Random random = new Random();
        return from + Math.abs(random.nextInt()) % (to - from);
    }

}
