import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Message box.
 */
public final class MessageBox {

    // Variable declarations
    private Font font;
    /**
     * Fixed 69 px box that shows one menu item's icon and its word-wrapped text.
     */
    private Image background;
    private Rect textArea;
    private Vector lines;
    private Image[] icons = null;
    private MenuItem[] items = null;
    private int selectedIndex = 0;
    private int width = 0;
    private int height = 0;

    // Initialize
    public MessageBox() {
        lines = null;
    }

    public MessageBox(Font font, Image[] icons, MenuItem[] items,
            int screenWidth, int spacing) {

        // Vectors of dynamic size
        lines = new Vector();

        this.font = font;
        this.icons = icons;
        this.items = items;

        // Start at beginning of menu
        selectedIndex = 0;

        // Set width and height
        width = screenWidth;
        height = 69;

        // Construct background
        background = Image.createImage(width, height);
        // The background is drawn once: a black fill and a white 1 px border.
        Graphics g = background.getGraphics();
        g.setColor(0x000000);
        g.fillRect(0, 0, width, height);
        g.setColor(255, 255, 255);
        // drawRect covers width+1 pixels, so width-1 keeps the border inside the image.
        g.drawRect(0, 0, width - 1, height - 1);

        // Compute text area for description
        int indent = 4 + icons[0].getWidth();
        // Rect takes right and bottom edges: the text spans x from indent to width-4 and y from 2
        // to height-2.
        textArea = new Rect(indent, 2, background.getWidth() -
                4, background.getHeight() - 2);
    }

    // Finish
    public final void clear() {
        // After clear(), the box needs the full constructor again before wrapItem or paint is
        // used.
        textArea = null;
        lines.removeAllElements();
        lines = null;
    }

    // Parse
    public final void wrapItem(int which) {
        // Splits items[which].text at spaces and '\n' into lines that fit the text area. offset
        // holds the last space that still fit.
        int maxWidth = 0;
        int width2 = 0;
        int offset = 0;

        // Reset information
        selectedIndex = which;

        // Set the drawing font and determine the width
        maxWidth = textArea.getWidth();

        // Add each individual word
        String description = items[selectedIndex].text;
        lines.removeAllElements();

        // Line break as needed, or at a newline
        if (font.stringWidth(description) > maxWidth || description.indexOf('\n') >= 0) {
            // A zero-width area would otherwise break at every space.
            if (maxWidth == 0) {
                maxWidth = 32000; // Infinity
            }

            offset = 0; // Last best break point
            int i = 0;

            while (true) {
                if (i < description.length()) {
                    char c = description.charAt(i);

                    // Newline
                    if (c == '\n') {
                        int currentWidth = font.stringWidth(
                                description.substring(0, i));

                        // A too-wide line that ends at a newline breaks at the last fitting space
                        // instead. The newline then stays in the remainder and is met again.
                        if ((currentWidth > maxWidth) && (offset > 0)) {
                            i = offset; // Range to last best split
                        }

                        width2 = Math.max(width2, currentWidth);
                        lines.addElement(description.substring(0, i));
                        description = description.
                                substring(i + 1);

                        i = offset = 0; // Reset
                    } else if (c == ' ') {
                        // Space
                        // Current pixel width
                        int currentWidth = font.stringWidth(
                                description.substring(0, i));

                        // Determine if the total width was reached
                        if (currentWidth > maxWidth) {
                            // With no fitting space earlier (offset 0), the overlong word goes on
                            // a line by itself.
                            if (offset > 0) {
                                // Split to the last best position
                                i = offset;
                            }

                            width2 = Math.max(width2,
                                    font.stringWidth(
                                    description.substring(0, i)));
                            lines.addElement(description.substring(0, i));

                            // Focus to next token
                            description = description.substring(i + 1);

                            // Reset
                            i = offset = 0;
                        } else {
                            offset = i;
                            i++;
                            continue;
                        }
                    } else {
                        i++;
                        continue;
                    }
                }

                // At the end of the text, a too-wide remainder is split once at the last fitting
                // space; the tail is added after the loop.
                if (description.length() == i) {
                    // Flush the remainder of the string as
                    // a line
                    if (font.stringWidth(
                            description) > maxWidth && offset > 0) {
                        width2 = Math.max(width2, font.
                                stringWidth(description.
                                substring(0, offset)));
                        lines.addElement(description.
                                substring(0, offset));
                        description = description.
                                substring(offset + 1);
                    }

                    break;
                }
            }
        }

        // Every call adds the remainder, so empty text still gives one (empty) line.
        lines.addElement(description);
        width2 = Math.max(width2, font.
                stringWidth(description));
    }

    // Information
    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final boolean isLast() {
        if (selectedIndex == items.length - 1) {
            return true;
        }

        return false;
    }

    // Render
    public final void paint(Graphics g) {
        // Render background
        g.drawImage(background, 0, 0, Graphics.LEFT | Graphics.TOP);

        // Render icon
        g.drawImage(icons[items[selectedIndex].icon], 2, 2,
                Graphics.LEFT | Graphics.TOP);

        // Render the text with given indent, font and lineheight
        int lineCount = lines.size();
        int fontSize = font.getHeight();
        int cursorY = textArea.top;
        // Lines are spaced one font height apart from textArea.top.
        for (int i = 0; i < lineCount; i++) {
            // Generate a string from the vector
            String line = (String) lines.elementAt(i);
            int cursorX = textArea.left;

            // Draw the text
            int y = cursorY + (i * fontSize);

            g.setFont(font);

            // Draw a gray shadow
            g.setColor(64, 64, 64);
            // Each line is drawn twice: gray at (x, y), then white 1 px down and right, which
            // leaves a shadow.
            g.drawString(line, cursorX,
                    y, Graphics.LEFT | Graphics.TOP);

            // Draw the actual text
            g.setColor(255, 255, 255);
            g.drawString(line,
                    cursorX + 1, y + 1, Graphics.LEFT | Graphics.TOP);
        }
    }
}
