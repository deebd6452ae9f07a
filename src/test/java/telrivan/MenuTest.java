/*
 * Follows the last life into the menu. One GameOverTask waits while the game-over banner shows,
 * and the menu then appears with the run's score and distance. Its More games row requests the
 * secondary address, and its Play row starts a new run with 5 lives.
 */
package telrivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Iterator;
import java.util.Vector;

import org.junit.Test;

public class MenuTest {
    /**
     * Counts stack frames in GameOverTask across all live threads, so a task asleep in its run
     * shows up as one.
     */
    private static int gameOverThreads() {
        int count = 0;
        Iterator stacks = Thread.getAllStackTraces().values().iterator();
        while (stacks.hasNext()) {
            StackTraceElement[] stack = (StackTraceElement[]) stacks.next();
            for (int i = 0; i < stack.length; i++) {
                if (stack[i].getClassName().equals(GameOverTask.class.getName())) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void menuAfterGameOverShowsRunAndPlaysOrOpensMoreGames() throws Exception {
        final GameCanvas canvas = Phone.start();
        Phone.play();
        Phone.set(canvas, "lives", new Integer(1));
        // With one life left, setting hitActor makes the next tick's loseLife end the run.
        canvas.hitActor = true;
        // the game-over banner is repainted for 2 s, while one task waits to show the menu
        Thread.sleep(1000);
        assertEquals(1, gameOverThreads());
        Phone.waitForState(canvas.stateMenu, 3000);
        Vector drawn = Phone.drawn();
        assertTrue(drawn.contains("Score: " + GameCanvas.score));
        assertTrue(drawn.contains("Distance: " + GameCanvas.distance));
        Object menu = Phone.get(canvas, "menuScreen");
        // Taps 2 px into the row's band, using the position read from the menu's own field.
        Phone.tap(ScreenSize.width / 2, ((Integer) Phone.get(menu, "moreGamesY")).intValue() + 2);
        Phone.waitForRequest(AdManager.secondaryUrl);

        Phone.tap(ScreenSize.width / 2, ((Integer) Phone.get(menu, "playY")).intValue() + 2);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return canvas.state == canvas.stateGame && canvas.showReady;
            }
        }, 1000);
        // The boxed 5 is compared with the Integer read from the field.
        assertEquals(5, Phone.get(canvas, "lives"));
    }
}
