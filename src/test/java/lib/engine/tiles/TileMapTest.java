package lib.engine.tiles;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TileMapTest {

    // 4 x 3 tiles of 16 px: a solid floor on row 2, and one solid tile on row 1 at column 3
    private static final int[][] ATTRIBUTES = {{0, 0, 0}, {1, 0, 10}, {1, 11, 0}};
    private final TileMap map = new TileMap(4, 3, 16, 16, new byte[] {
        0, 0, 0, 0,
        0, 0, 0, 2,
        1, 1, 1, 1
    }, ATTRIBUTES);

    @Test
    public void floorIsTheHighestSolidPixelInTheBox() {
        assertEquals(-1, map.findFloor(0, 0, 16, 32));
        assertEquals(32, map.findFloor(0, 20, 16, 20));
        // A box that starts inside the floor gets its own top, 40, not the tile top, 32.
        assertEquals(40, map.findFloor(0, 40, 8, 8));
        // The box reaches the solid tile at column 3 before the floor
        assertEquals(16, map.findFloor(40, 0, 16, 40));
        // Only the part of the box inside the map counts
        assertEquals(32, map.findFloor(-8, 20, 16, 40));
        // x from -20 to -5 lies wholly left of the map.
        assertEquals(-1, map.findFloor(-20, 40, 16, 8));
    }

    @Test
    public void wallsAreFoundOnTheBoxEdgeOnly() {
        // Right edge in column 3 of row 1, left edge in column 2
        assertEquals(-1, map.findLeftWall(40, 18, 16, 8));
        // The right edge is 40 + 16 - 1 = 55, and the edge pixel itself is returned.
        assertEquals(55, map.findRightWall(40, 18, 16, 8));
        assertEquals(48, map.findLeftWall(48, 18, 8, 8));
        assertEquals(-1, map.findRightWall(30, 18, 16, 8));
    }

    @Test
    public void attributesOfThePixelsTileAndNoneOutsideTheMap() {
        // 4 x 16 = 64 and 3 x 16 = 48.
        assertEquals(64, map.getWidth());
        assertEquals(48, map.getHeight());
        // Each tile byte picks a row of ATTRIBUTES: pixel (63, 16) is tile 2, whose attribute 1 is
        // 11.
        assertEquals(11, new TileHit(map.getAttributes(63, 16)).getAttribute(1));
        assertEquals(10, new TileHit(map.getAttributes(0, 47)).getAttribute(2));
        assertEquals(0, new TileHit(map.getAttributes(5, 5)).getAttribute(0));
        assertEquals(0, new TileHit(map.getAttributes(-1, 40)).getAttribute(0));
        assertEquals(0, new TileHit(map.getAttributes(64, 40)).getAttribute(0));
        assertEquals(0, new TileHit(map.getAttributes(10, 48)).getAttribute(0));
    }
}
