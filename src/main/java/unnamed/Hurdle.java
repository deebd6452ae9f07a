/*
 * Holds positions for a tree-image obstacle. While GameCanvas.flagMoving, update slides the
 * positions left and recycles each one that passes the left edge to a fresh random spot.
 * createSprite and reset must run before paint, and update reads the arrays that reset allocates.
 * startTimer schedules an UpdateTask at most once, after 100 ms and then every 50 ms, and paint
 * draws only the first entry.
 */
package unnamed;

import java.util.Random;
import java.util.Timer;

import telrivan.GameCanvas;
import telrivan.ScreenSize;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class Hurdle
{
   public Sprite sprite;
   private Timer timer;

   private int counter;
   public int[] xs; // x coordinates
   private int[] ys; // y coordinates
   private static int period = 50; // Задав период 50 милисекунди
   private int speed = 3; // Начална скорост
   private int screenWidth = ScreenSize.width;
   private int screenHeight = ScreenSize.height;

   public Hurdle()
   {
      counter = 0;
   }

   public final void createSprite(int width, int height)
   {
      this.sprite = new Sprite(GameCanvas.treeImage, width, height);
   }

   public final void reset()
   {
      xs = new int[GameCanvas.obstacleCount];
      ys = new int[GameCanvas.obstacleCount];
      placeXs(xs);
      placeYs(ys);
      this.speed = 4;
      // Puts the first entry off the left edge, and update respawns it once xs[0] plus the road
      // width drops below 0. For example, from -240 at speed 4 with a 480-wide road, that happens
      // on the 61st tick.
      this.xs[0] = -screenWidth;
   }

   public final void paint(Graphics g)
   {
      sprite.setFrame(0);
      sprite.setPosition(xs[0], ys[0]);
      sprite.paint(g);
   }

   public final void startTimer()
   {
      if (timer == null)
      {
         timer = new Timer();
         timer.schedule(new UpdateTask(this), 100, period);
      }
   }

   final void update()
   {
      if (GameCanvas.flagMoving)
      {
         for (int i = 0; i < GameCanvas.obstacleCount; i++)
         {
            xs[i] -= speed;

            if ((xs[i] + GameCanvas.roadImage.getWidth()) < 0)
            {
               // place the hurdle again with a fresh position
               int[] single = new int[1];
               placeYs(single);
               ys[i] = single[0];
               placeXs(single);
               xs[i] = single[0];
            }
         }
      }
   }

   private void placeYs(int[] hurdleY)
   {// hurdle y coordinates sub-zones
      int bottom = screenHeight / 2 + GameCanvas.grassImage.getHeight();
      int top = screenHeight / 2 - GameCanvas.grassImage.getHeight();
      int low = bottom;
      int sectionHeight = (screenHeight - 50 + GameCanvas.topOffset - GameCanvas.birdsImage.getHeight());
      // With a 320-high screen, 40-high grass and a 40-high road, the first draw has low 200 and
      // high 150. Each later band starts at the previous high and reaches sectionHeight further.
      int high = top + (GameCanvas.roadImage.getHeight() *3) / 4;
      boolean searching = true;
      boolean found = false;
      int count = 0;
      while (searching)
      {
         // With low = bottom above high, the range is negative; Java's % keeps the sign of num, so
         // the result still lies between high and bottom.
         int value = randomInRange(low, high);

         // Unfilled slots hold 0, so a draw of 0 is taken as a duplicate and drawn again.
         for (int k = 0; k < hurdleY.length; k++)
         {
            if (hurdleY[k] == value)
            {
               found = true;
               break;
            }
         }

         if (found)
         {// Make sure no duplicate found
            found = false;
         } else
         {
            hurdleY[count] = value;
            count++;
            low = high;
            high += sectionHeight;
         }
         if (count > (hurdleY.length - 1))
         {
            searching = false;
         }
      }
   }

   private void placeXs(int[] hurdleX)
   {// hurdle x coordinates sub-zones
      int count = 0;
      // low = screenWidth and high = screenWidth / 2 give a negative range, so x falls in
      // (screenWidth / 2, screenWidth].
      int low = screenWidth;
      int high = screenWidth / 2;
      boolean searching = true;
      boolean found = false;
      while (searching)
      {
         // The range here is negative, so by randomInRange each x is screenWidth or more, beyond
         // the right edge; a 240-wide screen gives 240 to 359.
         int value = randomInRange(low, high);
         for (int k = 0; k < hurdleX.length; k++)
         {
            if (hurdleX[k] == value)
            {
               found = true;
               break;
            }
         }

         if (found)
         {// Make sure no duplicate found
            found = false;
         } else
         {
            hurdleX[count] = value;
            count++;
         }
         if (count > (hurdleX.length - 1))
         {
            searching = false;
         }
      }
   }

   /**
    * num is non-negative, so num % range stays from 0 to |range| - 1 even when range is negative,
    * and the result is min or more; min 240 and max 120 give 240 to 359. A zero range makes %
    * throw ArithmeticException.
    */
   private static int randomInRange(int min, int max)
   {// (min, max)
      Random rand = new Random();
      int num = Math.abs(rand.nextInt());
      int range = max - min;
      return min + num % range;
   }
}
