/*
 * Timer task that moves the component's sprite to its next frame and then calls its update, on
 * each run.
 */
package unnamed;

import java.util.TimerTask;

final class AnimationTask2 extends TimerTask
{
   private ScrollingObstacle component;

   public AnimationTask2(ScrollingObstacle component)
   {
      this.component = component;
   }

   public final void run()
   {
      component.sprite.nextFrame();
      component.update();
   }
}
