package telrivan;

import javax.microedition.midlet.MIDlet;

import unnamed.Loader;

/**
 * The program's start. The canvas is built by a Loader on its own thread.
 */
public final class ApplicationMidlet extends MIDlet {
    public GameCanvas canvas;
    public Loader loader;

    protected void startApp() {
        // On resume nothing is done: the canvas paused itself in hideNotify.
        if (loader == null) {
            loader = new Loader(this);
        }
    }

    protected void pauseApp() {}

    protected void destroyApp(boolean unconditional) {
        // This may be called before the boot thread has set the canvas.
        if (canvas != null) {
            canvas.stopTimer();
        }
    }

    /**
     * Stops the run and shows the exit ad.
     */
    final void goBack() {
        // With running false, the tick only repaints.
        GameCanvas.running = false;
        canvas.state = canvas.stateAd;
    }
}
