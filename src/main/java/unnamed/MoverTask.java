package unnamed;

import java.util.TimerTask;

/**
 * Timer task that moves a GroundObstacle on every tick.
 */
final class MoverTask extends TimerTask {
    private GroundObstacle target;

    public MoverTask(GroundObstacle target) {
        this.target = target;
    }

    /**
     * Runs on the timer thread.
     */
    public final void run() {
        this.target.update();
    }
}
