package lib.engine.tiles.layers;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lib.engine.tiles.TileMap;

/**
 * A tile map painted from a tile sheet, scrolled to (x, y): tile number n is cell n - 1 of the
 * sheet, counted row by row, and tile number 0 is left unpainted.
 */
public final class Layer {

    // Variable declarations
    private TileMap tileMap;
    private Image sheet;
    private int x;
    private int y;

    // Initialize
    public Layer(TileMap tileMap, Image sheet) {
        this.tileMap = tileMap;
        this.sheet = sheet;
    }

    public final TileMap getTileMap() {
        return tileMap;
    }

    // Scroll position
    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public final void setPosition(int _x, int _y) {
        x = _x;
        y = _y;
    }

    // Render the width x height part seen from the scroll position at screen point (left, top)
    public final void paint(Graphics graphics, int left, int top, int width, int height) {
        int tileWidth = tileMap.getTileWidth();
        int tileHeight = tileMap.getTileHeight();
        // Cells only partly inside the sheet's width are never used.
        int sheetColumns = sheet.getWidth() / tileWidth;

        // The last pixel seen is clamped to the map, so tiles past its right and bottom edges are
        // never read.
        int lastColumn = Math.min(x + width, tileMap.getWidth()) - 1;
        int lastRow = Math.min(y + height, tileMap.getHeight()) - 1;
        // The first tile may begin left of or above the scroll position. With x 20 and 16-px tiles
        // it is drawn 4 px left of `left`.
        for (int row = y / tileHeight; row <= lastRow / tileHeight; row++) {
            for (int column = x / tileWidth; column <= lastColumn / tileWidth; column++) {
                // Tile number 3 is cell 2; with 4 sheet columns that is the sheet region at (32,
                // 0).
                int cell = tileMap.getTile(column, row) - 1;
                // Tile number 0 is skipped, so the background shows through.
                if (cell < 0) {
                    continue;
                }

                graphics.drawRegion(sheet,
                        (cell % sheetColumns) * tileWidth,
                        (cell / sheetColumns) * tileHeight,
                        tileWidth, tileHeight, 0,
                        left + column * tileWidth - x,
                        top + row * tileHeight - y,
                        Graphics.LEFT | Graphics.TOP);
            }
        }
    }
}
