/*
 * Holds positions for an animated obstacle cut from GameCanvas.pointsImage. On each AnimationTask2
 * tick it moves left while the game moves and no collision is flagged, and moves up and left while
 * GameCanvas.coinCollected is set. Once it is past the left edge by the road image width, it gets
 * a new random spot beyond the right edge. reset and initPositions both build the arrays with
 * different sizes, speeds and start x, so one of them must run before paint or update.
 */
package unnamed;

import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import telrivan.GameCanvas;
import telrivan.ScreenSize;

/**
 * Animated obstacle that scrolls to the left and is moved to a new
 * random position once it has left the screen.
 *
 * See AnimationTask2, the timer task that drives the movement.
 */
public final class ScrollingObstacle {
    public Sprite sprite;
    private Timer timer;
    /**
     * Ping-pong sequence of 14 steps, 0 up to 7 and back down to 1, so the animation plays forward
     * and back without showing either end frame twice in a row.
     */
    private int[] frames = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 6, 5, 4, 3, 2, 1};
    private int[] xPositions;
    private int[] yPositions;
    private static int PERIOD = 50;

    private int speedX = 3;
    private int speedY = 1;
    private int maxX;
    private int maxY;

    public ScrollingObstacle() {
        this.maxX = ScreenSize.width;
        this.maxY = ScreenSize.height;
    }

    final void reset() {
        // Writes the static count shared with Bird, so it also sets how many positions each Bird
        // paints and updates.
        Bird.count = 1;
        this.xPositions = new int[Bird.count];
        this.yPositions = new int[Bird.count];
        this.fillXs(this.xPositions);
        this.fillYs(this.yPositions);
        this.speedY = 2;
        this.speedX = 5;
        // Replaces the random x from fillXs so the obstacle enters exactly at the right edge.
        this.xPositions[0] = this.maxX;
    }

    public final void createSprite(int frameWidth, int frameHeight) {
        this.sprite = new Sprite(GameCanvas.pointsImage, frameWidth, frameHeight);
        this.sprite.setFrameSequence(this.frames);
    }

    public final void initPositions() {
        this.xPositions = new int[GameCanvas.pickupCount];
        this.yPositions = new int[GameCanvas.pickupCount];
        this.fillXs(this.xPositions);
        this.fillYs(this.yPositions);
        this.speedX = 3;
        this.speedY = 10;
        // Starts a full screen left of 0, so unless the road image is wider than maxX plus speedX,
        // the first moving tick respawns it on the right.
        this.xPositions[0] = -this.maxX;
    }

    public final void paint(Graphics graphics) {
        this.sprite.setPosition(this.xPositions[0], this.yPositions[0]);
        this.sprite.paint(graphics);
    }

    public final void startTimer() {
        if (this.timer == null) {
            this.timer = new Timer();
            this.timer.schedule(new AnimationTask2(this), 100L, PERIOD);
        }

    }

    /**
     * Both blocks can run in one tick. With flagMoving and coinCollected set, collided clear and
     * speedX 5, x drops by 10.
     */
    final void update() {
        int i;
        if (GameCanvas.flagMoving && !GameCanvas.collided) {
            for(i = 0; i < GameCanvas.pickupCount; ++i) {
                this.xPositions[i] -= this.speedX;
                if (GameCanvas.collided) {
                    this.xPositions[i] = this.xPositions[i];
                }

                if (this.xPositions[i] + GameCanvas.roadImage.getWidth() < 0) {
                    this.respawn(i);
                }
            }
        }

        // This block ignores flagMoving and collided, so once a coin is collected the obstacle
        // keeps rising by speedY per tick.
        if (GameCanvas.coinCollected) {
            for(i = 0; i < GameCanvas.pickupCount; ++i) {
                this.yPositions[i] -= this.speedY;
                this.xPositions[i] -= this.speedX;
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
        // Same formula as GroundObstacle. With maxY 320, grass height 20 and road height 80, low
        // is 180 and high is 200, so the first pick lies in 180..199.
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
            // maxX/2 - maxX is negative, but the remainder of a non-negative number stays in
            // 0..maxX/2-1, so maxX 240 gives 240..359.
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
     * A new Random is built on each call, and to equal to from makes the modulo throw
     * ArithmeticException.
     */
    private static int randomBetween(int from, int to) {
        Random random = new Random();
        return from + Math.abs(random.nextInt()) % (to - from);
    }
}
