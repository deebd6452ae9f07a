/*
 * Tests play on the emulated phone: lane changes by key and touch button, and lives lost to trees
 * and grass until the menu appears. It also covers pickup and coin scoring, the coins' shared
 * pause, and the finish flag that clears a level. Each test starts from a fresh run past its Ready
 * banner. Fields are reached by reflection to place obstacles on the actor and to read lives and
 * lanes.
 */
package telrivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Constructor;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Before;
import org.junit.Test;

import unnamed.Bird;

/**
 * Collisions are tested in lane 1 with the other sprite on frame 0: MicroEmulator's pixel-level
 * collidesWith fails on any other frame (see README).
 */
public class PlayTest {
    private GameCanvas canvas;
    /**
     * A quarter of the screen across; the tests place obstacles at this x to meet the actor.
     */
    private int actorX;
    /**
     * The top of lane 1, taken from the first entry of the canvas's laneY.
     */
    private int lane1Y;
    private Object[] coins;

    @Before
    public void newRun() throws Exception {
        canvas = Phone.start();
        Phone.play();
        actorX = ScreenSize.width / 4;
        lane1Y = ((int[]) Phone.get(canvas, "laneY"))[0];
        // The coins stay far right: one on the actor turns the collision sprite off frame 0.
        coins = (Object[]) Phone.get(Phone.get(canvas, "enemies"), "obstacles");
        // Every coin is pushed to x 100000 before each test.
        for (int i = 0; i < coins.length; i++) {
            ((int[]) Phone.get(coins[i], "xPositions"))[0] = 100000;
        }
    }

    private int lives() throws Exception {
        return ((Integer) Phone.get(canvas, "lives")).intValue();
    }

    private int lane() throws Exception {
        return ((Integer) Phone.get(canvas, "currentLane")).intValue();
    }

    @Test
    public void keysAndTouchButtonsMoveBetweenLanesOneToFour() throws Exception {
        // A run starts in lane 2. Three presses of 8 take it to lane 4, and four presses of 2
        // reach lane 1, with the extra press at the edge ignored.
        assertEquals(2, lane());
        for (int i = 0; i < 3; i++) {
            Phone.key(Canvas.KEY_NUM8);
        }
        assertEquals(4, lane());
        for (int i = 0; i < 4; i++) {
            Phone.key(Canvas.KEY_NUM2);
        }
        assertEquals(1, lane());
        int buttonHeight = ((Image) Phone.get(canvas, "upButtonImage")).getHeight();
        // The down button's centre lies 50 px above the bottom, shifted by topOffset, then half a
        // button up. With height 320, topOffset 0 and a 30 px button, that is y 255. The up button
        // is one button height above it.
        int downY = ScreenSize.height - 50 + GameCanvas.topOffset - buttonHeight / 2;
        Phone.tap(2, downY);
        assertEquals(2, lane());
        // The two up taps from lane 2 end in lane 1, so the second tap is ignored at the top.
        Phone.tap(2, downY - buttonHeight);
        Phone.tap(2, downY - buttonHeight);
        assertEquals(1, lane());
    }

