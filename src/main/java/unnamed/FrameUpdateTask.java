package unnamed;

import java.util.TimerTask;

/**
 * Timer task that advances a Barrier's sprite frame and updates it.
 */
final class FrameUpdateTask extends TimerTask {
    private Barrier barrier;

    public FrameUpdateTask(Barrier barrier) {
        this.barrier = barrier;
    }

    /**
     * Advances the animation frame before moving the barrier, every tick on the timer thread.
     */
    public final void run() {
        this.barrier.sprite.nextFrame();
        this.barrier.update();
    }

}
