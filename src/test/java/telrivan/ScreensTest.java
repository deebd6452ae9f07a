/*
 * Tests the canvas's screens on the emulated phone. A run pauses by key -6, by losing the display
 * to another screen, and by focusing an ad row. It resumes by a tap, by the select key or by key
 * -2. The test also checks the banners' colours and ad requests, and the notice shown when the
 * size differs from startup.
 */
package telrivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.junit.Test;

import unnamed.ScrollingBackground;

public class ScreensTest {
    private GameCanvas canvas;

    @Before
    public void newRun() throws Exception {
        canvas = Phone.start();
        Phone.play();
        Phone.messages.removeAllElements();
    }

    private boolean paused() throws Exception {
        return ((Boolean) Phone.get(canvas, "pausedFlag")).booleanValue();
    }

    private void waitForRunning(final boolean running) throws Exception {
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return GameCanvas.running == running;
            }
        }, 1000);
    }

    @Test
    public void softKeyHidingAndAdFocusPauseAndTapFireAndFocusResume() throws Exception {
        // Key -6 stops the run and paints the pause screen. The road offset staying unchanged for
        // 300 ms shows that scrolling has halted.
        Phone.key(-6);
        waitForRunning(false);
        assertEquals(0x6464A0, Phone.colourAt(ScreenSize.width / 2, ScreenSize.height / 2));
        int road = ScrollingBackground.offsets[0];
        Thread.sleep(300);
        assertEquals(road, ScrollingBackground.offsets[0]);
        // A tap anywhere on the pause screen resumes the run at once.
        Phone.tap(ScreenSize.width / 2, ScreenSize.height / 2);
        assertTrue(GameCanvas.running);
        assertFalse(paused());

        // Showing another screen hides the canvas, which then pauses itself.
        Display.getDisplay(Phone.midlet).setCurrent(new Form("call"));
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() throws Exception {
                return paused();
            }
        }, 1000);
        Display.getDisplay(Phone.midlet).setCurrent(canvas);
        // The select key resumes the run after the canvas is shown again.
        Phone.key(-5);
        assertTrue(GameCanvas.running);

        // Key -1 moves focus to the top ad row and sets the paused flag at once. The run stops on
        // a later tick, so the test waits for it.
        Phone.key(-1);
        assertTrue(paused());
        waitForRunning(false);
        Phone.key(-2);
        assertTrue(GameCanvas.running);
        assertFalse(paused());
    }

    @Test
    public void bannersShowFocusedRowIsHighlightedAndOpensItsAd() throws Exception {
        int orange = 0xFF8C00;
        // Both banner rows, 10 px from the top and bottom edges, show orange.
        assertEquals(orange, Phone.colourAt(ScreenSize.width / 2, 10));
        assertEquals(orange, Phone.colourAt(ScreenSize.width / 2, ScreenSize.height - 10));
        Phone.key(-1);
        // The focused top row is highlighted at y 50 minus topOffset, and the select key then
        // opens its ad and pauses.
        assertEquals(0xF6EA2E, Phone.colourAt(ScreenSize.width / 2, 50 - GameCanvas.topOffset));
        Phone.key(-5);
        Phone.waitForRequest(AdManager.primaryUrl);
        assertTrue(paused());

        Phone.key(-2);
        assertTrue(GameCanvas.running);
        // A tap on the bottom banner also requests the primary address and pauses.
        Phone.tap(ScreenSize.width / 2, ScreenSize.height - 10);
        Phone.waitForRequest(AdManager.primaryUrl);
        assertTrue(paused());
    }

    @Test
    public void otherScreenSizeShowsNoticeAndStopsUntilStartupSizeReturns() throws Exception {
        // Swapping width and height brings up the notice and stops the run.
        canvas.sizeChanged(ScreenSize.height, ScreenSize.width);
        assertTrue(Phone.drawn().contains("screen orientation change"));
        assertFalse(GameCanvas.running);
        // Returning to the startup size removes the notice and draws the road again.
        canvas.sizeChanged(ScreenSize.width, ScreenSize.height);
        Vector drawn = Phone.drawn();
        assertFalse(drawn.contains("screen orientation change"));
        assertTrue(drawn.contains(GameCanvas.roadImage));
    }
}
