package lib.engine.tiles;

/**
 * A level's grid of tiles. Each cell holds a tile number and each number has its attributes;
 * attribute 0 not 0 makes the tile solid. Positions and sizes are in pixels.
 */
public final class TileMap {

    // Variable declarations
    private int columns;
    private int rows;
    private int tileWidth;
    private int tileHeight;
    private byte[] tiles;
    private int[][] attributes;

    // Initialize
    public TileMap(int columns, int rows, int tileWidth, int tileHeight,
            byte[] tiles, int[][] attributes) {
        this.columns = columns;
        this.rows = rows;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        // Row by row, one tile number per cell
        this.tiles = tiles;
        // attributes[number][n] is attribute n of tile number
        this.attributes = attributes;
    }

    // Information
    public final int getWidth() {
        return columns * tileWidth;
    }

    public final int getHeight() {
        return rows * tileHeight;
    }

    public final int getTileWidth() {
        return tileWidth;
    }

    public final int getTileHeight() {
        return tileHeight;
    }

    public final int getTile(int column, int row) {
        // There is no bounds check, so callers keep column and row inside the map. With 40
        // columns, (3, 2) is index 83.
        return tiles[row * columns + column];
    }

    // Attributes of the tile under the pixel, null outside the map
    public final int[] getAttributes(int x, int y) {
        if (x < 0 || y < 0 || x >= getWidth() || y >= getHeight()) {
            return null;
        }

        // The tile number indexes attributes, so every number in tiles needs a row there.
        return attributes[getTile(x / tileWidth, y / tileHeight)];
    }

    // Collision: each search returns -1 where the box meets no solid tile

    // The box's left edge x where that edge meets a solid tile
    public final int findLeftWall(int x, int y, int width, int height) {
        // Only the 1-px column at x is searched, over the box's height.
        if (findSolid(x, y, 1, height) == -1) {
            return -1;
        }

        return x;
    }

    // The box's right edge x where that edge meets a solid tile
    public final int findRightWall(int x, int y, int width, int height) {
        if (findSolid(x + width - 1, y, 1, height) == -1) {
            return -1;
        }

        // x + width - 1 is the box's last pixel column: x 10 and width 8 give 17.
        return x + width - 1;
    }

    // The highest y of the box that lies in a solid tile
    public final int findFloor(int x, int y, int width, int height) {
        // With 16-px tiles, y 0 and the first solid tile in row 9, this gives 144.
        return findSolid(x, y, width, height);
    }

    private int findSolid(int x, int y, int width, int height) {
        // Only the part of the box inside the map is searched
        if (x + width <= 0 || y + height <= 0 || x >= getWidth() || y >= getHeight()) {
            // This return also keeps the clamped ranges below non-empty.
            return -1;
        }

        int firstColumn = Math.max(x, 0) / tileWidth;
        // The -1 turns the exclusive end into the last pixel inside: a box ending at 32 stops at
        // column 1, not 2.
        int lastColumn = (Math.min(x + width, getWidth()) - 1) / tileWidth;
        int firstRow = Math.max(y, 0) / tileHeight;
        int lastRow = (Math.min(y + height, getHeight()) - 1) / tileHeight;

        // Top row first
        for (int row = firstRow; row <= lastRow; row++) {
            for (int column = firstColumn; column <= lastColumn; column++) {
                if (attributes[getTile(column, row)][0] != 0) {
                    // A box that starts partway into a solid tile reports its own top, not the
                    // tile's.
                    return Math.max(y, row * tileHeight);
                }
            }
        }

        return -1;
    }
}
