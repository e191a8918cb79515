import javax.microedition.lcdui.Image;

/**
 * Game object whose image is a sheet of equal cells: frameRow picks the row and frameColumn the
 * column of the cell shown.
 */
public class AnimatedSprite extends GameObject {

    // Sheet layout
    protected int rows = 1;
    /**
     * Counts must stay above 0, because each cell size is the sheet size divided by them.
     */
    protected int columns = 1;
    protected int rowSpan = 1;
    protected int columnSpan = 1;

    // Cell shown
    protected int frameRow;
    protected int frameColumn;

    public final void setImage(Image set) {
        image = set;
    }

    public final void setRowCount(int set) {
        rows = set;
    }

    public final void setColumnCount(int set) {
        columns = set;
    }

    public final int getColumnCount() {
        return columns;
    }

    public final void setFrameRow(int set) {
        frameRow = set;
    }

    public final void setFrame(int set) {
        frameColumn = set;
    }

    // One cell of the sheet
    public int getFrameWidth() {
        // Integer division: a 50-pixel-wide sheet with 3 columns gives 16-pixel cells, and the 2
        // pixels left over are never shown.
        return super.getFrameWidth() / columns;
    }

    public int getFrameHeight() {
        return super.getFrameHeight() / rows;
    }
}
