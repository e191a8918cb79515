package lib.engine.tiles;

/**
 * The tile found under a point of a tile map, as its attributes; a point outside the map has
 * none.
 */
public final class TileHit {

    // Attributes of the tile, null outside the map
    private int[] attributes;

    // Initialize
    public TileHit(int[] attributes) {
        this.attributes = attributes;
    }

    // Attribute n of the tile, 0 outside the map
    public final int getAttribute(int n) {
        // Outside the map, every n gives 0.
        if (attributes == null) {
            return 0;
        }

        // With a row present, n must lie within it; the rows here have 3 entries.
        return attributes[n];
    }
}
