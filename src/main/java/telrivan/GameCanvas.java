/*
 * Runs a lane-based side-scrolling game on a full-screen MIDP canvas and also hosts a menu screen
 * and an ad screen, picking one by `state`. The constructor must run its steps in order: it scales
 * every image to the screen size, builds the scrolling layers and obstacle arrays, and then cuts
 * sprites from those images, since `createSprites` reads image sizes and array slots. `startGame`
 * resets the counters and flags, starts one shared `Timer` driving `GameTimerTask`, and restarts
 * every scrolling object. Each `paint` call draws the active state and, during play, also tests
 * the player frame against obstacles and pickups. Keys and taps change lane, pause or resume, and
 * move a row selector whose outer rows stand for the top and bottom banners. Many fields are
 * public static so other classes can read and change score, distance, sprites and display flags.
 */
package telrivan;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Barrier;
import unnamed.GroundObstacle;
import unnamed.Hurdle;
import unnamed.ObstacleManager;
import unnamed.ScrollLayer;
import unnamed.ScrollingBackground;
import unnamed.ScrollingObstacle;

public final class GameCanvas extends Canvas {
    /**
     * Shared run flag. `startGame`, tapping the middle band and `handleSelect` on the game row set
     * it; pausing, game over, leaving and an orientation change clear it.
     */
    public static boolean running;
    private Timer timer;
    /**
     * Copy of `currentLane`, taken on each frame in which the actor is drawn without a hit.
     */
    public static int lastLane;
    /**
     * Values for `state`: 1 draws the game, 2 the menu and 3 the ad screen.
     */
    int stateGame = 1;
    int stateMenu = 2;
    int stateAd = 3;
    /**
     * `startGame` sets this to 5 and `loseLife` takes one away per call.
     */
    private int lives;
    /**
     * Row selector bounds. Row 0 is the top banner, `homeRow` (1) is the game itself and `homeRow
     * + 1` (2) is the bottom banner. `updateRowBounds` derives `minRow` and `maxRow` from
     * `rowEnabled`.
     */
    private int minRow;
    private int maxRow;
    private int homeRow = 1;
    private int currentRow = 1;
    int state = stateGame;
    ApplicationMidlet midlet;
    private MenuScreen menuScreen;
    /**
     * Vertical shift for short screens: 15 when the height is at most 320, otherwise 0. It is
     * subtracted from top-edge positions and added to bottom-edge positions.
     */
    public static int topOffset;
    /**
     * Index 0 allows the top banner row and index 1 allows the bottom banner row in the selector
     * range.
     */
    private static boolean[] rowEnabled;
    public static int score;
    /**
     * True while the canvas keeps the size given by `ScreenSize`. When false, `paint` shows only
     * an orientation notice and pointer presses are ignored.
     */
    private boolean firstLayout = true;
    private boolean gameOverPending;
    private Image gameOverImage;
    private int screenHeight = ScreenSize.height;
    private int screenWidth = ScreenSize.width;
    private int centerX;
    private int centerY;
    /**
     * The smaller and larger screen dimensions. The control buttons and the ad screen are sized
     * from these, so they keep their shape in either orientation.
     */
    private int shortSide = 0;
    private int longSide = 0;
    /**
     * `startGame` sets this to true. While it is set, the ready banner is shown and obstacles are
     * neither drawn nor tested for collisions. In this class only `loseLife` clears it.
     */
    public boolean showReady = false;
    public static Image backgroundImage;
    public static Image roadImage;
    public static Image coinImage;
    /**
     * While true, the finish flag moves left 5 px per painted frame. Pausing and game over clear
     * it.
     */
    public static boolean flagMoving;

    private ScrollLayer background;
    public static int initialCount;
    private ScrollingBackground road;

    private Hurdle[] obstacles;
    private GroundObstacle[] grass;
    private ScrollingObstacle[] pickups;
    private Barrier[] birds;
    private ObstacleManager enemies;

    /**
     * Array lengths fixed when `createObjects` runs. Every loop in this class runs up to these
     * counts, so raising one after construction would index past the end of its array.
     */
    public static int obstacleCount;
    public static int grassCount;
    public static int pickupCount;

