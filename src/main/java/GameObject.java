/*
 * Holds the position, velocity, visibility, draw order and frame timing for a game object, plus
 * five rectangles kept as offsets from its position. The set*Box methods store a box relative to
 * the object. The matching get*Box methods add the current x and y into a caller-supplied Rect, so
 * the boxes follow the object without being updated on each move. paint draws one frame of a
 * horizontal strip through a frame-sized clip window.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Game object.
 */
public class GameObject {

    // Variable declarations
    protected GameCanvas gameCanvas = null;
    protected int x;
    protected int y;
    /**
     * Per-update velocity in pixels.
     */
    protected int dx = 0;
    protected int dy = 0;
    protected boolean visible;
    private int zOrder;
    protected boolean enabled;
    private boolean solid;
    protected Image image;
    private Image[] frames;
    private int frameIndex;
    private int spriteRow;
    private int spriteColumn;
    protected Rect hitBox;
    protected Rect contactBox;
    private Rect bodyBox;
    private Rect collisionBox;
    private Rect triggerBox;
    /**
     * Milliseconds accumulated since the last frame step, and the step length, which defaults to
     * 15.
     */
    protected long timer;
    protected long period;

    // Initialize
    public GameObject() {

        x = y = dx = 0;
        image = null;
        frames = null;
        visible = true;
        zOrder = 0;
        enabled = true;
        frameIndex = spriteRow = spriteColumn = 0;
        timer = 0;
        period = 15;
        solid = false;

        // Each box is created here so the setters and getters can write into it without a null
        // check.
        if (hitBox == null) {
            hitBox = new Rect();
        }

        if (contactBox == null){
            contactBox = new Rect();
        }

        if (bodyBox == null) {
            bodyBox = new Rect();
        }

        if (collisionBox == null) {
            collisionBox = new Rect();
        }

        if (triggerBox == null) {
            triggerBox = new Rect();
        }
    }

    public final void setSolid(boolean set) {
        solid = set;
    }

    public final boolean isSolid() {
        return solid;
    }

