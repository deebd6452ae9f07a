package telrivan;

import java.util.TimerTask;

/**
 * The game's tick, every 100 ms: banners, lives, distance, then a repaint.
 */
final class GameTimerTask extends TimerTask {
    private GameCanvas canvas;
    private int bannerTicks;
    private int movingTicks;

    GameTimerTask(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        if (GameCanvas.running) {
            if (canvas.showReady || GameCanvas.showLost || GameCanvas.showClear) {
                // A banner stays 20 ticks (2 s); the hit it followed goes with it.
                GameCanvas.flagMoving = false;
                if (++bannerTicks >= 20) {
                    bannerTicks = 0;
                    canvas.showReady = false;
                    GameCanvas.showLost = false;
                    GameCanvas.showClear = false;
                    canvas.hitActor = false;
                    GameCanvas.collided = false;
                }
            } else if (canvas.hitActor) {
                GameCanvas.flagMoving = false;
                canvas.loseLife();
                // After the last life loseLife has stopped the run and the game-over banner shows.
                if (GameCanvas.running) {
                    GameCanvas.showLost = true;
                }
            } else {
                // Only this branch sets flagMoving; banners and hits clear it.
                GameCanvas.flagMoving = true;
                // Distance grows every 10 moving ticks, once per second. movingTicks is never
                // reset, so the count carries across banners.
                if (++movingTicks % 10 == 0) {
                    GameCanvas.advanceDistance();
                    GameCanvas.coinCollected = false;
                }
            }
        }
        // This repaints on every tick, even with no run going, so other screens keep being drawn.
        canvas.refresh();
    }
}
