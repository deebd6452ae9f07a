/*
 * Draws the exit ad and turns keys and taps into actions. Key -5, or a tap outside the two bottom
 * corners, opens the primary ad address. Key -6, or a tap in the bottom-left third of the bottom
 * strip, starts a new run through the loader. Key -7, or a tap in the bottom-right third, ends the
 * MIDlet. setSize must run before paint and pointerPressed, because both lay out from the stored
 * width and height.
 */
package telrivan;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The exit ad: the ad in the middle, "Play" bottom left and "Exit" bottom right.
 */
final class AdScreen {
    private ApplicationMidlet midlet;
    private int width;
    private int height;
    /**
     * The bottom touch strip is one default-font line plus 8 px tall, so a 14 px font gives 22 px.
     */
    private int barHeight = Font.getDefaultFont().getHeight() + 8;

    AdScreen(ApplicationMidlet midlet) {
        this.midlet = midlet;
    }

    final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    final void paint(Graphics graphics) {
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, width, height);
        graphics.drawImage(AdManager.topBanner, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
        graphics.setColor(255, 255, 255);
        graphics.drawString("Play", 4, height - 4, Graphics.LEFT | Graphics.BOTTOM);
        graphics.drawString("Exit", width - 4, height - 4, Graphics.RIGHT | Graphics.BOTTOM);
    }

    final void keyPressed(int keyCode) {
        if (keyCode == -5) {
            openAd();
        } else if (keyCode == -6) {
            midlet.loader.restart();
        } else if (keyCode == -7) {
            exit();
        }
    }

    final void pointerPressed(int x, int y) {
        // With width 240, Play takes taps with x below 80 and Exit takes taps with x above 160.
        // Taps at exactly 80 or 160 fall through to openAd.
        if (y > height - barHeight && x < width / 3) {
            midlet.loader.restart();
        } else if (y > height - barHeight && x > width - width / 3) {
            exit();
        } else {
            openAd();
        }
    }

    private void openAd() {
        try {
            // platformRequest may throw. Any exception is swallowed, so the screen stays on the
            // ad.
            midlet.platformRequest(AdManager.primaryUrl);
        } catch (Exception e) {
        }
    }

    private void exit() {
        // destroyApp stops the canvas timer before notifyDestroyed tells the platform the MIDlet
        // has ended.
        midlet.destroyApp(true);
        midlet.notifyDestroyed();
    }
}