    public final void setEnabled(boolean set) {
        enabled = set;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setZOrder(int set) {
        zOrder = set;
    }

    public final int getZOrder() {
        return zOrder;
    }

    public final void resetFrame(int to) {
        frameIndex = 0;
    }

    public final void resetTimer(long to) {
        timer = 0;
    }

    public final void setPeriod(long cycle) {
        period = cycle;
    }

    public final void setVisible(boolean to) {
        visible = to;
    }

    public final boolean isVisible() {
        return visible;
    }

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

    /**
     * The whole image counts as one frame here, and a null image gives a zero-size frame.
     */
    public int getFrameWidth() {
        if (image != null) {
            return image.getWidth();
        }

        return 0;
    }

    public int getFrameHeight() {
        if (image != null) {
            return image.getHeight();
        }

        return 0;
    }

    public final void setVelocityX(int set) {
        dx = set;
    }

    public final void resetVelocity(int _dx, int _dy) {
        dx = 0;
        dy = 0;
    }

    /**
     * Hidden objects return false without looking at the view. Otherwise the object's bounds are
     * compared against the layer manager's view, from its origin to origin plus size, through
     * Rect.intersects.
     */
    public final boolean isOnScreen() {
        // Active?
        if (!visible) {
            return false;
        }

        // Create the sprite bounding box
        Rect spritebox = new Rect();
        getBounds(spritebox);

        // Create the display bounding box
        Rect displaybox = new Rect(
                gameCanvas.layerManager.getViewX(),
                gameCanvas.layerManager.getViewY(),
                gameCanvas.layerManager.getViewX() + gameCanvas.layerManager.getViewWidth(),
                gameCanvas.layerManager.getViewY() + gameCanvas.layerManager.getViewHeight());

        // Match the bounding boxes
        return spritebox.intersects(displaybox);
    }

    /**
     * Fills the caller's Rect in world coordinates, so one Rect can be reused across calls.
     */
    public final void getBounds(Rect bounds) {
        bounds.left = x;
        bounds.top = y;
        bounds.right = x + getFrameWidth();
        bounds.bottom = y + getFrameHeight();
    }

    // Hitbox
    public final void setHitBox(int _hitBoxX, int _hitBoxY,
            int _hitBoxWidth, int _hitBoxHeight) {
        // Stored as offsets: setHitBox(2, 3, 10, 12) keeps 2, 3, 12, 15, and at x 100, y 50
        // getHitBox reports 102, 53, 112, 65.
        hitBox.left = _hitBoxX;
        hitBox.top = _hitBoxY;
        hitBox.right = _hitBoxX + _hitBoxWidth;
        hitBox.bottom = _hitBoxY + _hitBoxHeight;
    }

    public final void getHitBox(Rect hitBoxRect) {
        hitBoxRect.left = x + hitBox.left;
        hitBoxRect.top = y + hitBox.top;
        hitBoxRect.right = x + hitBox.right;
        hitBoxRect.bottom = y + hitBox.bottom;
    }

    public final void setContactBox(
            int _contactBoxX, int _contactBoxY,
            int _contactBoxWidth, int _contactBoxHeight) {
        // As with the collision, body and trigger setters, the stored box spans 8 pixels across
        // and down from the given corner.
        contactBox.left = _contactBoxX;
        contactBox.top = _contactBoxY;
        contactBox.right = _contactBoxX + 8;
        contactBox.bottom = _contactBoxY + 8;
    }

    public final void getContactBox(Rect contactBoxRect) {
        contactBoxRect.left = x + contactBox.left;
        contactBoxRect.top = y + contactBox.top;
        contactBoxRect.right = x + contactBox.right;
        contactBoxRect.bottom = y + contactBox.bottom;
    }

    public final void setCollisionBox(int _collisionBoxX, int _collisionBoxY,
            int _collisionBoxWidth, int _collisionBoxHeight) {
        collisionBox.left = _collisionBoxX;
        collisionBox.top = _collisionBoxY;
        collisionBox.right = _collisionBoxX + 8;
        collisionBox.bottom = _collisionBoxY + 8;
    }

    public final void getCollisionBox(Rect collisionBoxRect) {
        collisionBoxRect.left = x + collisionBox.left;
        collisionBoxRect.top = y + collisionBox.top;
        collisionBoxRect.right = x + collisionBox.right;
        collisionBoxRect.bottom = y + collisionBox.bottom;
    }

    public final void setBodyBox(int _bodyBoxX, int _bodyBoxY,
            int _bodyBoxWidth, int _bodyBoxHeight) {
        bodyBox.left = _bodyBoxX;
        bodyBox.top = _bodyBoxY;
        bodyBox.right = _bodyBoxX + 8;
        bodyBox.bottom = _bodyBoxY + 8;
    }

    public final void setTriggerBox(int _triggerBoxX, int _triggerBoxY,
            int _triggerBoxWidth, int _triggerBoxHeight) {
        triggerBox.left = _triggerBoxX;
        triggerBox.top = _triggerBoxY;
        triggerBox.right = _triggerBoxX + 8;
        triggerBox.bottom = _triggerBoxY + 8;
    }

    public final void getTriggerBox(Rect triggerBoxRect) {
        triggerBoxRect.left = x + triggerBox.left;
        triggerBoxRect.top = y + triggerBox.top;
        triggerBoxRect.right = x + triggerBox.right;
        triggerBoxRect.bottom = y + triggerBox.bottom;
    }

    // Update
    public void update(long timeElapsed) {
        // Hidden objects skip updating, and nothing else happens here.
        if (!visible) {
            return;
        }
    }

    // Render
    public void paint(Graphics graphics) {
        if (!visible) {
            return;
        }

        // Paint the sprite image
        if (image != null) {
            // Use clipping
            if (frameIndex >= 0) {
                // x and y are used directly as screen coordinates. The clip exposes one frame and
                // the strip is shifted left by frameIndex frame widths. The full-canvas clip is
                // restored afterwards so later drawing is not cut off.
                graphics.setClip(x, y, getFrameWidth(), getFrameHeight());

                // Paint the appropriate frame of the image (if any)
                graphics.drawImage(
                        image,
                        x - getFrameWidth() * frameIndex,
                        y,
                        Graphics.LEFT | Graphics.TOP);

                // Reset clipping
                graphics.setClip(0, 0, gameCanvas.getWidth(),
                        gameCanvas.getHeight());
            }
        }
    }
}
