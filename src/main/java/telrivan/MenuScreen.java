/*
 * Paints the post-run menu into the canvas's graphics and turns taps into actions. A tap on the
 * Play row restarts through the loader, and a tap on the More games row asks the canvas for the
 * alternate ad. Row positions are fixed from ScreenSize when the object is built, so the layout
 * follows the startup screen size.
 */
package telrivan;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The menu after a run, drawn inside GameCanvas: the last run's score and distance, then the items
 * "Play" and "More games".
 */
final class MenuScreen {
    private GameCanvas canvas;
    private ApplicationMidlet midlet;
    private int lineHeight = Font.getDefaultFont().getHeight() + 4;
    private int playY = ScreenSize.height / 2;
    /**
     * More games sits two lines under Play, which leaves one empty line between their hit bands.
     */
    private int moreGamesY = playY + 2 * lineHeight;

    MenuScreen(GameCanvas canvas, ApplicationMidlet midlet) {
        this.canvas = canvas;
        this.midlet = midlet;
    }

    final void paint(Graphics graphics) {
        int centerX = ScreenSize.width / 2;
        graphics.setColor(255, 255, 255);
        // The two text lines sit three and two lines above Play. With height 320 and 18 px lines,
        // Play is at 160, Score at 106 and Distance at 124.
        graphics.drawString("Score: " + GameCanvas.score, centerX, playY - 3 * lineHeight,
                Graphics.TOP | Graphics.HCENTER);
        graphics.drawString("Distance: " + GameCanvas.distance, centerX, playY - 2 * lineHeight,
                Graphics.TOP | Graphics.HCENTER);
        graphics.drawString("Play", centerX, playY, Graphics.TOP | Graphics.HCENTER);
        graphics.drawString("More games", centerX, moreGamesY, Graphics.TOP | Graphics.HCENTER);
    }

    final void pointerPressed(int x, int y) {
        // Each hit band is one line tall and starts at the row's top, matching the TOP anchor.
        // Taps outside both bands do nothing.
        if (y >= playY && y < playY + lineHeight) {
            midlet.loader.restart();
        } else if (y >= moreGamesY && y < moreGamesY + lineHeight) {
            canvas.openAlternateAd();
        }
    }
}
