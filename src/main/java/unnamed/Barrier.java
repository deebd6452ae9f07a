/*
 * Keeps x and y positions for an animated flying sprite. While GameCanvas.running, update moves
 * the positions left and sends any that pass the left edge to a fresh random spot beyond the right
 * edge. createSprite and resetPositions must both run before paint, which draws only the first
 * position. startTimer schedules a FrameUpdateTask at most once, after 100 ms and then every 50
 * ms.
 */
package unnamed;

import java.util.Random;
import java.util.Timer;

import telrivan.GameCanvas;
import telrivan.ScreenSize;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class Barrier
{
   public Sprite sprite;
   private Timer timer;
   /**
    * Plays frames 0 to 7 and then back down, so the animation swings forward and backward without
    * a jump.
    */
   private int[] frameSequence = {0, 1, 2, 3, 4, 5, 6, 7, 6, 5, 4, 3, 2, 1};
   private int[] xs; // x coordinates
   private int[] ys; // y coordinates
   private static int period = 50; // Задав период 50 милисекунди
   private int speed = 4; // Начална скорост
   private int screenWidth = ScreenSize.width;
   private int screenHeight = ScreenSize.height;

   public final void createSprite(int width, int height)
   {
      this.sprite = new Sprite(GameCanvas.birdsImage, width, height);
      sprite.setFrameSequence(frameSequence);
   }

   public final void resetPositions()
   {
      xs = new int[GameCanvas.birdCount];
      ys = new int[GameCanvas.birdCount];
      placeXs(xs);
      placeYs(ys);
      this.speed = 4;
      // Starts the first entry off the left edge, so the next running update moves it to the
      // right; with a 240-wide screen and an image width / 8 of 40, -240 + 3 + 40 < 0.
      xs[0] = -screenWidth;
   }

   public final void paint(Graphics g)
   {
      sprite.setPosition(xs[0], ys[0]);
      sprite.paint(g);
   }

   public final void startTimer()
   {
      if (timer == null)
      {
         timer = new Timer();
         timer.schedule(new FrameUpdateTask(this), 100, period);
      }
   }

   final void update()
   {
      if (GameCanvas.running)
      {
         final int xadj = 3;
         for (int i = 0; i < Bird.count; i++)
         {
            // Each tick moves by speed, which is 4 after resetPositions, and by 6 more while
            // GameCanvas.flagMoving, 10 in all.
            xs[i] -= speed;

            if (GameCanvas.flagMoving)
               xs[i] -= 6; /* speed up actors more */

            if (xs[i] + xadj + GameCanvas.birdsImage.getWidth() / 8 < 0)// 3 adjust point
            {
               // place the bird again past the right edge with a fresh position
               int[] single = new int[1];
               placeYs(single);
               ys[i] = single[0];
               placeXs(single);
               xs[i] = single[0];
            }
         }
      }
   }

   /**
    * Fills ys with distinct values, one per band; after each accepted value the band moves down by
    * bandHeight, so later entries lie lower.
    */
   private void placeYs(int[] ys)
   {// bird nest y coordinates sub-zones
      int bandHeight = (screenHeight / 2 - 50 + GameCanvas.topOffset - GameCanvas.birdsImage.getHeight()) / Bird.count;
      int filled = 0;
      int k;
      int low = 50 - GameCanvas.topOffset;
      int high = bandHeight - GameCanvas.birdsImage.getHeight();
      boolean searching = true;
      boolean found = false;
      while (searching)
      {
         // randomInRange needs high + 1 above low, otherwise the range is zero or negative.
         int value = randomInRange(low, high + 1);

         // Unfilled slots still hold 0, so a draw of 0 counts as a duplicate and is drawn again.
         for (k = 0; k < ys.length; k++)
         {
            if (ys[k] == value)
            {
               found = true;
               break;
            }
         }

         if (found)
         {
            found = false;
         } else
         {
            ys[filled] = value;
            filled++;
            low = high;
            high += bandHeight;
         }
         if (filled > (ys.length - 1))
         {
            searching = false;
         }
      }
   }

   private void placeXs(int[] xs)
   {// bird nest x coordinates sub-zones
      int filled = 0;
      int k;
      int low = screenWidth;
      // X runs from screenWidth to high - 1: with a 240-wide screen and an image width / 8 of 40,
      // that is 240 to 399.
      int high = 2 * (screenWidth - GameCanvas.birdsImage.getWidth() / 8);
      boolean searching = true;
      boolean found = false;
      while (searching)
      {
         int value = randomInRange(low, high);

         for (k = 0; k < xs.length; k++)
         {
            if (xs[k] == value)
            {
               found = true;
               break;
            }
         }

         if (found)
            found = false;
         else
         {
            xs[filled] = value;
            filled++;
         }
         if (filled > (xs.length - 1))
            searching = false;
      }
   }

   /**
    * num is non-negative, so num % range runs from 0 to |range| - 1 whatever the sign of range;
    * min 10 and max 20 give 10 to 19. A zero range makes % throw ArithmeticException.
    */
   private static int randomInRange(int min, int max)
   {
      Random rand = new Random();
      int num = Math.abs(rand.nextInt());
      int range = max - min;
      return min + num % range;
   }
}
