/*
 * Holds positions for grass obstacles drawn with one Sprite cut from GameCanvas.grassImage and, on
 * each MoverTask tick, shifts them left while GameCanvas.flagMoving is set. An obstacle whose x
 * plus the road image width drops below 0 gets a new random spot just past the right edge. reset
 * creates the arrays, so it must run before paint or the first update; paint draws only the first
 * entry.
 */
package unnamed;

import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import telrivan.GameCanvas;

/**
 * Grass obstacle that scrolls to the left while the game is moving and
 * is moved to a new random position once it has left the screen.
 *
 * See MoverTask, the timer task that drives the movement.
 */

public final class GroundObstacle {
    public Sprite sprite;
    private Timer timer;
    public int[] xPositions;
    private int[] yPositions;
    private static int PERIOD = 50;
    private int speed;
    private int maxX;
    private int maxY;

    public GroundObstacle() {
        this.speed = 3;
        this.maxX = telrivan.ScreenSize.width;
        this.maxY = telrivan.ScreenSize.height;
    }

    public final void createSprite(int frameWidth, int frameHeight) {
        sprite = new Sprite(GameCanvas.grassImage, frameWidth, frameHeight);
    }

    /**
     * The first entry starts a full screen to the left. With maxX 240, speed 4 and a 200 px road
     * image, the first moving tick gives -244 + 200 < 0, so that entry respawns at once.
     */
    public final void reset() {
        this.xPositions = new int[GameCanvas.grassCount];
        this.yPositions = new int[GameCanvas.grassCount];
        this.fillXs(this.xPositions);
        this.fillYs(this.yPositions);
        this.speed = 4;
        this.xPositions[0] = -this.maxX;
    }

    public final void paint(Graphics graphics) {
        sprite.setFrame(0);
        sprite.setPosition(this.xPositions[0], this.yPositions[0]);
        sprite.paint(graphics);
    }

    /**
     * Created once; the first tick comes after 100 ms, then one every PERIOD ms.
     */
    public final void startTimer() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new MoverTask(this), 100L, PERIOD);
        }

    }

    /**
     * Runs on the timer thread, and nothing moves while GameCanvas.flagMoving is clear.
     */
    final void update() {
        int i;
        if (GameCanvas.flagMoving) {
            for(i = 0; i < GameCanvas.obstacleCount; ++i) {
                this.xPositions[i] -= this.speed;

                if (this.xPositions[i] + GameCanvas.roadImage.getWidth() < 0) {
                    this.respawn(i);
                }
            }
        }

    }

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
        // With maxY 320, grass height 20 and road height 40, low is 180 and high is 170. to - from
        // is then -10, and a non-negative value modulo -10 stays in 0..9, so the pick lies in
        // 180..189.
        int upper = this.maxY / 2 + GameCanvas.grassImage.getHeight();
        int lower = this.maxY / 2 - GameCanvas.grassImage.getHeight();
        int low = upper;
        int step = this.maxY - 50 + GameCanvas.topOffset - GameCanvas.birdsImage.getHeight();
        int high = lower + GameCanvas.roadImage.getHeight() * 3 / 4;
        int filled = 0;
        boolean searching = true;
        boolean duplicate = false;

        while (searching) {
            int value = randomBetween(low, high);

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
     * Fills the array with distinct random x positions starting at the
     * right edge of the screen.
     */
    private void fillXs(int[] xs) {
        int filled = 0;
        boolean searching = true;
        boolean duplicate = false;

        while (searching) {
            // Here to is below from, so the divisor is negative, but the non-negative remainder
            // still lies in 0..maxX/2-1. With maxX 240 this gives 240..359, past the right edge.
            int value = randomBetween(this.maxX, this.maxX / 2);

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
     * Throws ArithmeticException when to equals from. A new Random is built on each call.
     */
    private static int randomBetween(int from, int to) {
        Random random = new Random();
        return from + Math.abs(random.nextInt()) % (to - from);
    }

}
