/*
 * Checks the first run after launch. The Ready banner shows and then clears, the road scrolls,
 * distance grows, and the run has 5 lives, drawn as the string 5.
 */
package telrivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.ScrollingBackground;

public class StartTest {
    @Test
    public void gameShowsReadyThenScrollsAndCountsDistance() throws Exception {
        final GameCanvas canvas = Phone.start();
        assertTrue(canvas.showReady);
        // The point 20 px above centre lies inside the Ready banner.
        assertEquals(0x005AC8, Phone.colourAt(ScreenSize.width / 2, ScreenSize.height / 2 - 20));
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return !canvas.showReady;
            }
        }, 3000);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return GameCanvas.flagMoving;
            }
        }, 500);
        int road = ScrollingBackground.offsets[0];
        final int distance = GameCanvas.distance;
        Thread.sleep(300);
        // Once the run is moving, the road offset changes within 300 ms.
        assertTrue(road != ScrollingBackground.offsets[0]);
        // Distance advances every 10 ticks of 100 ms, about once a second, so 1.5 s leaves a
        // margin.
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return GameCanvas.distance > distance;
            }
        }, 1500);
        assertEquals(5, Phone.get(canvas, "lives"));
        assertTrue(Phone.drawn().contains("5"));
    }
}
