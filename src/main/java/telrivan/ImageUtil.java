package telrivan;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Image helpers: nearest-neighbour scaling and the back button image.
 */
final class ImageUtil {
    static Image backImage;

    static {
        try {
            // If loading fails, backImage stays null and the error is only printed.
            backImage = Image.createImage("/res/item/control/back.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales the image to exactly width x height, nearest neighbour, keeping its transparency.
     */
    static Image resize(Image source, int width, int height) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        int[] sourcePixels = new int[sourceWidth * sourceHeight];
        source.getRGB(sourcePixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // For example, a 100-row source scaled to 50 rows reads source row 20 for row 10.
            // Since y < height, the row stays below sourceHeight.
            int sourceRow = (y * sourceHeight / height) * sourceWidth;
            for (int x = 0; x < width; x++) {
                // Because x < width, x * sourceWidth / width stays below sourceWidth.
                pixels[y * width + x] = sourcePixels[sourceRow + x * sourceWidth / width];
            }
        }
        // true keeps the alpha that getRGB read.
        return Image.createRGBImage(pixels, width, height, true);
    }
}
