/*
 * Timer task that passes each run on to the held ScrollLayer's scroll method.
 */
package unnamed;

import java.util.TimerTask;

final class BarrierUpdateTask extends TimerTask
{
   private ScrollLayer component;

   public BarrierUpdateTask(ScrollLayer obj)
   {
      this.component = obj;
   }

   public final void run()
   {
      component.scroll();
   }
}