    private Image actorImage1;
    private Image actorImage2;
    private Image actorImage3;
    private Image actorImage4;
    private int currentLane;
    public static Sprite actorSprite1;
    public static Sprite actorSprite2;
    public static Sprite actorSprite3;
    public static Sprite actorSprite4;
    public static Image treeImage;
    /**
     * Top y of each of the four lanes, filled at the end of `createSprites`. Lane number n (1 to
     * 4) uses `laneY[n - 1]`.
     */
    private int[] laneY = new int[4];
    /**
     * Plays all eight frames of the points strip, whose width `loadHudImages` makes eight frame
     * widths.
     */
    private int[] frameSeq8 = {0, 1, 2, 3, 4, 5, 6, 7};
    private int[] frameSeq2 = {0, 1};
    /**
     * Progress counter shown at the top left. `startGame` sets it to 1 and `advanceDistance`
     * raises it.
     */
    static int distance;
    private Image frameImage;
    public static Sprite playerSprite;
    public static boolean collided;
    public static boolean showLost;
    public static boolean showLevelClear;
    public static Image pointsImage;
    public static Image birdsImage;
    public static boolean coinCollected;
    public static boolean showClear;
    public static Sprite pointsSprite;
    public static Sprite coinSprite;
    private Image replacedActorImage1;
    private Image replacedActorImage2;
    private Image replacedActorImage3;
    private Image replacedActorImage4;
    public static Sprite replacedSprite1;
    public static Sprite replacedSprite2;
    public static Sprite replacedSprite3;
    public static Sprite replacedSprite4;
    private Image lostImage;
    private Image clearImage;
    private Image finishImage;
    private Image readyImage;
    private Image upButtonImage;
    private Image downButtonImage;
    private Image pauseImage;
    private Image lifeImage;
    public static int birdCount;
    private static Sprite lifeSprite;
    private Image enemyImage;
    public static Sprite scoreSprite;
    public static Image grassImage;
    /**
     * Two-frame loops for the normal and hit actor sprites. Those images are two frame widths
     * wide.
     */
    private int[] laneFrames = {0, 1};
    /**
     * Left x of the finish flag. It starts at mid-screen and is reset there once the flag has
     * arrived.
     */
    private int finishX = 0;
    private int[] replacedFrames = {0, 1};
    /**
     * Set by `advanceDistance` on every multiple of 30 and cleared by `paint` when the flag
     * arrives. While it is set, obstacles are hidden.
     */
    private static boolean finishing;
    /**
     * Once a hurdle or grass hit sets this, `paint` draws the hit version of the actor and stops
     * moving `playerSprite`. In this class only `startGame` clears it again.
     */
    public boolean hitActor = false;
    public boolean needsReset;
    /**
     * Pause flag. It suppresses obstacle drawing and collisions, and while it is set (with no
     * ready banner) `paint` shows the pause banner.
     */
    private boolean pausedFlag;
    AdScreen adScreen;

    static {
        // A bold monospace font of medium size is fetched, but its result is not kept.
        Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        // Static defaults. With both `rowEnabled` entries true, `updateRowBounds` gives a selector
        // range of 0 to 2.
        running = false;
        lastLane = 0;
        topOffset = 0;
        rowEnabled = new boolean[]{true, true};
        initialCount = 1;
        obstacleCount = 1;
        grassCount = 1;
        pickupCount = 1;
        showLost = false;
        showLevelClear = false;
        coinCollected = false;
        showClear = false;
        birdCount = 5;
    }

