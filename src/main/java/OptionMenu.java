import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Used to select various options in a menu.
 */
public final class OptionMenu {

    // Variable declarations
    private Font font;
    /**
     * When zeroBased is false, options[0] is never shown or selectable, and the cursor stays
     * within 1..optionCount-1.
     */
    private Rect bounds;
    private String[] options;
    private int optionCount;
    private int cursor = 0;
    private int startY;
    private int action = 0;
    public boolean zeroBased = false;

    // Initialize
    public OptionMenu(
            int action, String[] options, int optionCount,
            Rect bounds, Font font) {


        this.action = action;
        this.options = options;
        this.optionCount = optionCount;
        this.bounds = bounds;
        this.font = font;

        // The constructor always lays out the menu as not zero-based; after setting zeroBased,
        // call resetCursor() so the cursor and layout are redone.
        zeroBased = false;

        // Layout
        layout();

        // Set cursor
        resetCursor();
    }

    public final void resetCursor() {
        if (zeroBased) {
            cursor = 0;
        } else {
            cursor = 1;
        }

        layout();
    }

    private void layout() {
        int extraY = 2;
        if (zeroBased) {
            // Centers the shown items and their 2 px gaps. Example: height 100, font 12, 4
            // options, not zero-based: 3 items = 36+4 = 40, so startY = 30 plus bounds.top.
            startY = (bounds.getHeight() -
                    (font.getHeight() * (optionCount) +
                    (extraY * (optionCount - 1)))) / 2;
        } else {
            startY = (bounds.getHeight() -
                    (font.getHeight() * (optionCount - 1) +
                    (extraY * (optionCount - 2)))) / 2;
        }

        // Relative to boundary
        startY += bounds.top;
    }

    // Update
    public final void update(GameCanvas gameCanvas) {
        if (zeroBased) {
            // Select the next or previous option
            if (gameCanvas.keys[GameCanvas.KEY_UP]) {
                // Each key flag is cleared once handled, so one press moves exactly one step; up
                // and down wrap around the ends.
                gameCanvas.keys[GameCanvas.KEY_UP] = false;
                cursor--;
                if (cursor < 0) {
                    cursor = optionCount - 1;
                }
            }

            if (gameCanvas.keys[GameCanvas.KEY_DOWN]) {
                gameCanvas.keys[GameCanvas.KEY_DOWN] = false;
                cursor++;
                if (cursor >= optionCount) {
                    cursor = 0;
                }
            }

            // Activate
            if (gameCanvas.keys[GameCanvas.KEY_FIRE]) {
                // action is passed along so the canvas can tell which menu made the choice.
                gameCanvas.keys[GameCanvas.KEY_FIRE] = false;

                // Signal the option that has been chosen
                gameCanvas.optionSelected(action, cursor);
            }
        } else {
            // Select the next or previous option
            if (gameCanvas.keys[GameCanvas.KEY_UP]) {
                gameCanvas.keys[GameCanvas.KEY_UP] = false;
                cursor--;
                // Not zero-based, the wrap skips index 0.
                if (cursor < 1) {
                    cursor = optionCount - 1;
                }
            }

            if (gameCanvas.keys[GameCanvas.KEY_DOWN]) {
                gameCanvas.keys[GameCanvas.KEY_DOWN] = false;
                cursor++;
                if (cursor >= optionCount) {
                    cursor = 1;
                }
            }

            // Activate
            if (gameCanvas.keys[GameCanvas.KEY_FIRE]) {
                gameCanvas.keys[GameCanvas.KEY_FIRE] = false;

                // Signal the option that has been chosen
                gameCanvas.optionSelected(action, cursor);
            }
        }
    }

    // Render
    public final void paint(Graphics g) {
        // Paint menu items
        int startIndex = 1;
        if (zeroBased) {
            startIndex = 0;
        }

        // The y step of font height plus 2 matches the gap used in layout().
        for (int i = startIndex, y = startY; i < optionCount; i++) {
            // Center within the bounds
            int x = bounds.left + ((bounds.getWidth() -
                    font.stringWidth(options[i])) / 2);

            g.setFont(font);

            if (i == cursor) {
                // Draw shadow
                g.setColor(64, 64, 64);
                g.drawString(options[i], x, y,
                        Graphics.LEFT | Graphics.TOP);

                // Draw the actual text
                g.setColor(255, 255, 255);
                g.drawString(options[i], x + 1, y + 1,
                        Graphics.LEFT | Graphics.TOP);
            } else {
                // Draw shadow
                g.setColor(64, 64, 64);
                g.drawString(options[i], x, y,
                        Graphics.LEFT | Graphics.TOP);

                // Draw the dimmed text
                g.setColor(128, 128, 128);
                g.drawString(options[i], x + 1, y + 1,
                        Graphics.LEFT | Graphics.TOP);
            }

            // Separation
            y += this.font.getHeight() + 2;
        }
    }
}
