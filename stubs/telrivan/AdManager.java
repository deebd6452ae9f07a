/*
 * Stand-in for the ad service, which is not rebuilt: it serves the bundled house ad as both
 * banners, and click-through addresses on this machine.
 */
package telrivan;

import java.io.IOException;

import javax.microedition.lcdui.Image;

final class AdManager {
    static Image topBanner;
    static Image bottomBanner;
    static String primaryUrl = "http://localhost/ads/primary";
    static String secondaryUrl = "http://localhost/ads/more-games";

    static {
        try {
            topBanner = ImageUtil.resize(Image.createImage("/res/add.png"), ScreenSize.width, 50);
            bottomBanner = topBanner;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