    /** Holds the obstacle on the actor in lane 1 until it hits, and checks it cost one life. */
    private void runInto(final Object obstacle, final String xs, final String ys) throws Exception {
        int lives = lives();
        // The obstacle is placed again up to five times, 500 ms apart, because it keeps moving
        // between ticks and can slip off the actor.
        for (int tries = 0; !canvas.hitActor && tries < 5; tries++) {
            ((int[]) Phone.get(obstacle, xs))[0] = actorX;
            ((int[]) Phone.get(obstacle, ys))[0] = lane1Y;
            Thread.sleep(500);
        }
        assertTrue(canvas.hitActor);
        // After a hit, the tick either raises the lost banner or, on the last life, stops the run.
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return GameCanvas.showLost || !GameCanvas.running;
            }
        }, 500);
        assertEquals(lives - 1, lives());
    }

    private void waitForRunToGoOn() throws Exception {
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return !GameCanvas.showLost && !canvas.hitActor && GameCanvas.flagMoving;
            }
        }, 3000);
    }

    @Test
    public void treeAndGrassHitsCostLivesAndTheLastEndsInTheMenu() throws Exception {
        // Key 2 moves the actor to lane 1, where the collisions are set up.
        Phone.key(Canvas.KEY_NUM2);
        Object tree = ((Object[]) Phone.get(canvas, "obstacles"))[0];
        Object grass = ((Object[]) Phone.get(canvas, "grass"))[0];
        runInto(tree, "xs", "ys");
        // This is the mid-screen colour of the lost banner.
        assertEquals(0xB40000, Phone.colourAt(ScreenSize.width / 2, ScreenSize.height / 2));
        waitForRunToGoOn();
        runInto(grass, "xPositions", "yPositions");
        waitForRunToGoOn();
        // With one life left, the next hit ends the run.
        Phone.set(canvas, "lives", new Integer(1));
        runInto(tree, "xs", "ys");
        assertFalse(GameCanvas.running);
        // showLost stays false because the timer sets it only while the run is still going.
        assertFalse(GameCanvas.showLost);
        // the game-over banner over the crashed actor
        assertEquals(0x3C0000, Phone.colourAt(ScreenSize.width / 2, ScreenSize.height / 2));
        assertTrue(Phone.drawn().contains(Phone.get(canvas, "replacedActorImage1")));
        // GameOverTask sleeps 2 s, so at 1.5 s the game screen is still up. The menu must then
        // appear within the next 1.5 s.
        Thread.sleep(1500);
        assertEquals(canvas.stateGame, canvas.state);
        Phone.waitForState(canvas.stateMenu, 1500);
    }

    @Test
    public void pickupRaisesScoreAndFliesUp() throws Exception {
        Phone.key(Canvas.KEY_NUM2);
        final Object pickup = ((Object[]) Phone.get(canvas, "pickups"))[0];
        ((Sprite) Phone.get(pickup, "sprite")).setFrameSequence(new int[] {0});
        final int[] ys = (int[]) Phone.get(pickup, "yPositions");
        // The pickup is pinned onto the actor on every poll until the canvas reports a coin
        // collected.
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() throws Exception {
                ((int[]) Phone.get(pickup, "xPositions"))[0] = actorX;
                ys[0] = lane1Y;
                return GameCanvas.coinCollected;
            }
        }, 3000);
        assertTrue(GameCanvas.score > 0);
        // Once collected, the pickup rises and must end up more than 10 px above the lane.
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return ys[0] < lane1Y - 10;
            }
        }, 1000);
    }

    @Test
    public void coinShowsSparkleGoesAwayAndScores() throws Exception {
        Phone.key(Canvas.KEY_NUM2);
        Phone.set(Phone.get(canvas, "enemies"), "hits", new Integer(0));
        final int[] xs = (int[]) Phone.get(coins[0], "xPositions");
        ((Sprite) Phone.get(coins[0], "sprite")).setFrameSequence(new int[] {0});
        final int score = GameCanvas.score;
        // The coin is placed 10 px right of and below the actor's spot, so the two overlap.
        final int coinX = actorX + 10;
        final int coinY = lane1Y + 10;
        xs[0] = coinX;
        ((int[]) Phone.get(coins[0], "yPositions"))[0] = coinY;
        // The sparkle is expected at the coin's position plus the player sprite's size, less 3 px
        // on each axis.
        final int sparkleX = coinX + GameCanvas.playerSprite.getWidth() - 3;
        final int sparkleY = coinY + GameCanvas.playerSprite.getHeight() - 3;
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Phone.colourAt(sparkleX, sparkleY) == 0xFFFFB4;
            }
        }, 1000);
        // taken off screen to the left, from where it is soon placed again past the right edge
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return xs[0] <= -50 || xs[0] >= ScreenSize.width;
            }
        }, 1000);
        assertTrue(GameCanvas.score > score);
    }

    @Test
    public void coinsPauseLastsThirtyTicksOfTheTaskThatCountsIt() throws Exception {
        // AnimationTask is built by reflection, one instance per Bird. Bird.paused is static, so
        // both tasks share it.
        Constructor task = Class.forName("unnamed.AnimationTask").getDeclaredConstructor(new Class[] {Bird.class});
        task.setAccessible(true);
        TimerTask first = (TimerTask) task.newInstance(new Object[] {coins[0]});
        TimerTask second = (TimerTask) task.newInstance(new Object[] {coins[1]});
        Bird.paused = true;
        // The first task runs 10 times and the second 30 times, after which the pause has ended.
        for (int i = 0; i < 30; i++) {
            if (i < 10) {
                first.run();
            }
            second.run();
        }
        assertFalse(Bird.paused);
        first.run();
        Bird.paused = true;
        // After the pause is set again, 29 runs of the first task leave it still on.
        for (int i = 0; i < 29; i++) {
            first.run();
        }
        assertTrue(Bird.paused);
    }

    @Test
    public void finishFlagEveryThirtyStepsClearsTheLevel() throws Exception {
        // Distance 29 is one step short of 30, so the next step begins finishing.
        GameCanvas.distance = 29;
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() throws Exception {
                return ((Boolean) Phone.get(canvas, "finishing")).booleanValue();
            }
        }, 1500);
        // off the flag's 5 px steps, as at widths such as 250: it must stop once past its mark
        Phone.set(canvas, "finishX", new Integer(ScreenSize.width / 3 + 2));
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return GameCanvas.showClear;
            }
        }, 1000);
        // This is the mid-screen colour of the clear banner.
        assertEquals(0x00A000, Phone.colourAt(ScreenSize.width / 2, ScreenSize.height / 2));
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return !GameCanvas.showClear && GameCanvas.flagMoving;
            }
        }, 2500);
        // Once the banner clears, the run moves on and finishing is reset.
        assertFalse(((Boolean) Phone.get(canvas, "finishing")).booleanValue());
    }
}
