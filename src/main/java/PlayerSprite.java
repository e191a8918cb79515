import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lib.engine.tiles.TileHit;
import lib.engine.tiles.TileMap;
import lib.engine.tiles.layers.Layer;

/**
 * Waits idle until the hero comes within reach, plays an attack countdown, then hops repeatedly
 * until it touches a map edge or lands on a marked tile.
 */
final class PlayerSprite extends AnimatedSprite {

    // States
    private int state = -1;
    /**
     * The state starts at -1, so the first reset() always takes the branch that sets the attack
     * start frame.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_ATTACK = 1;
    private static final int STATE_JUMPING = 2;

    // Jump
    private int jumpMaxDistance;
    private int jumpStartY;
    private boolean falling;
    private int moveSpeed = 6;
    private boolean canJump;

    // Finished
    private boolean finished;

    // Movement velocity
    public int maxSpeed = 6;

    // Initialize
    public PlayerSprite() {
        rows = 1;
        columns = 1;
        frameRow = 0;
        frameColumn = 0;

        rowSpan = 1;
        columnSpan = 1;

        canJump = true;
        finished = false;
    }

    public PlayerSprite(GameCanvas gameCanvas,
            Image image) {
        // Main screen
        this.gameCanvas = gameCanvas;

        setPosition(0, 0);
        resetVelocity(0, 0);

        setImage(image);
        resetFrame(0);
        resetTimer(0);
        setPeriod(80);

        setRowCount(2);
        setColumnCount(8);

        setVisible(true);

        canJump = true;
        finished = false;

        maxSpeed = 6;

        setZOrder(8);
    }

    // Finish
    public final boolean isFinished() {
        return finished;
    }

    // Idle
    public final boolean isIdle() {
        if (state == STATE_IDLE) {
            return true;
        }

        return false;
    }

    // Reset
    public final void reset() {

        setEnabled(true);

        // Reset animation information

        setFrameRow(0);
        setFrame(0);
        timer = 0;
        setFrame(0);

        // Reset spawn and motion
        dx = 0;
        dy = moveSpeed;

        setVisible(true);

        canJump = true;
        finished = false;

        // Only when leaving another state, including the initial -1, is frameColumn set to 6, the
        // frame the attack counts down from.
        if (state != STATE_IDLE) {
            // Reset movement information
            timer = 0;
            dx = 0;
            dy = moveSpeed;
            frameColumn = 6;

            // Reset state
            state = STATE_IDLE;
        }
    }

    // Finish
    public final void finish() {
        // Repeat calls return early so touching a boundary on every update does not restart the
        // finish animation.
        if (finished) {
            return;
        }

        setFrame(7);
        finished = true;
        timer = 0;
    }

    // Update
    public final void update(long timeElapsed) {

        super.update(timeElapsed);

        // Reach is less than two tile widths horizontally and less than one tile height
        // vertically.
        if (state == STATE_IDLE && !finished) {
            // React when the hero is within reach
            if (gameCanvas.hero.isFacingRight()) {
                // Example: hero at x=100 with frame width 24 gives handX=124; with 16 px tiles the
                // sprite reacts when |x-124| < 32.
                int handX = gameCanvas.hero.getX() + gameCanvas.hero.getFrameWidth();
                if (Math.abs(x - handX) < (gameCanvas.getTileWidth() << 1)) {
                    if (Math.abs(y - gameCanvas.hero.getY()) < gameCanvas.getTileHeight()) {
                        // Attack
                        frameRow = 0;
                        // frameRow, set just before this call, also picks the hop direction in
                        // startJump.
                        startAttack();
                    }
                }
            } else if (gameCanvas.hero.isFacingLeft()) {
                int handX = x + getFrameWidth();
                if (Math.abs(handX - gameCanvas.hero.getX()) < (gameCanvas.getTileWidth() << 1)) {
                    if (Math.abs(y - gameCanvas.hero.getY()) < gameCanvas.getTileHeight()) {
                        // Attack
                        frameRow = 1;
                        startAttack();
                    }
                }
            }
        } else {
            // Animation and state steps advance once per period, which is 80 ms from the
            // constructor.
            timer += timeElapsed;
            if (timer > period) {
                timer = 0;

                // Wait for the animation to finish
                if (finished) {
                    int nextFrame = frameColumn + 1;
                    if (nextFrame == getColumnCount()) {
                        setVisible(false);
                    } else {
                        frameColumn = nextFrame;
                    }
                } else if (state == STATE_ATTACK) {
                    // The attack runs from frame 6 down to 0, about six periods, before the first
                    // hop starts.
                    frameColumn--;

                    // Wait for the animation to finish
                    if (frameColumn <= 0) {
                        frameColumn = 0;

                        // Only move on to jumping after the attack finishes
                        startJump(32);
                    }
                } else if (state == STATE_JUMPING) {
                    frameColumn++;
                    if (frameColumn > 3) {
                        frameColumn = 0;
                    }

                    // While falling, dy grows by moveSpeed every period, so the drop speeds up: 6,
                    // 12, 18 px per update. The apex is reached once the sprite is jumpMaxDistance
                    // (32) px above jumpStartY.
                    if (falling) {
                        dy += moveSpeed;
                    } else if ((jumpStartY - getY()) >= jumpMaxDistance) {
                        // Apex reached
                        dy = 0;
                        dx = 0;
                        falling = true;
                    }
                }
            }
        }

        // Movement
        if (!finished) {
            // Compute the next position
            int nextX = x + dx;
            int nextY = y + dy;

            // Detect collision against the parent map
            TileMap tileMap = gameCanvas.layerManager.getLayers()[0].getTileMap();

            // Adjust for bounding boxes
            int boundaryLeft = 0;
            int boundaryTop = 0;
            int boundaryRight = getFrameWidth();
            int boundaryBottom = getFrameHeight();
            // A hit box of any size replaces the frame size for the left, top and bottom limits;
            // the right limit keeps the frame width.
            if (hitBox.getWidth() != 0 || hitBox.getHeight() != 0) {
                // Use the hit box when one is set
                boundaryLeft = -hitBox.left;
                boundaryTop = -hitBox.top;
                boundaryBottom = hitBox.bottom;
            }

            // Turns the sizes into the largest x and y the sprite's origin may take inside the
            // map.
            boundaryRight = tileMap.getWidth() - boundaryRight;
            boundaryBottom = tileMap.getHeight() - boundaryBottom;

            // Clip movement to the boundaries, if necessary
            if (nextX <= boundaryLeft) {
                // Touching any map edge clips the position and ends the sprite through finish().
                nextX = boundaryLeft;
                dx = 0;
                finish();
            } else if (nextX >= boundaryRight) {
                nextX = boundaryRight;
                dx = 0;
                finish();
            }

            if (nextY <= boundaryTop) {
                nextY = boundaryTop;
                finish();
            } else if (nextY >= boundaryBottom) {
                nextY = boundaryBottom;
                finish();
            }

            // The position is committed before the wall and floor probes so that they test the
            // clipped location.
            x = nextX;
            y = nextY;

            // Collision detection

            // Left side wall
            Rect wallBox = new Rect();
            getContactBox(wallBox);
            if (tileMap.findLeftWall(wallBox.left, wallBox.top, wallBox.getWidth(),
                    wallBox.getHeight()) != -1) {
                // A wall pushes the sprite back out by 2 px per update; dx itself is left
                // unchanged.
                x += 2;
            }

            // Right side wall
            getCollisionBox(wallBox);
            if (tileMap.findRightWall(wallBox.left, wallBox.top, wallBox.getWidth(),
                    wallBox.getHeight()) != -1) {
                x -= 2;
            }

            // Ground
            getTriggerBox(wallBox);
            int ground = -1;
            ground = tileMap.findFloor(wallBox.left, wallBox.top,
                    wallBox.getWidth(), wallBox.getHeight());
            if (ground != -1) {

                // Snaps to the top of the tile row that holds the ground, e.g. ground=70 with 16
                // px tiles gives 64. The sprite is then raised by its frame height minus 4, so it
                // overlaps the tile by 4 px.
                y = (ground / gameCanvas.getTileHeight()) * gameCanvas.getTileHeight();
                y -= getFrameHeight() - 4; // Adjust height

                // Check tile hit
                TileHit tileHit = gameCanvas.getTileAt(tileMap,
                        this.x + getFrameWidth() / 2, ground);
                // A floor tile whose attribute 1 equals 11 ends the sprite; the return skips the
                // re-jump.
                if (state == STATE_JUMPING){
                    if(tileHit.getAttribute(1) == 11){
                        // Reach the end
                        finish();
                        return;
                    }

                    // Reset jump
                    canJump = true;
                    // canJump is restored right before startJump clears it again, so each landing
                    // starts exactly one new hop.
                    startJump(32);
                }
            }
        }
    }

    // Attack
    private void startAttack() {
        // Already in this state
        if (state == STATE_ATTACK) {
            return;
        }

        timer = 0;

        state = STATE_ATTACK;
    }

    private void startJump(int height) {
        if (!canJump) {
            return;
        }

        timer = 0;
        // The rise is height px above the take-off y.
        jumpMaxDistance = height;
        jumpStartY = getY();
        falling = false;

        // Go up and at an angle based on facing
        dy = -2;
        // Row 0 (hero facing right) hops left; any other row hops right.
        if (frameRow == 0) {
            dx = -2;
        } else {
            dx = 2;
        }

        canJump = false;
        state = STATE_JUMPING;
    }

    // Paint
    public final void paint(Graphics graphics) {

        if (!isVisible()) {
            return;
        }

        // Obtain layer of reference
        Layer layer = gameCanvas.layerManager.getLayers()[0];
        // World to screen: position relative to layer 0 plus the canvas offset. The clip and sheet
        // shift then show only the cell at column frameColumn and row frameRow.
        int screenX = gameCanvas.offsetX +
                (x - layer.getX());
        int screenY = gameCanvas.offsetY +
                (y - layer.getY());

        // Use clipping
        graphics.setClip(screenX, screenY,
                getFrameWidth(), getFrameHeight());

        // Paint the appropriate frame of the image (if any)
        graphics.drawImage(
                image,
                screenX - getFrameWidth() * frameColumn,
                screenY - getFrameHeight() * frameRow,
                Graphics.LEFT | Graphics.TOP);

        // Reset clipping
        graphics.setClip(0, 0, gameCanvas.getWidth(),
                gameCanvas.getHeight());
    }
}
