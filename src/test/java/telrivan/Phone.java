package telrivan;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * Starts ApplicationMidlet in MicroEmulator without a window, once per test JVM, and plays it as
 * the phone does: keys and taps go through the emulator's display.
 */
final class Phone {
    /**
     * Every test in the JVM shares one midlet and canvas, so each test begins its own run with
     * play().
     */
    static ApplicationMidlet midlet;
    static GameCanvas canvas;
    /** What the emulator was asked to show: the addresses handed to platformRequest. */
    static final Vector messages = new Vector();

    interface Condition {
        boolean holds() throws Exception;
    }

    static GameCanvas start() throws Exception {
        if (canvas == null) {
            // The listener is registered before the emulator starts, so no request is missed.
            Message.addListener(new MessageListener() {
                public void showMessage(int level, String title, String text, Throwable throwable) {
                    messages.addElement(text);
                }
            });
            // The system class loader loads the midlet, so the cast below works and the tests see
            // the same static fields the game uses.
            Headless.main(new String[] {"--usesystemclassloader", "telrivan.ApplicationMidlet"});
            midlet = (ApplicationMidlet) MIDletBridge.getCurrentMIDlet();
            // The canvas is built on the boot thread, so this waits until it is set and shown.
            waitFor(new Condition() {
                public boolean holds() {
                    return display() != null && display().getCurrent() == midlet.canvas;
                }
            }, 10000);
            canvas = midlet.canvas;
        }
        return canvas;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /**
     * Both a press and a release are sent, as a real key does.
     */
    static void key(int keyCode) throws Exception {
        display().keyPressed(keyCode);
        display().keyReleased(keyCode);
        handled();
    }

    static void tap(int x, int y) throws Exception {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        handled();
    }

    /** Waits until the emulator's event thread has handled what was sent before. */
    private static void handled() throws Exception {
        // The flag is an array so the anonymous class can write to it through a final local.
        final boolean[] done = new boolean[1];
        // callSerially runs after the events queued before it, so a set flag means the key or tap
        // was handled.
        Display.getDisplay(midlet).callSerially(new Runnable() {
            public void run() {
                done[0] = true;
            }
        });
        waitFor(new Condition() {
            public boolean holds() {
                return done[0];
            }
        }, 2000);
    }

    /** A new run, past its Ready banner. */
    static void play() throws Exception {
        canvas.startGame();
        waitFor(new Condition() {
            public boolean holds() {
                // This waits for the Ready banner's 20 ticks to end and one tick of moving to
                // pass.
                return !canvas.showReady && GameCanvas.flagMoving;
            }
        }, 4000);
    }

    /** Waits until the canvas shows the screen. */
    static void waitForState(final int state, long millis) throws Exception {
        waitFor(new Condition() {
            public boolean holds() {
                return canvas.state == state;
            }
        }, millis);
    }

    /** Waits until the phone was asked to open the address, and forgets what it was asked. */
    static void waitForRequest(final String url) throws Exception {
        waitFor(new Condition() {
            public boolean holds() {
                return messages.size() > 0 && ((String) messages.lastElement()).endsWith(url);
            }
        }, 1000);
        // The list is cleared so the next wait cannot match this request again.
        messages.removeAllElements();
    }

    static void waitFor(Condition condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // A condition that already holds returns at once. Otherwise this polls every 5 ms and
        // fails with AssertionError after the deadline.
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out after " + millis + " ms");
            }
            Thread.sleep(5);
        }
    }

    /** The canvas's colour at x, y, as a frame it paints now shows it. */
    static int colourAt(int x, int y) {
        // A fresh frame is painted off screen at the startup size, so it shows the state as it is
        // right now.
        Image frame = Image.createImage(ScreenSize.width, ScreenSize.height);
        canvas.paint(frame.getGraphics());
        int[] pixel = new int[1];
        frame.getRGB(pixel, 0, 1, x, y, 1, 1);
        // The alpha is masked off, so results compare as 0xRRGGBB.
        return pixel[0] & 0xFFFFFF;
    }

    /** The strings and images a frame of the canvas draws. */
    static Vector drawn() {
        final Vector drawn = new Vector();
        // Only text and images are recorded, in drawing order; colour, clip and fills do nothing
        // here.
        canvas.paint(new Graphics() {
            public void drawString(String text, int x, int y, int anchor) {
                drawn.addElement(text);
            }

            public void drawImage(Image image, int x, int y, int anchor) {
                drawn.addElement(image);
            }

            public void drawRegion(Image image, int fromX, int fromY, int width, int height, int transform,
                    int x, int y, int anchor) {
                drawn.addElement(image);
            }

            public void setColor(int red, int green, int blue) {}

            public void setClip(int x, int y, int width, int height) {}

            public void fillRect(int x, int y, int width, int height) {}
        });
        return drawn;
    }

    static Object get(Object owner, String name) throws Exception {
        return field(owner, name).get(owner);
    }

    static void set(Object owner, String name, Object value) throws Exception {
        field(owner, name).set(owner, value);
    }

    private static Field field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, and setAccessible opens private
        // fields.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
