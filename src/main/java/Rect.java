/**
 * Rectangle given by its edges: right and bottom lie just past the last pixel, so the width is
 * right minus left.
 */
public final class Rect {

    // Edges
    public int left;
    public int top;
    public int right;
    public int bottom;

    // Initialize
    public Rect() {
    }

    public Rect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    // Size
    public final int getWidth() {
        // Nothing keeps right >= left, so the size can be negative.
        return right - left;
    }

    public final int getHeight() {
        return bottom - top;
    }

    // Two rectangles that only share an edge do not intersect.
    public final boolean intersects(Rect other) {
        // Rect(0, 0, 10, 10) and Rect(10, 0, 20, 10) share x = 10 but do not intersect.
        return left < other.right && other.left < right
                && top < other.bottom && other.top < bottom;
    }
}
