/**
 * One page of a message box: its text and the index of its icon among the box's icons.
 */
public final class MenuItem {

    // Variable declarations
    public String text;
    /**
     * The intro passes 0 or 1, against the two icons it loads.
     */
    public int icon;

    // Initialize
    public MenuItem(String text, int icon) {
        this.text = text;
        this.icon = icon;
    }
}
