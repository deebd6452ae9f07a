package telrivan;

/**
 * Switches to the menu 2 s after game over, unless a new run has started meanwhile.
 */
final class GameOverTask implements Runnable {
    private GameCanvas canvas;

    GameOverTask(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        try {
            Thread.sleep(2000L);
        } catch (InterruptedException e) {
            // An interrupted wait never shows the menu.
            return;
        }
        // A run started during the 2 s has set running again, and keeps the screen.
        if (!GameCanvas.running) {
            canvas.state = canvas.stateMenu;
        }
    }
}
