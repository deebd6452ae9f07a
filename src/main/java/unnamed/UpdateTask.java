package unnamed;

import java.util.TimerTask;

/**
 * Timer task that updates a Hurdle on every tick.
 */
final class UpdateTask extends TimerTask {
    private Hurdle h;

    public UpdateTask(Hurdle h) {
        this.h = h;
    }

    public final void run() {
        // Runs on the timer thread, not the UI thread.
        h.update();
    }

}
