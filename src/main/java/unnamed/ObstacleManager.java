/*
 * Owns five birds and five ScrollingObstacle objects. initSprites gives every bird the same Sprite
 * and each obstacle its own, updateAll resets them and starts their timers, and render draws the
 * birds and tests each against the actor sprite for GameCanvas.lastLane. initSprites should come
 * first, since each bird's timer task calls nextFrame on its sprite.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Creates the birds and scrolling obstacles and starts their timers,
 * then draws the birds and checks them for collisions with the
 * actor sprite of the current lane.
 *
 * See Bird for the sprite implementation.
 */
public final class ObstacleManager {
    private Bird[] obstacles;
    private ScrollingObstacle[] rocks;
    private int count = 3;
    public static boolean hit = false;
    private Sprite sprite;
    private int hits = 0;
    private int frame;
    private telrivan.GameCanvas game;

    public ObstacleManager(telrivan.GameCanvas game) {
        // Replaces the field's initial 3, so the arrays and loops here use five entries.
        this.count = 5;
        this.game = game;
        this.obstacles = new Bird[this.count];
        this.rocks = new ScrollingObstacle[this.count];

        for (int i = 0; i < this.count; ++i) {
            this.obstacles[i] = new Bird();
            this.rocks[i] = new ScrollingObstacle();
            this.hit = false;
            this.frame = 0;
            this.hits = 0;
        }

    }

    public final void updateAll() {
        int i;
        for (i = 0; i < this.count; ++i) {
            this.rocks[i].reset();
            this.rocks[i].startTimer();
        }

        for (i = 0; i < this.count; ++i) {
            this.obstacles[i].reset();
            this.obstacles[i].startTimer();
        }

    }

    public final void initSprites() {
        // Each frame is a third of the image wide, giving the three frames that Bird's sequence
        // {0, 1, 2} steps through.
        this.sprite = new Sprite(telrivan.GameCanvas.coinImage, telrivan.GameCanvas.coinImage.getWidth() / 3, telrivan.GameCanvas.coinImage.getHeight());
        this.obstacles[0].setSprite(this.sprite, 2, 0);
        this.obstacles[1].setSprite(this.sprite, 1, 1);
        this.obstacles[2].setSprite(this.sprite, 0, 2);
        this.obstacles[3].setSprite(this.sprite, 0, 3);
        this.obstacles[4].setSprite(this.sprite, 2, 4);
        for (int i = 0; i < this.count; ++i) {
            // Each frame is an eighth of pointsImage wide, giving the eight frames that
            // ScrollingObstacle's sequence 0..7 uses.
            this.rocks[i].createSprite(telrivan.GameCanvas.pointsImage.getWidth() / 8, telrivan.GameCanvas.pointsImage.getHeight());
        }
    }

    /**
     * frame cycles 0, 1, 2 once per call while running. collidesWith with true compares pixels,
     * not just bounds. hits is one counter for all birds, so two colliding checks in total trigger
     * the move below.
     */
    public final void render(Graphics graphics) {
        if (telrivan.GameCanvas.running) {
            ++this.frame;
            if (this.frame > 2) {
                this.frame = 0;
            }

            for (int i = 0; i < this.count; ++i) {
                this.obstacles[i].paint(graphics);
                if (telrivan.GameCanvas.lastLane == 1 && telrivan.GameCanvas.actorSprite1.collidesWith(this.obstacles[i].sprite, true)
                        || telrivan.GameCanvas.lastLane == 2 && telrivan.GameCanvas.actorSprite2.collidesWith(this.obstacles[i].sprite, true)
                        || telrivan.GameCanvas.lastLane == 3 && telrivan.GameCanvas.actorSprite3.collidesWith(this.obstacles[i].sprite, true)
                        || telrivan.GameCanvas.lastLane == 4 && telrivan.GameCanvas.actorSprite4.collidesWith(this.obstacles[i].sprite, true)) {
                    this.obstacles[i].sprite.setVisible(true);
                    this.hit = true;
                    telrivan.GameCanvas.playerSprite.setFrame(this.frame);
                    telrivan.GameCanvas.playerSprite.setPosition(this.obstacles[i].xPositions[0], this.obstacles[i].yPositions[0]);
                    telrivan.GameCanvas.playerSprite.paint(graphics);

                    if (this.hit) {
                        ++this.hits;
                    }
                    // after the second colliding frame the bird is moved off screen
                    if (this.hits > 1) {
                        this.hit = false;
                        // Bird.update first subtracts speed, so with a 160 px pointsImage the next
                        // check is -52 + 13 < 0, and the bird respawns on its next tick.
                        this.obstacles[i].xPositions[0] = -50;
                        this.hits = 0;
                        telrivan.GameCanvas.tick();
                    }
                }
            }
        }
    }
}
