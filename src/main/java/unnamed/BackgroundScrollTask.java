package unnamed;

import java.util.TimerTask;

import telrivan.GameCanvas;

final class BackgroundScrollTask extends TimerTask
{
   private ScrollingBackground component;

   public BackgroundScrollTask(ScrollingBackground component)
   {
      this.component = component;
   }

   /**
    * The pair moves 4 px per tick only while flagMoving is set; the second image trails the first
    * by one image width.
    */
   public final void run()
   {
      if (GameCanvas.flagMoving)
      {
         ScrollingBackground.offsets[0] -= 4;

         // Wraps once the first image has moved fully off the left edge, e.g. width 200 resets at
         // -204 back to 0.
         if (ScrollingBackground.offsets[0] < -GameCanvas.roadImage.getWidth())
         {
            ScrollingBackground.offsets[0] = 0;
         }
         // placed after the wrap, so the second image follows where the first now is
         ScrollingBackground.offsets[1] = ScrollingBackground.offsets[0] + GameCanvas.roadImage.getWidth();
      }
   }
}
