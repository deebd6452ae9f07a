package unnamed;

import java.util.TimerTask;

/**
 * Timer task that animates and moves a Bird. While birds are paused it
 * counts ticks and lifts the pause after 30 of them.
 *
 * @see Bird
 */
final class AnimationTask extends TimerTask {
    private int pauseTicks = 0;
    private Bird bird;

    public AnimationTask(Bird bird) {
        this.bird = bird;
    }

    /**
     * pauseTicks lives in each task, so every bird's task counts separately. Whichever reaches 30
     * first clears the shared Bird.paused flag; the others start from 0 once they find it clear.
     */
    public final void run() {
        this.bird.sprite.nextFrame();
        if (Bird.paused) {
            ++this.pauseTicks;
        } else {
            this.pauseTicks = 0;
        }

        if (this.pauseTicks == 30) {
            Bird.paused = false;
            this.pauseTicks = 0;
        }

        this.bird.update();
    }
}
