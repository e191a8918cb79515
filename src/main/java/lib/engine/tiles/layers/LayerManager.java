package lib.engine.tiles.layers;

import javax.microedition.lcdui.Graphics;

/**
 * The layers of a level and the view: the part of the world on screen. Every layer is scrolled
 * to the view's position; layer 0 holds the map that the sprites move on.
 */
public final class LayerManager {

    // Variable declarations
    private Layer[] layers;
    private int viewX;
    private int viewY;
    private int viewWidth;
    private int viewHeight;

    // Initialize
    public LayerManager(Layer[] layers) {
        // The caller's array is kept, not copied.
        this.layers = layers;
    }

    public final Layer[] getLayers() {
        return layers;
    }

    // View
    public final void setView(int x, int y, int width, int height) {
        // Setting the view also moves every layer, so within this class the layers and the view
        // stay in step.
        viewX = x;
        viewY = y;
        viewWidth = width;
        viewHeight = height;

        // All layers share one scroll position, so they all move together.
        for (int i = 0; i < layers.length; i++) {
            layers[i].setPosition(x, y);
        }
    }

    public final int getViewX() {
        return viewX;
    }

    public final int getViewY() {
        return viewY;
    }

    public final int getViewWidth() {
        return viewWidth;
    }

    public final int getViewHeight() {
        return viewHeight;
    }

    // Render the view with its top left corner at screen point (left, top)
    public final void paint(Graphics graphics, int left, int top) {
        for (int i = 0; i < layers.length; i++) {
            // Layers are painted in array order, so later layers cover earlier ones.
            layers[i].paint(graphics, left, top, viewWidth, viewHeight);
        }
    }
}
