package unnamed;

import javax.microedition.lcdui.Display;

import telrivan.ApplicationMidlet;
import telrivan.GameCanvas;

/**
 * Builds the canvas on a BootThread and starts new runs on a ResetThread.
 */
public final class Loader {
    private ApplicationMidlet midlet;

    public Loader(ApplicationMidlet midlet) {
        this.midlet = midlet;
        // This returns at once, and midlet.canvas stays null until the boot thread has run.
        new BootThread(this).start();
    }

    public final void restart() {
        // Each call starts its own thread, so a key handler does not wait for startGame.
        new ResetThread(this).start();
    }

    /**
     * The first run starts before the canvas is shown, so that the first paint finds the positions
     * set.
     */
    static void boot(Loader loader) {
        GameCanvas canvas = new GameCanvas(loader.midlet);
        loader.midlet.canvas = canvas;
        canvas.startGame();
        Display.getDisplay(loader.midlet).setCurrent(canvas);
    }

    static void reset(Loader loader) {
        // This expects boot to have set the canvas already.
        loader.midlet.canvas.startGame();
    }
}
