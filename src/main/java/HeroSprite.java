import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lib.engine.tiles.TileMap;
import lib.engine.tiles.layers.Layer;

/**
 * The hero: LEFT and RIGHT held walk it along the floor, within the map, and turn it. Row 0 of its
 * sheet faces right, row 1 faces left.
 */
final class HeroSprite extends AnimatedSprite {

    // Movement velocity
    public int walkSpeed = 3;

    // Initialize
    public HeroSprite(GameCanvas gameCanvas,
            Image image) {
        // Main screen
        this.gameCanvas = gameCanvas;

        // image is inherited from GameObject.
        setImage(image);

        // Two rows split the sheet's height in half, one row per facing.
        setRowCount(2);
        setColumnCount(1);

        setFrameRow(0);
        setFrame(0);

        setZOrder(6);
    }

    // Facing
    public final boolean isFacingRight() {
        return frameRow == 0;
    }

    public final boolean isFacingLeft() {
        return frameRow == 1;
    }

    // Update
    public final void update(long timeElapsed) {
        // super.update runs before this step's walk.
        super.update(timeElapsed);

        // Walk and turn
        dx = 0;
        // dx is reset each step, so with no key held the hero stands still. When both keys are
        // held, LEFT wins.
        if (gameCanvas.keys[GameCanvas.KEY_LEFT]) {
            dx = -walkSpeed;
            setFrameRow(1);
        } else if (gameCanvas.keys[GameCanvas.KEY_RIGHT]) {
            dx = walkSpeed;
            setFrameRow(0);
        }

        // Stay within the map
        TileMap tileMap = gameCanvas.layerManager.getLayers()[0].getTileMap();
        // Only x is clamped. On a 640-px map with a 16-px frame, x stays within 0..624.
        x = Math.max(0, Math.min(x + dx, tileMap.getWidth() - getFrameWidth()));
    }

    // Paint
    public final void paint(Graphics graphics) {

        if (!isVisible()) {
            return;
        }

        // World to screen, as the other sprites, then the cell at column frameColumn and row
        // frameRow
        Layer layer = gameCanvas.layerManager.getLayers()[0];
        // The position is shifted by the layer's scroll and the view's screen offset. Transform 0
        // draws the cell unrotated.
        graphics.drawRegion(image,
                getFrameWidth() * frameColumn, getFrameHeight() * frameRow,
                getFrameWidth(), getFrameHeight(), 0,
                gameCanvas.offsetX + (x - layer.getX()),
                gameCanvas.offsetY + (y - layer.getY()),
                Graphics.LEFT | Graphics.TOP);
    }
}
