package telrivan;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The full-screen canvas size, measured once when the class loads. All layout is computed from it.
 */
public final class ScreenSize {
    public static int width;
    public static int height;

    static {
        Canvas canvas = new Canvas() {
            protected void paint(Graphics graphics) {}
        };
        // Full-screen mode is set before measuring. The size is never measured again.
        canvas.setFullScreenMode(true);
        width = canvas.getWidth();
        height = canvas.getHeight();
    }
}
