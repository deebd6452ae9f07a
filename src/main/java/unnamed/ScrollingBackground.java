/*
 * Draws two copies of the road image side by side at the shared offsets and one fixed y. A
 * BackgroundScrollTask, run every 50 ms, shifts them left by 4 while GameCanvas.flagMoving and
 * wraps them back to 0. createSprites and initPositions must be called before paint or startTimer,
 * and startTimer schedules at most once.
 */
package unnamed;

import java.util.Timer;

import telrivan.GameCanvas;
import telrivan.ScreenSize;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class ScrollingBackground
{
   private Sprite[] sprites;
   private Timer timer;
   /**
    * Static so BackgroundScrollTask can change it directly; initPositions must run before either
    * the task or paint.
    */
   public static int[] offsets;
   private static int[] ys;
   private int count = 2;
   private int screenHeight = ScreenSize.height;

   public final void createSprites()
   {
      this.sprites = new Sprite[count];

      for (int i = 0; i < count; i++)
      {
         this.sprites[i] = new Sprite(GameCanvas.roadImage, GameCanvas.roadImage.getWidth(), GameCanvas.roadImage.getHeight());
      }
   }

   public final void initPositions()
   {
      offsets = new int[count];
      ys = new int[count];
      int xpos = 0;

      // Offsets start one road width apart, such as 0 and 480, and y is screenHeight / 2 - 50 +
      // topOffset, which is 110 for a 320-high screen with topOffset 0.
      for (int i = 0; i < count; i++)
      {
         offsets[i] = xpos;
         xpos += GameCanvas.roadImage.getWidth();
         ys[i] = screenHeight / 2 - (50 - GameCanvas.topOffset);
      }
   }

   public final void paint(Graphics g)
   {
      sprites[0].setFrame(0);
      sprites[0].setPosition(offsets[0], ys[0]);
      sprites[0].paint(g);

      sprites[1].setFrame(0);
      sprites[1].setPosition(offsets[1], ys[1]);
      sprites[1].paint(g);
  }  

   public final void startTimer()
   {
      if (timer == null)
      {
         timer = new Timer();
         timer.schedule(new BackgroundScrollTask(this), 1, 50);
      }
   }
}
