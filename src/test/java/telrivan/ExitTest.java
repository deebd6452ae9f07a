/*
 * Drives the exit ad end to end on the emulated phone. Key -7 during a run stops it and shows the
 * ad, and the select key and a centre tap each request the primary address. Key -6 and a
 * bottom-left tap each start new runs, and a final bottom-right tap ends the MIDlet.
 */
package telrivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    private GameCanvas canvas;

    @Test
    public void backShowsExitAdWhichOpensPlaysOrExits() throws Exception {
        canvas = Phone.start();
        Phone.play();
        // Cleared so that waitForRequest sees only the requests this test makes.
        Phone.messages.removeAllElements();
        Phone.key(-7);
        assertEquals(canvas.stateAd, canvas.state);
        assertFalse(GameCanvas.running);
        Vector drawn = Phone.drawn();
        assertTrue(drawn.contains("Play") && drawn.contains("Exit") && drawn.contains(AdManager.topBanner));
        Phone.key(-5);
        Phone.waitForRequest(AdManager.primaryUrl);
        Phone.tap(ScreenSize.width / 2, ScreenSize.height / 2);
        Phone.waitForRequest(AdManager.primaryUrl);

        Phone.key(-6);
        Phone.waitForState(canvas.stateGame, 1000);
        Phone.tap(ScreenSize.width - 2, ScreenSize.height - 2);
        Phone.waitForState(canvas.stateAd, 1000);
        Phone.tap(2, ScreenSize.height - 2);
        Phone.waitForState(canvas.stateGame, 1000);
        // A run started from the ad screen begins with its Ready banner up.
        assertTrue(canvas.showReady);

        Phone.key(-7);
        // Only the press is sent here. The condition below then waits up to 2 s for the emulator
        // to drop the MIDlet's context.
        Phone.display().pointerPressed(ScreenSize.width - 2, ScreenSize.height - 2);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return MIDletBridge.getMIDletContext(Phone.midlet) == null;
            }
        }, 2000);
    }
}
