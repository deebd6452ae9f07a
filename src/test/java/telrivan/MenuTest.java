package telrivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/** A class of its own: the game-over tasks it leaves would switch a paused run of the next test. */
public class MenuTest {
    @Test
    public void menuAfterGameOverShowsRunAndPlaysOrOpensMoreGames() throws Exception {
        final GameCanvas canvas = Phone.start();
        Phone.play();
        Phone.set(canvas, "lives", new Integer(1));
        canvas.hitActor = true;
        Phone.waitForState(canvas.stateMenu, 3000);
        Vector drawn = Phone.drawn();
        assertTrue(drawn.contains("Score: " + GameCanvas.score));
        assertTrue(drawn.contains("Distance: " + GameCanvas.distance));
        Object menu = Phone.get(canvas, "menuScreen");
        Phone.tap(ScreenSize.width / 2, ((Integer) Phone.get(menu, "moreGamesY")).intValue() + 2);
        Phone.waitForRequest(AdManager.secondaryUrl);

        Phone.tap(ScreenSize.width / 2, ((Integer) Phone.get(menu, "playY")).intValue() + 2);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return canvas.state == canvas.stateGame && canvas.showReady;
            }
        }, 1000);
        assertEquals(5, Phone.get(canvas, "lives"));
    }
}
