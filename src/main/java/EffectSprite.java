import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lib.engine.tiles.layers.Layer;

/**
 * One-row, five-frame effect; its z-order of 4 is below the enemy (5) and the player sprite (8).
 */
final class EffectSprite extends AnimatedSprite {

    // Initialize
    public EffectSprite() {
        rows = 1;
        columns = 1;
        frameRow = 0;
        frameColumn = 0;

        rowSpan = 1;
        columnSpan = 1;
    }

    public EffectSprite(GameCanvas gameCanvas,
            Image image) {
        // Main screen
        this.gameCanvas = gameCanvas;

        setPosition(0, 0);
        resetVelocity(0, 0);

        // The image must hold 5 equal cells in a row, as setColumnCount(5) below divides it.
        setImage(image);
        resetFrame(0);
        resetTimer(0);
        setPeriod(80);

        setRowCount(1);
        setColumnCount(5);

        setFrameRow(0);
        setFrame(0);

        setVisible(true);

        setZOrder(4);
    }

    // Update
    public final void update(long timeElapsed) {
        // Animate
        super.update(timeElapsed);
        // Each time the timer passes the 80 ms period, the next frame shows, 0 again after the
        // last.
        timer += timeElapsed;
        if (timer > period) {
            timer = 0;

            if (++frameColumn == getColumnCount()) {
                frameColumn = 0;
            }
        }
    }

    // Render
    public final void paint(Graphics graphics) {

        if (!isVisible()) {
            return;
        }

        // Obtain layer of reference
        Layer layer = gameCanvas.layerManager.getLayers()[0];
        // World to screen: position relative to layer 0 plus the canvas offset. The clip then
        // limits drawing to one cell.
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
