/*
 * Drives an enemy that patrols across the first layer's tile map and plays a dying animation
 * before hiding. reset starts it walking left. Each update advances the animation timer, probes
 * the tile 15 pixels below the next position, reverses when that tile's attribute 2 is not 10, and
 * then moves. die switches to the death frames, and paint maps world coordinates to the screen.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lib.engine.tiles.TileHit;
import lib.engine.tiles.TileMap;
import lib.engine.tiles.layers.Layer;

final class EnemySprite extends AnimatedSprite {

    // States
    private int stage = -1;
    private static final int WALKING_LEFT = 1;
    private static final int WALKING_RIGHT = 2;

    // Finished
    private boolean dying;

    // Movement velocity
    public int walkSpeed = 3;

    // Initialize
    public EnemySprite() {
        rows = 1;
        columns = 1;
        frameRow = 0;
        frameColumn = 0;

        rowSpan = 1;
        columnSpan = 1;

        dying = false;
    }

    public EnemySprite(GameCanvas gameCanvas,
            Image image) {
        // Main screen
        this.gameCanvas = gameCanvas;

        setPosition(0, 0);
        resetVelocity(0, 0);

        setImage(image);
        resetFrame(0);
        resetTimer(0);
        setPeriod(80);

        setRowCount(1);
        setColumnCount(9);

        setVisible(true);

        dying = false;

        walkSpeed = 3;

        setZOrder(5);
    }

    // Finish
    public final boolean isDying() {
        return dying;
    }

    // Reset
    public final void reset() {
        setFrameRow(0);
        setFrame(0);

        timer = 0;

        dying = false;

        setVisible(true);

        // Start with one of the actions
        startWalkingLeft();
    }

    // Stop the enemy
    public final void die() {
        // A second call returns here so the death animation and its timer are not restarted.
        if (dying) {
            return;
        }

        setFrame(7);
        dying = true;
        timer = 0;
    }

    // Update
    public final void update(long timeElapsed) {

        // Animate
        super.update(timeElapsed);
        timer += timeElapsed;
        // Frames step only when the accumulated time exceeds period (80 ms from the constructor).
        if (timer > period) {
            timer = 0;

            // Wait for the animation to finish
            if (dying) {
                // Death frames advance until the next index would equal getColumnCount (9 with
                // this constructor), and then the sprite is hidden instead of wrapping.
                int nextFrame = frameColumn + 1;
                if (nextFrame == getColumnCount()) {
                    setVisible(false);
                } else {
                    frameColumn = nextFrame;
                }
            } else // Skip if idle
            if (dx != 0 || dy != 0) {
                // Advance
                if (++frameColumn == 7) {
                    // Walking cycles columns 0 to 6 only while moving, leaving columns 7 and 8 to
                    // the death animation.
                    frameColumn = 0; // Clip
                }
            }
        }

        // Movement
        if (!dying) {
            // Compute the next position
            int nextX = x + dx;
            int nextY = y + dy;

            // Detect collision with expected movement values
            TileMap tileMap = gameCanvas.layerManager.getLayers()[0].getTileMap();
            TileHit result = gameCanvas.getTileAt(tileMap,
                    nextX, nextY + 15);

            // Any value other than 10 reverses: left becomes right with dx 4, and anything else
            // walks left. The move below still uses nextX from the old dx, so the turn shows on
            // the next update.
            if (result.getAttribute(2) != 10) {
                // Turn around
                if (stage == WALKING_LEFT) {
                    if (stage != WALKING_RIGHT) {
                        dx = 4;
                        dy = 0;
                        stage = WALKING_RIGHT;
                    }
                } else {
                    startWalkingLeft();
                }
            }

            x = nextX;
            y = nextY;
        }
    }

    // Start walking left
    private void startWalkingLeft() {
        if (stage == WALKING_LEFT) {
            return;
        }

        dx = -4;
        dy = 0;
        stage = WALKING_LEFT;
    }

    // Paint
    public final void paint(Graphics graphics) {

        if (!isVisible()) {
            return;
        }

        // Obtain layer of reference
        Layer layer = gameCanvas.layerManager.getLayers()[0];
        // Subtracting layer 0's position and adding the canvas offset gives screen coordinates.
        // The image is then shifted by whole frames so the clip shows one cell.
        int screenX = gameCanvas.offsetX +
                (x - layer.getX());
        int screenY = gameCanvas.offsetY +
                (y - layer.getY());

        // Use clipping
        graphics.setClip(screenX, screenY,
                getFrameWidth(), getFrameHeight());

        // Paint the appropriate frame of the image (if any)
        graphics.drawImage(
                image,
                screenX - getFrameWidth() * frameColumn,
                screenY - getFrameHeight() * frameRow,
                Graphics.LEFT | Graphics.TOP);

        // Reset clipping
        graphics.setClip(0, 0, gameCanvas.getWidth(),
                gameCanvas.getHeight());
    }
}