    public GameCanvas(ApplicationMidlet midlet) {
        setFullScreenMode(true);
        // A 320-pixel-tall screen or smaller gets `topOffset` 15, which pulls both banners and the
        // HUD 15 px toward the screen edges.
        if (screenHeight <= 320) {
            topOffset = 15;
        } else {
            topOffset = 0;
        }
        if (screenWidth < screenHeight) {
            shortSide = screenWidth;
            longSide = screenHeight;
        } else {
            shortSide = screenHeight;
            longSide = screenWidth;
        }
        this.midlet = midlet;
        menuScreen = new MenuScreen(this, midlet);
        adScreen = new AdScreen(midlet);
        firstLayout = true;
        // Every size is a fraction of the screen. On a 240x320 screen the background comes out
        // 240x306 (0.95625 * 320 = 306) and the road 240x200. If any load throws `IOException`,
        // the loads after it in this block are skipped and the stack trace is printed.
        try {
            backgroundImage = ImageUtil.resize(Image.createImage("/res/item/backgrounds/cloud.png"), screenWidth,
                    (int) (0.95625 * screenHeight));
            roadImage = ImageUtil.resize(Image.createImage("/res/item/backgrounds/road.png"), screenWidth,
                    (int) (0.625 * screenHeight));
            // The scaled ad image is created but not stored.
            ImageUtil.resize(Image.createImage("/res/add.png"), screenWidth, 50);
            treeImage = ImageUtil.resize(Image.createImage("/res/item/actor/tree.png"),
                    (int) (screenWidth * 0.175 / 2.0), (int) (screenHeight * 0.203125 / 2.0));
            lostImage = ImageUtil.resize(Image.createImage("/res/item/decorator/lost.png"),
                    (int) (screenWidth * 0.8333333333333334), (int) (screenHeight * 0.3125));
            grassImage = ImageUtil.resize(Image.createImage("/res/item/actor/grass.png"),
                    (int) (screenWidth * 0.26666666666666666), (int) (screenHeight * 0.1));
            finishImage = ImageUtil.resize(Image.createImage("/res/item/backgrounds/finish.png"),
                    (int) (screenWidth * 0.05), screenHeight / 2);
            clearImage = ImageUtil.resize(Image.createImage("/res/item/decorator/levelclear.png"),
                    (int) (screenWidth * 0.8333333333333334), (int) (screenHeight * 0.3125));
            readyImage = ImageUtil.resize(Image.createImage("/res/item/decorator/ready.png"),
                    (int) (0.8333333333333334 * screenWidth), (int) (0.25 * screenHeight));
            gameOverImage = ImageUtil.resize(Image.createImage("/res/item/decorator/gameover.png"),
                    (int) (0.8333333333333334 * screenWidth), (int) (0.25 * screenHeight));
            pauseImage = ImageUtil.resize(Image.createImage("/res/item/decorator/pause.png"),
                    (int) (0.8333333333333334 * screenWidth), (int) (0.25 * screenHeight));
            upButtonImage = ImageUtil.resize(Image.createImage("/res/item/control/up_1.png"),
                    (int) (0.1375 * shortSide), (int) (0.115625 * longSide));
            downButtonImage = ImageUtil.resize(Image.createImage("/res/item/control/down_1.png"),
                    (int) (0.1375 * shortSide), (int) (0.115625 * longSide));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Sizes are passed short side first, so the ad screen gets the same dimensions in portrait
        // and landscape.
        adScreen.setSize(shortSide, longSide);
        // Images must be loaded before `createSprites` reads their widths. `createObjects` must
        // fill the arrays before `createSprites` dereferences their slots.
        loadActorImages();
        loadFrameImage();
        loadCoinImage();
        loadHudImages();
        loadEnemyImage();
        createObjects();
        createSprites();
        updateRowBounds();
    }

    /**
     * Allocates each array at its static count and fills every slot, so the later loops never meet
     * a null element. The `ObstacleManager` is given this canvas.
     */
    private void createObjects() {
        background = new ScrollLayer();
        road = new ScrollingBackground();
        obstacles = new Hurdle[obstacleCount];
        grass = new GroundObstacle[grassCount];
        pickups = new ScrollingObstacle[pickupCount];
        birds = new Barrier[birdCount];
        enemies = new ObstacleManager(this);
        for (int index = 0; index < obstacleCount; index++) {
            obstacles[index] = new Hurdle();
        }
        for (int index = 0; index < grassCount; index++) {
            grass[index] = new GroundObstacle();
        }
        for (int index = 0; index < pickupCount; index++) {
            pickups[index] = new ScrollingObstacle();
        }
        for (int index = 0; index < birdCount; index++) {
            birds[index] = new Barrier();
        }
        updateRowBounds();
    }

    /**
     * `centerX` and `centerY` are only set here, so the finish flag, banners and tap regions that
     * use them depend on this call having run. The `Timer` is created only on the first call.
     * Later calls keep the existing one, which fires `GameTimerTask` every 100 ms after a first
     * 100 ms delay.
     */
    public final void startGame() {
        centerY = screenHeight / 2;
        centerX = screenWidth / 2;
        running = true;
        gameOverPending = false;
        finishX = centerX;
        score = 0;
        lives = 5;
        needsReset = false;
        enemies.updateAll();
        showLost = false;
        hitActor = false;
        collided = false;
        showReady = true;
        showLevelClear = false;
        coinCollected = false;
        state = stateGame;
        finishing = false;
        showClear = false;
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new GameTimerTask(this), 100L, 100L);
        }
        // The actor starts in lane 2, the second of the four lanes.
        currentLane = 2;
        distance = 1;
        pausedFlag = false;
        resetObjects();
    }

    /**
     * For every scrolling object, puts it back at its start position and then restarts its own
     * timer, in that order.
     */
    private void resetObjects() {
        background.initOffsets();
        background.startTimer();
        road.initPositions();
        road.startTimer();
        for (int index = 0; index < obstacleCount; index++) {
            obstacles[index].reset();
            obstacles[index].startTimer();
        }
        for (int index = 0; index < grassCount; index++) {
            grass[index].reset();
            grass[index].startTimer();
        }
        for (int index = 0; index < pickupCount; index++) {
            pickups[index].initPositions();
            pickups[index].startTimer();
        }
        for (int index = 0; index < birdCount; index++) {
            birds[index].resetPositions();
            birds[index].startTimer();
        }
    }

    private void loadActorImages() {
        try {
            // Each actor image holds two frames side by side, so the width is the scaled frame
            // width shifted left by one (doubled). The heights on a 320-pixel-tall screen are 35,
            // 40, 45 and 50 for actors 1 to 4.
            int actorWidth1 = ((int) (screenWidth * 0.11666666666666665)) << 1;
            int actorHeight1 = (int) (screenHeight * 0.109375);
            int replacedWidth1 = ((int) (screenWidth * 0.11666666666666665)) << 1;
            int actorWidth2 = ((int) (screenWidth * 0.13333333333333333)) << 1;
            int actorHeight2 = (int) (screenHeight * 0.125);
            int replacedWidth2 = ((int) (screenWidth * 0.13333333333333333)) << 1;
            int actorWidth3 = ((int) (screenWidth * 0.15)) << 1;
            int actorHeight3 = (int) (screenHeight * 0.140625);
            int replacedWidth3 = ((int) (screenWidth * 0.15)) << 1;
            int actorWidth4 = ((int) (screenWidth * 0.16666666666666663)) << 1;
            int actorHeight4 = (int) (screenHeight * 0.15625);
            int replacedWidth4 = ((int) (screenWidth * 0.16666666666666663)) << 1;
            actorImage1 = ImageUtil.resize(Image.createImage("/res/item/actor/1.png"), actorWidth1, actorHeight1);
            actorImage2 = ImageUtil.resize(Image.createImage("/res/item/actor/2.png"), actorWidth2, actorHeight2);
            actorImage3 = ImageUtil.resize(Image.createImage("/res/item/actor/3.png"), actorWidth3, actorHeight3);
            actorImage4 = ImageUtil.resize(Image.createImage("/res/item/actor/4.png"), actorWidth4, actorHeight4);
            // The hit images use the same sizes as the matching actor images, so swapping sprites
            // on a hit keeps the same frame box.
            replacedActorImage1 = ImageUtil.resize(Image.createImage("/res/item/actorreplaced/1.png"),
                    replacedWidth1, actorHeight1);
            replacedActorImage2 = ImageUtil.resize(Image.createImage("/res/item/actorreplaced/2.png"),
                    replacedWidth2, actorHeight2);
            replacedActorImage3 = ImageUtil.resize(Image.createImage("/res/item/actorreplaced/3.png"),
                    replacedWidth3, actorHeight3);
            replacedActorImage4 = ImageUtil.resize(Image.createImage("/res/item/actorreplaced/4.png"),
                    replacedWidth4, actorHeight4);
        } catch (Exception e) {
        }
    }

    private void loadCoinImage() {
        try {
            // Three frames wide; `createSprites` divides the width by 3. On a 320-pixel-tall
            // screen the height is 50.
            int width = ((int) (screenWidth * 0.175)) * 3;
            int height = (int) (screenHeight * 0.15625);
            coinImage = ImageUtil.resize(Image.createImage("/res/item/actor/coin.png"), width, height);
        } catch (Exception e) {
        }
    }

    private void loadEnemyImage() {
        try {
            // Two frames wide. The sprite cut from this image is `scoreSprite`, drawn beside the
            // distance counter.
            int width = ((int) (screenWidth * 0.06666666666666667)) << 1;
            int height = (int) (screenHeight * 0.05);
            enemyImage = ImageUtil.resize(Image.createImage("/res/item/actor/enemy.png"), width, height);
        } catch (Exception e) {
        }
    }

    private void loadHudImages() {
        try {
            // The points and birds strips are eight frames wide (shift by 3) and the life image
            // two frames wide. All three are 16 px tall on a 320-pixel-tall screen.
            int stripWidth = ((int) (screenWidth * 0.06666666666666667)) << 3;
            int stripHeight = (int) (screenHeight * 0.05);
            int lifeWidth = ((int) (screenWidth * 0.06666666666666667)) << 1;
            int lifeHeight = (int) (screenHeight * 0.05);
            pointsImage = ImageUtil.resize(Image.createImage("/res/item/actor/points.png"), stripWidth, stripHeight);
            lifeImage = ImageUtil.resize(Image.createImage("/res/item/actor/life.png"), lifeWidth, lifeHeight);
            birdsImage = ImageUtil.resize(Image.createImage("/res/item/actor/birds.png"), stripWidth, stripHeight);
        } catch (Exception e) {
        }
    }

    private void loadFrameImage() {
        try {
            // Same size as the coin image: three frames, one per lane pose of the collision frame
            // `playerSprite`.
            int width = ((int) (screenWidth * 0.175)) * 3;
            int height = (int) (screenHeight * 0.15625);
            frameImage = ImageUtil.resize(Image.createImage("/res/item/actor/frame.png"), width, height);
        } catch (Exception e) {
        }
    }

    /**
     * Needs every image loaded by the constructor. The loaders above swallow their exceptions, so
     * an image that failed to load is null here.
     */
    private void createSprites() {
        background.createSprite(backgroundImage, backgroundImage.getWidth(), backgroundImage.getHeight());
        System.out.println("Background");
        road.createSprites();
        System.out.println("imgRoad");
        for (int index = 0; index < pickupCount; index++) {
            // Pickups and birds use frame sizes cut from the eight-frame points and birds strips.
            pickups[index].createSprite(pointsImage.getWidth() / 8, pointsImage.getHeight());
        }
        System.out.println("imgCoin");
        for (int index = 0; index < birdCount; index++) {
            birds[index].createSprite(birdsImage.getWidth() / 8, birdsImage.getHeight());
        }
        System.out.println("imgBird");
        coinSprite = new Sprite(coinImage, coinImage.getWidth() / 3, coinImage.getHeight());
        System.out.println("imgEnemy");
        pointsSprite = new Sprite(pointsImage, pointsImage.getWidth() / 8, pointsImage.getHeight());
        enemies.initSprites();
        System.out.println("imgCoin");
        pointsSprite.setFrameSequence(frameSeq8);
        lifeSprite = new Sprite(lifeImage, lifeImage.getWidth() / 2, lifeImage.getHeight());
        System.out.println("imgLife");
        scoreSprite = new Sprite(enemyImage, enemyImage.getWidth() / 2, enemyImage.getHeight());
        System.out.println("imgScore");
        scoreSprite.setFrameSequence(frameSeq2);
        playerSprite = new Sprite(frameImage, frameImage.getWidth() / 3, frameImage.getHeight());
        System.out.println("imgFrame");
        actorSprite1 = new Sprite(actorImage1, actorImage1.getWidth() / 2, actorImage1.getHeight());
        System.out.println("imgActor");
        actorSprite2 = new Sprite(actorImage2, actorImage2.getWidth() / 2, actorImage2.getHeight());
        System.out.println("imgActor1");
        actorSprite3 = new Sprite(actorImage3, actorImage3.getWidth() / 2, actorImage3.getHeight());
        System.out.println("imgActor2");
        actorSprite4 = new Sprite(actorImage4, actorImage4.getWidth() / 2, actorImage4.getHeight());
        System.out.println("imgActor3");
        actorSprite1.setFrameSequence(laneFrames);
        actorSprite2.setFrameSequence(laneFrames);
        actorSprite3.setFrameSequence(laneFrames);
        actorSprite4.setFrameSequence(laneFrames);
        replacedSprite1 = new Sprite(replacedActorImage1, replacedActorImage1.getWidth() / 2,
                replacedActorImage1.getHeight());
        replacedSprite2 = new Sprite(replacedActorImage2, replacedActorImage2.getWidth() / 2,
                replacedActorImage2.getHeight());
        replacedSprite3 = new Sprite(replacedActorImage3, replacedActorImage3.getWidth() / 2,
                replacedActorImage3.getHeight());
        replacedSprite4 = new Sprite(replacedActorImage4, replacedActorImage4.getWidth() / 2,
                replacedActorImage4.getHeight());
        replacedSprite1.setFrameSequence(replacedFrames);
        replacedSprite2.setFrameSequence(replacedFrames);
        replacedSprite3.setFrameSequence(replacedFrames);
        replacedSprite4.setFrameSequence(replacedFrames);
        for (int index = 0; index < obstacleCount; index++) {
            obstacles[index].createSprite(treeImage.getWidth(), treeImage.getHeight());
        }
        for (int index = 0; index < grassCount; index++) {
            grass[index].createSprite(grassImage.getWidth(), grassImage.getHeight());
        }
        // lanes start at mid-screen, each half a frame height below the previous one
        int laneTop = ScreenSize.height / 2;
        // On a 320-pixel-tall screen with 50 px frames, the lanes start at y = 160, 185, 210 and
        // 235.
        for (int lane = 0; lane < 4; lane++) {
            laneY[lane] = laneTop;
            laneTop += playerSprite.getHeight() / 2;
        }
    }

    final void stopTimer() {
        // Cancels the shared timer, so `GameTimerTask` stops firing.
        timer.cancel();
    }

    protected final void paint(Graphics graphics) {
        // After an orientation change only this notice is drawn, and `running` is cleared so play
        // does not continue unseen.
        if (!firstLayout) {
            running = false;
            graphics.setColor(25, 25, 25);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            graphics.setColor(255, 255, 255);
            graphics.drawString("screen orientation change", screenWidth / 2, 55, Graphics.TOP | Graphics.HCENTER);
            graphics.drawString("is not supported", screenWidth / 2, 75, Graphics.TOP | Graphics.HCENTER);
            graphics.drawString("Please switch back to", screenWidth / 2, 95, Graphics.TOP | Graphics.HCENTER);
            graphics.drawString("previous screen orientation", screenWidth / 2, 115, Graphics.TOP | Graphics.HCENTER);
            return;
        }
        graphics.setColor(25, 25, 25);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        // Resets the clip to the full screen before the layers draw.
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(255, 255, 255);
        if (state == stateGame) {
            background.paint(graphics);
            road.paint(graphics);
            // Obstacles are drawn and collisions tested only in active play. Because the tests run
            // inside `paint`, they happen once per repaint, not on a separate schedule.
            if (running && !finishing && !showReady && !showClear && !showLost && !pausedFlag) {
                for (int index = 0; index < grassCount; index++) {
                    grass[index].paint(graphics);
                }
                for (int index = 0; index < birdCount; index++) {
                    birds[index].paint(graphics);
                }
                for (int index = 0; index < obstacleCount; index++) {
                    obstacles[index].paint(graphics);
                }
                for (int index = 0; index < pickupCount; index++) {
                    pickups[index].paint(graphics);
                }
                enemies.render(graphics);
                for (int index = 0; index < obstacleCount; index++) {
                    // Pixel-level test (`true`), so only opaque pixels count. A hit hurdle is
                    // moved to x = -50, off the left edge, so it does not hit again on the next
                    // frame.
                    if (playerSprite.collidesWith(obstacles[index].sprite, true)) {
                        collided = true;
                        hitActor = true;
                        obstacles[index].xs[0] = -50;
                    }
                }
                for (int index = 0; index < grassCount; index++) {
                    if (playerSprite.collidesWith(grass[index].sprite, true)) {
                        collided = true;
                        hitActor = true;
                        grass[index].xPositions[0] = -50;
                    }
                }
                // The pickup is not moved here, so `score` grows by one for every painted frame in
                // which the two sprites overlap.
                for (int index = 0; index < pickupCount; index++) {
                    if (playerSprite.collidesWith(pickups[index].sprite, true)) {
                        coinCollected = true;
                        score++;
                    }
                }
            }
            if (finishing) {
                // The flag is drawn one grass height above the vertical centre.
                graphics.drawImage(finishImage, finishX, centerY - grassImage.getHeight(),
                        Graphics.TOP | Graphics.LEFT);
                if (flagMoving) {
                    finishX -= 5;
                }
                // The finish flag starts at screenWidth / 2 and moves 5 px per step; it stops once
                // it reaches or passes screenWidth / 3.
                if (finishX <= screenWidth / 3) {
                    finishX = screenWidth / 2;
                    finishing = false;
                    showClear = true;
                }
            }
            // While hit, the frame sprite is not repositioned and `lastLane` is not updated.
            if (hitActor) {
                if (currentLane == 1) {
                    replacedSprite1.setPosition(centerX / 2, laneY[0]);
                    replacedSprite1.paint(graphics);
                } else if (currentLane == 2) {
                    replacedSprite2.setPosition(centerX / 2, laneY[1]);
                    replacedSprite2.paint(graphics);
                } else if (currentLane == 3) {
                    replacedSprite3.setPosition(centerX / 2, laneY[2]);
                    replacedSprite3.paint(graphics);
                } else if (currentLane == 4) {
                    replacedSprite4.setPosition(centerX / 2, laneY[3]);
                    replacedSprite4.paint(graphics);
                }
            } else {
                if (!hitActor) {
                    if (currentLane == 1) {
                        actorSprite1.setPosition(centerX / 2, laneY[0]);
                        actorSprite1.paint(graphics);
                    } else if (currentLane == 2) {
                        actorSprite2.setPosition(centerX / 2, laneY[1]);
                        actorSprite2.paint(graphics);
                    } else if (currentLane == 3) {
                        actorSprite3.setPosition(centerX / 2, laneY[2]);
                        actorSprite3.paint(graphics);
                    } else if (currentLane == 4) {
                        actorSprite4.setPosition(centerX / 2, laneY[3]);
                        actorSprite4.paint(graphics);
                    }
                }
                lastLane = currentLane;
                // the collision frame follows the actor's lane
                if (currentLane == 1) {
                    playerSprite.setFrame(0);
                    playerSprite.setPosition(centerX / 2, laneY[0]);
                } else if (currentLane == 2) {
                    playerSprite.setFrame(1);
                    playerSprite.setPosition(centerX / 2, laneY[1]);
                } else if (currentLane == 3) {
                    playerSprite.setFrame(2);
                    playerSprite.setPosition(centerX / 2, laneY[2]);
                } else if (currentLane == 4) {
                    playerSprite.setFrame(2);
                    playerSprite.setPosition(centerX / 2, laneY[3]);
                }
            }
            if (showLost) {
                graphics.drawImage(lostImage, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
            }
            if (showClear) {
                graphics.drawImage(clearImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            }
            // The ready banner takes priority over the pause and game-over banners. It is drawn
            // half its own height above centre.
            if (showReady) {
                graphics.drawImage(readyImage, screenWidth / 2, screenHeight / 2 - readyImage.getHeight() / 2,
                        Graphics.HCENTER | Graphics.VCENTER);
            } else if (pausedFlag) {
                graphics.drawImage(pauseImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
                // Each frame that shows the pause banner stops the run flag and the finish flag
                // again.
                running = false;
                flagMoving = false;
            } else if (gameOverPending) {
                graphics.drawImage(gameOverImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            }
            // The HUD row sits at y = 50 - `topOffset` (35 on a 320-pixel-tall screen): lives with
            // the life icon at the top right, distance with `scoreSprite` at the top left.
            graphics.setColor(255, 0, 0);
            lifeSprite.setFrame(0);
            lifeSprite.setPosition(screenWidth - 2 * lifeImage.getWidth(), 50 - topOffset);
            lifeSprite.paint(graphics);
            graphics.drawString(lives + "", screenWidth - lifeImage.getWidth() / 2, 50 - topOffset,
                    Graphics.TOP | Graphics.LEFT);
            scoreSprite.setPosition(0, 50 - topOffset);
            scoreSprite.paint(graphics);
            graphics.drawString(distance + "", enemyImage.getWidth() / 2, 50 - topOffset, Graphics.TOP | Graphics.LEFT);
            drawAds(graphics);
            drawBackButton(graphics);
            // The up button sits two button heights above the bottom banner line and the down
            // button directly below it. `pointerPressed` tests the same rectangles.
            graphics.drawImage(upButtonImage, 0, screenHeight - 50 + topOffset - 2 * upButtonImage.getHeight(),
                    Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(downButtonImage, 0, screenHeight - 50 + topOffset - downButtonImage.getHeight(),
                    Graphics.TOP | Graphics.LEFT);
            return;
        }
        // The menu shares the banners and the back button with the game view. The ad screen draws
        // everything itself.
        if (state == stateMenu) {
            menuScreen.paint(graphics);
            drawAds(graphics);
            drawBackButton(graphics);
            return;
        }
        if (state == stateAd) {
            adScreen.paint(graphics);
        }
    }

    public static void advanceDistance() {
        // every 30 steps the finish line appears
        if (++distance % 30 == 0) {
            finishing = true;
        }
    }

    /**
     * Called by ObstacleManager when the actor has picked up one of its coins.
     */
    public static void tick() {
        score++;
    }

    /**
     * Only the call that brings `lives` to exactly 0 starts the game-over sequence. Calls after
     * that drive `lives` negative without starting another.
     */
    public final void loseLife() {
        lives--;
        if (lives == 0) {
            gameOverPending = true;
            running = false;
            // Clearing the other banners leaves the game-over banner as the one `paint` shows.
            showReady = false;
            showClear = false;
            showLost = false;
            flagMoving = false;
            // one task per game over: it shows the menu once the banner has had its 2 s
            new Thread(new GameOverTask(this)).start();
        }
    }

    private void drawBackButton(Graphics graphics) {
        // Draws in the bottom-right corner. `pointerPressed` and `pointerReleased` test the same
        // corner rectangle.
        graphics.drawImage(ImageUtil.backImage, screenWidth - ImageUtil.backImage.getWidth(),
                screenHeight - ImageUtil.backImage.getHeight(), Graphics.TOP | Graphics.LEFT);
    }

    public final void refresh() {
        // `serviceRepaints` blocks until the pending `paint` has run, so the caller returns only
        // after the frame, including its collision tests, is done.
        repaint();
        serviceRepaints();
    }

    protected final void keyPressed(int keyCode) {
        if (state == stateGame) {
            // Key codes are compared as raw integers: -7 leaves, -6 pauses, -5 selects the current
            // row, and -2 and -1 move the row selector.
            switch (keyCode) {
                case -7:
                    midlet.goBack();
                    break;
                case -6:
                    pausedFlag = true;
                    break;
                case -5:
                    handleSelect();
                    break;
                case -2:
                    if (state == stateGame) {
                        // Moving off the game row pauses and coming back to it resumes. The wrap
                        // is tested after the pause check. Example with range 0 to 2, starting at
                        // 1: one press gives 2 (paused), the next gives 3 and wraps to 0 (still
                        // paused), and the next gives 1 (resumed).
                        currentRow++;
                        if (currentRow != homeRow) {
                            running = false;
                            pausedFlag = true;
                        }
                        if (currentRow == homeRow) {
                            running = true;
                            pausedFlag = false;
                        }
                        if (currentRow > maxRow) {
                            currentRow = minRow;
                        }
                        break;
                    }
                    currentRow = 0;
                    break;
                case -1:
                    if (state == stateGame) {
                        currentRow--;
                        if (currentRow != homeRow) {
                            running = false;
                            pausedFlag = true;
                        }
                        if (currentRow == homeRow) {
                            running = true;
                            pausedFlag = false;
                        }
                        if (currentRow < minRow) {
                            currentRow = maxRow;
                        }
                        break;
                    }
                    currentRow = 0;
                    break;
                // Lane moves are clamped to lanes 1 to 4. Pressing 2 in lane 1 or 8 in lane 4
                // leaves the lane unchanged.
                case KEY_NUM2:
                    if (currentLane < 2) {
                        currentLane = 1;
                        break;
                    }
                    currentLane--;
                    break;
                case KEY_NUM8:
                    if (currentLane > 3) {
                        currentLane = 4;
                        break;
                    }
                    currentLane++;
                    break;
                default:
                    break;
            }
        } else if (state == stateAd) {
            adScreen.keyPressed(keyCode);
        } else if (state == stateMenu) {
            switch (keyCode) {
                case -7:
                    midlet.goBack();
                    break;
                case -5:
                    // In the menu, select always targets the bottom banner row, so `handleSelect`
                    // opens the ad.
                    currentRow = homeRow + 1;
                    handleSelect();
                    break;
                default:
                    break;
            }
        }
        repaint();
    }

    protected final void keyReleased(int keyCode) {
        repaint();
    }

    private void updateRowBounds() {
        // Defaults give a range of 0 to 2. Turning off index 0 raises the minimum to 1, and
        // turning off index 1 lowers the maximum to `homeRow`.
        if (rowEnabled[0]) {
            minRow = 0;
        } else {
            minRow = 1;
        }
        if (rowEnabled[1]) {
            maxRow = homeRow + 1;
            return;
        }
        maxRow = homeRow;
    }

    private void drawAds(Graphics graphics) {
        try {
            // A yellow bar behind a banner marks it as the selected row. Both banners are drawn on
            // every call. Any exception, such as a banner image still null, is caught and drawing
            // goes on.
            if (currentRow == 0) {
                graphics.setColor(246, 234, 46);
                graphics.fillRect(0, -topOffset, AdManager.topBanner.getWidth(), AdManager.topBanner.getHeight() + 2);
            }
            if (currentRow == homeRow + 1) {
                graphics.setColor(246, 234, 46);
                graphics.fillRect(0, screenHeight - AdManager.bottomBanner.getHeight() - 2 + topOffset,
                        AdManager.bottomBanner.getWidth(), AdManager.bottomBanner.getHeight());
            }
            graphics.drawImage(AdManager.bottomBanner, 0, screenHeight - AdManager.bottomBanner.getHeight() + topOffset,
                    0);
            graphics.drawImage(AdManager.topBanner, 0, -topOffset, 0);
        } catch (Exception e) {
        }
    }

    final void openAlternateAd() {
        // Pauses first, so the game does not run while the platform handles the request. A failing
        // `platformRequest` is ignored.
        pausedFlag = true;
        try {
            midlet.platformRequest(AdManager.secondaryUrl);
        } catch (Exception e) {
        }
    }

    final void openAd() {
        pausedFlag = true;
        try {
            midlet.platformRequest(AdManager.primaryUrl);
        } catch (Exception e) {
        }
    }

    protected final void sizeChanged(int width, int height) {
        // Play is allowed only when the size equals the original `ScreenSize`, so turning back to
        // the first orientation restores drawing. `running` stays false until the player resumes.
        if (width == ScreenSize.width && height == ScreenSize.height) {
            firstLayout = true;
            return;
        }
        firstLayout = false;
    }

    protected final void pointerPressed(int x, int y) {
        // The tests run in order and the first match wins. With a 320-pixel-tall screen and
        // `topOffset` 15, the bottom banner strip is y >= 285 and the top strip y < 35. The up and
        // down buttons are tested before the middle band, so a tap on a button never resumes play.
        if (firstLayout) {
            if (state == stateGame) {
                if (x > screenWidth - ImageUtil.backImage.getWidth()
                        && y > screenHeight - ImageUtil.backImage.getHeight()) {
                    running = false;
                    midlet.goBack();
                } else if (y >= screenHeight - 50 + topOffset) {
                    System.out.println("Bottum ADS");
                    currentRow = homeRow + 1;
                    handleSelect();
                } else if (y < 50 - topOffset) {
                    System.out.println("top ADS");
                    currentRow = 0;
                    handleSelect();
                } else if (x > 0 && x < upButtonImage.getWidth()
                        && y > screenHeight - 50 + topOffset - 2 * upButtonImage.getHeight()
                        && y < screenHeight - 50 + topOffset - upButtonImage.getHeight()) {
                    System.out.println("We are in calculate UP");
                    keyPressed(KEY_NUM2);
                } else if (x > 0 && x < downButtonImage.getWidth()
                        && y > screenHeight - 50 + topOffset - downButtonImage.getHeight()
                        && y < screenHeight - 50 + topOffset) {
                    System.out.println("We are in calculate Down");
                    keyPressed(KEY_NUM8);
                } else if (x > 0 && x < screenWidth && y > centerY - pauseImage.getHeight()
                        && y < centerY + pauseImage.getHeight()) {
                    if (pausedFlag) {
                        pausedFlag = false;
                    }
                    currentRow = 1;
                    running = true;
                }
                refresh();
                return;
            }
            if (state == stateAd) {
                adScreen.pointerPressed(x, y);
                return;
            }
            menuScreen.pointerPressed(x, y);
        }
    }

    protected final void pointerReleased(int x, int y) {
        // Checked on release as well, in every state, but only while the original screen size
        // holds.
        if (firstLayout && x > screenWidth - ImageUtil.backImage.getWidth()
                && y > screenHeight - ImageUtil.backImage.getHeight()) {
            running = false;
            midlet.goBack();
        }
    }

    protected final void pointerDragged(int x, int y) {}

    protected final void hideNotify() {
        // MIDP calls this when the canvas leaves the screen, so play pauses until the player
        // resumes.
        running = false;
        pausedFlag = true;
    }

    private void handleSelect() {
        // Both banner rows call `openAd`. Any other row resumes play.
        if (currentRow == 0) {
            running = false;
            pausedFlag = true;
            openAd();
            return;
        }
        if (currentRow == homeRow + 1) {
            running = false;
            pausedFlag = true;
            openAd();
            return;
        }
        running = true;
        pausedFlag = false;
    }
}
