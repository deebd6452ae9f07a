/*
 * Keeps two x offsets for one background sprite, placed one image width apart starting at 0.
 * scroll moves both left a pixel per call while GameCanvas.running is set and lays them out again
 * once the first has travelled a full screen width. initOffsets must run before paint or scroll,
 * since it creates the offset arrays.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import telrivan.GameCanvas;

/**
 * Draws its sprite twice, side by side, and scrolls both copies left
 * one pixel per tick while the game is running.
 */
public final class ScrollLayer {
    private Sprite sprite;
    private int tileCount = 2;
    private Timer timer;
    private int[] xOffsets;
    private int[] yOffsets;
    private int wrapWidth = telrivan.ScreenSize.width;

    public final void createSprite(Image image, int frameWidth, int frameHeight) {
        this.sprite = new Sprite(image, frameWidth, frameHeight);
    }

    public final void initOffsets() {
        this.xOffsets = new int[this.tileCount];
        this.yOffsets = new int[this.tileCount];
        int x = 0;

        for(int i = 0; i < this.tileCount; ++i) {
            this.xOffsets[i] = x;
            x += GameCanvas.backgroundImage.getWidth();
            this.yOffsets[i] = 0;
        }

    }

    /**
     * Draws only indexes 0 and 1, which matches tileCount 2.
     */
    public final void paint(Graphics graphics) {
        this.sprite.setFrame(0);
        this.sprite.setPosition(this.xOffsets[0], this.yOffsets[0]);
        this.sprite.paint(graphics);
        this.sprite.setFrame(0);
        this.sprite.setPosition(this.xOffsets[1], this.yOffsets[1]);
        this.sprite.paint(graphics);
    }

    public final void startTimer() {
        if (this.timer == null) {
            this.timer = new Timer();
            this.timer.schedule(new BarrierUpdateTask(this), 100L, 100L);
        }

    }

    /**
     * With a 240 px background on a 240 px screen, the offsets go 0/240, -1/239 and so on until
     * -240/0, when they are set back to 0/240. The second copy covers the area the first one
     * leaves.
     */
    final void scroll() {
        if (GameCanvas.running) {
            for (int i = 0; i < this.tileCount; ++i) {
                this.xOffsets[i] -= 1;
            }

            // once the first tile has moved a full screen width, lay the tiles out again
            if (this.xOffsets[0] <= -this.wrapWidth) {
                int x = 0;

                for (int i = 0; i < this.tileCount; ++i) {
                    this.xOffsets[i] = x;
                    x += GameCanvas.backgroundImage.getWidth();
                    this.yOffsets[i] = 0;
                }
            }
        }

    }

}
