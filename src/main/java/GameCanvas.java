/*
 * Runs the game on its own thread. start sets running and launches run, and each step of run
 * updates by the elapsed milliseconds, repaints and waits for the paint, then sleeps STEP ms until
 * stop clears the flag. The state field picks what update and paint do: the title menu, the intro
 * pages of the message box, or play. Choosing Play builds the level (map, one layer, view, sprites
 * in z-order and intro pages), then moves to the intro. The key handlers fill the shared keys
 * array, which update and HeroSprite read on the loop thread.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lib.engine.tiles.TileHit;
import lib.engine.tiles.TileMap;
import lib.engine.tiles.layers.Layer;
import lib.engine.tiles.layers.LayerManager;

/**
 * Main screen: runs the title menu, the intro pages and the level from its own loop thread.
 */
public class GameCanvas extends Canvas implements Runnable {

    // Keys: up (4), down (5) and fire (6) are set once a press and cleared by whoever handles
    // them; left and right stay set while held.
    public static final int KEY_LEFT = 0;
    public static final int KEY_RIGHT = 1;
    public static final int KEY_UP = 4;
    public static final int KEY_DOWN = 5;
    public static final int KEY_FIRE = 6;
    /**
     * Indexed by the KEY_ constants; keyPressed sets only slots 0, 1, 4, 5 and 6.
     */
    public boolean[] keys = new boolean[7];

    // States
    static final int STATE_TITLE = 0;
    static final int STATE_INTRO = 1;
    static final int STATE_PLAY = 2;
    /**
     * buildLevel moves it to STATE_INTRO, and update moves it to STATE_PLAY after the last intro
     * page.
     */
    int state = STATE_TITLE;

    // Title menu: options[0] is not shown
    private static final int ACTION_TITLE = 1;
    /**
     * Indices into the title menu's strings, matched in optionSelected: 1 is "Play" and 2 is
     * "Exit".
     */
    private static final int OPTION_PLAY = 1;
    private static final int OPTION_EXIT = 2;

    // Tiles
    private static final int TILE_SIZE = 16;
    /**
     * Attributes of tile numbers 0 to 3: [0] 1 is solid, [1] 11 ends the creature's hops, [2] 10
     * is floor that enemies walk.
     */
    private static final int[][] TILE_ATTRIBUTES = {
        {0, 0, 0}, {1, 0, 0}, {1, 0, 10}, {1, 11, 0}
    };

    // Milliseconds between loop steps
    private static final int STEP = 40;

    // Variable declarations
    private MisteriRumahAngkerMIDlet midlet;
    /**
     * Volatile, so the loop thread sees the false written by stop from another thread.
     */
    private volatile boolean running;
    private OptionMenu titleMenu;
    private MessageBox messageBox;

    // Level
    public LayerManager layerManager;
    /**
     * Screen position of the view's top left corner; paint hands it to the layer manager, and
     * HeroSprite adds it when drawing.
     */
    public int offsetX;
    public int offsetY;
    public HeroSprite hero;
    PlayerSprite creature;
    EnemySprite[] enemies;
    EffectSprite effect;
    /**
     * Kept sorted by ascending z order by place, so update and paint go through the sprites in
     * that order.
     */
    private Vector sprites = new Vector();

    // Initialize
    public GameCanvas(MisteriRumahAngkerMIDlet midlet, Display display) {
        this.midlet = midlet;

        // With right and bottom as edges, this rectangle has exactly the screen's width and
        // height.
        titleMenu = new OptionMenu(ACTION_TITLE,
                new String[] {"Misteri Rumah Angker", "Play", "Exit"}, 3,
                new Rect(0, 0, getWidth(), getHeight()), Font.getDefaultFont());
    }

    // Run
    public final void start() {
        // Set before the thread starts, so the loop's first check passes.
        running = true;
        new Thread(this).start();
    }

    public final void stop() {
        running = false;
    }

    public void run() {
        // Starting from now makes the first update receive about 0 ms.
        long last = System.currentTimeMillis();

        while (running) {
            long now = System.currentTimeMillis();
            // The elapsed time includes the previous paint and sleep, so it is usually STEP or a
            // little more.
            update(now - last);
            last = now;

            // Paint before the next update
            repaint();
            // serviceRepaints waits for the queued paint to finish, so the next update cannot
            // change the level while it is being drawn.
            serviceRepaints();

            try {
                // The sleep is fixed, so a step lasts STEP plus the update and paint time, and the
                // loop ends at most one step after stop. An interruption only cuts the wait short.
                Thread.sleep(STEP);
            } catch (InterruptedException e) {
            }
        }
    }

    // Tiles
    public final int getTileWidth() {
        return TILE_SIZE;
    }

    public final int getTileHeight() {
        return TILE_SIZE;
    }

    public final TileHit getTileAt(TileMap tileMap, int x, int y) {
        // A point outside the map gives null attributes, and the TileHit then reports 0 for every
        // attribute.
        return new TileHit(tileMap.getAttributes(x, y));
    }

    // Menu
    public final void optionSelected(int action, int index) {
        // Only index is checked and action is ignored; any index other than these two does
        // nothing.
        if (index == OPTION_PLAY) {
            buildLevel();
        } else if (index == OPTION_EXIT) {
            midlet.destroyApp(true);
        }
    }

    // Level
    private void buildLevel() {
        // The map comes first: the view size, the offsets and every placement below depend on it.
        TileMap tileMap = loadMap("/level.map");
        layerManager = new LayerManager(new Layer[] {
            new Layer(tileMap, MisteriRumahAngkerMIDlet.loadImage("tiles"))
        });

        // The view fills the screen, or the map where it is smaller, centred
        int viewWidth = Math.min(getWidth(), tileMap.getWidth());
        int viewHeight = Math.min(getHeight(), tileMap.getHeight());
        // Example: a screen 240 wide and a map 160 wide give a view 160 wide and offsetX 40; a map
        // wider than the screen gives 0.
        offsetX = (getWidth() - viewWidth) / 2;
        offsetY = (getHeight() - viewHeight) / 2;
        // The view starts at world (0, 0); update later moves only its x, so viewY stays 0.
        layerManager.setView(0, 0, viewWidth, viewHeight);

        // Sprites, each placed on the floor below its x
        sprites.removeAllElements();

        hero = new HeroSprite(this, MisteriRumahAngkerMIDlet.loadImage("hero"));
        hero.setHitBox(2, 0, 12, hero.getFrameHeight());
        place(hero, 32, tileMap, 0);

        creature = new PlayerSprite(this, MisteriRumahAngkerMIDlet.loadImage("player"));
        creature.reset();
        // Wall probes beside the body, and a floor probe at the feet that the 2 px of the first
        // rise take off the floor
        creature.setContactBox(0, 2, 8, 8);
        creature.setCollisionBox(creature.getFrameWidth() - 8, 2, 8, 8);
        creature.setTriggerBox(creature.getFrameWidth() / 2 - 4,
                creature.getFrameHeight() - 10, 8, 8);
        place(creature, 224, tileMap, 0);

        Image enemyImage = MisteriRumahAngkerMIDlet.loadImage("enemy");
        enemies = new EnemySprite[] {
            new EnemySprite(this, enemyImage), new EnemySprite(this, enemyImage)
        };
        for (int i = 0; i < enemies.length; i++) {
            enemies[i].reset();
            enemies[i].setHitBox(0, 0, enemies[i].getFrameWidth(),
                    enemies[i].getFrameHeight());
            // The two enemies stand at x 352 and x 528.
            place(enemies[i], 352 + 176 * i, tileMap, 0);
        }

        effect = new EffectSprite(this, MisteriRumahAngkerMIDlet.loadImage("effect"));
        // The effect is raised 48 px above the floor at x 96.
        place(effect, 96, tileMap, 48);

        // Intro
        messageBox = new MessageBox(Font.getDefaultFont(),
                MisteriRumahAngkerMIDlet.loadImages("icon", 2), new MenuItem[] {
                    new MenuItem("A storm drives you into the old house on the hill.", 0),
                    new MenuItem("Walk with LEFT and RIGHT. Something waits in the dark.", 1),
                    new MenuItem("Touch the shadows to drive them away. FIRE to begin.", 0)
                }, getWidth(), 0);
        // Shows the first page; each FIRE in the intro state moves to the next.
        messageBox.wrapItem(0);

        // Set last, so by the time update and paint branch on STATE_INTRO, the layer manager,
        // sprites and message box are assigned.
        state = STATE_INTRO;
    }

    // Stands the sprite on the floor below x, raised by rise, and adds it in z-order
    private void place(GameObject sprite, int x, TileMap tileMap, int rise) {
        // findFloor scans the one-pixel column at x from the top and returns the top y of the
        // first solid tile. Example: a floor at tile row 10 gives 160, so a sprite 32 high gets y
        // 160 - 32 + 4 = 132, and its feet sink 4 px into the floor. With no solid tile, findFloor
        // gives -1.
        sprite.setPosition(x, tileMap.findFloor(x, 0, 1, tileMap.getHeight())
                - sprite.getFrameHeight() + 4 - rise);

        int i = 0;
        // Skips every sprite whose z order is lower or equal, so sprites with equal z keep their
        // insertion order. Example: z orders [2, 6] plus a new 6 gives index 2.
        while (i < sprites.size()
                && ((GameObject) sprites.elementAt(i)).getZOrder() <= sprite.getZOrder()) {
            i++;
        }
        sprites.insertElementAt(sprite, i);
    }

    // A grid of digits, one line per row of the map
    private TileMap loadMap(String name) {
        // Each digit becomes one tile number from 0 to 9, and any other character is skipped.
        ByteArrayOutputStream tiles = new ByteArrayOutputStream();
        int columns = 0;

        try {
            InputStream in = getClass().getResourceAsStream(name);
            for (int c = in.read(); c != -1; c = in.read()) {
                if (c >= '0' && c <= '9') {
                    tiles.write(c - '0');
                } else if (c == '\n' && columns == 0) {
                    // Only the first newline counts, so columns is the digit count of the first
                    // line. Example: "0110\n2222\n" gives 4 columns and 2 rows.
                    columns = tiles.size();
                }
            }
            in.close();
        } catch (IOException e) {
            // The map is still built from whatever digits were read before the failure.
            System.out.println("Level " + name + " could not be loaded.");
        }

        // rows is the digit count divided by columns, rounded down.
        return new TileMap(columns, tiles.size() / columns, TILE_SIZE, TILE_SIZE,
                tiles.toByteArray(), TILE_ATTRIBUTES);
    }

    // Update
    private void update(long timeElapsed) {
        if (state == STATE_TITLE) {
            titleMenu.update(this);
        } else if (state == STATE_INTRO) {
            // Next page, or play after the last
            if (keys[KEY_FIRE]) {
                // Cleared at once, so one press turns one page.
                keys[KEY_FIRE] = false;

                // The last page starts play and clears the box; there are three pages, so three
                // presses are needed after Play.
                if (messageBox.isLast()) {
                    state = STATE_PLAY;
                    messageBox.clear();
                } else {
                    messageBox.wrapItem(messageBox.getSelectedIndex() + 1);
                }
            }
        } else {
            // Updated in z order, before the hits are checked and the view is moved.
            for (int i = 0; i < sprites.size(); i++) {
                ((GameObject) sprites.elementAt(i)).update(timeElapsed);
            }

            // Enemies touched by the hero die
            Rect heroBox = new Rect();
            // Both rectangles are filled in place and reused for every enemy.
            Rect enemyBox = new Rect();
            hero.getHitBox(heroBox);
            for (int i = 0; i < enemies.length; i++) {
                enemies[i].getHitBox(enemyBox);
                if (enemyBox.intersects(heroBox)) {
                    enemies[i].die();
                }
            }

            // The view follows the hero within the map
            TileMap tileMap = layerManager.getLayers()[0].getTileMap();
            // Centres the view on the hero, then clamps it to 0 to map width minus view width.
            // Example: a view 176 wide and a hero 16 wide at x 120 give 120 + 8 - 88 = 40; at x 20
            // the result is -60, clamped to 0. A map narrower than the screen has its view as wide
            // as the map, so viewX stays 0.
            int viewX = hero.getX() + hero.getFrameWidth() / 2
                    - layerManager.getViewWidth() / 2;
            viewX = Math.max(0, Math.min(viewX,
                    tileMap.getWidth() - layerManager.getViewWidth()));
            // setView also scrolls every layer to the new position.
            layerManager.setView(viewX, layerManager.getViewY(),
                    layerManager.getViewWidth(), layerManager.getViewHeight());
        }
    }

    // Render
    protected void paint(Graphics graphics) {
        graphics.setColor(0x000000);
        // The whole screen is cleared each frame; outside the view, only this black shows.
        graphics.fillRect(0, 0, getWidth(), getHeight());

        if (state == STATE_TITLE) {
            titleMenu.paint(graphics);
            // Returns before using the layer manager, which stays null until Play is chosen.
            return;
        }

        layerManager.paint(graphics, offsetX, offsetY);
        for (int i = 0; i < sprites.size(); i++) {
            GameObject sprite = (GameObject) sprites.elementAt(i);
            // Sprites are drawn over the tiles in z order; any sprite that is not on screen is
            // skipped.
            if (sprite.isOnScreen()) {
                sprite.paint(graphics);
            }
        }

        if (state == STATE_INTRO) {
            // Drawn last, over the level.
            messageBox.paint(graphics);
        }
    }

    // Input
    protected void keyPressed(int keyCode) {
        // getGameAction maps the device's key code to a game action; any other action is ignored.
        switch (getGameAction(keyCode)) {
        case UP:
            keys[KEY_UP] = true;
            break;
        case DOWN:
            keys[KEY_DOWN] = true;
            break;
        case FIRE:
            keys[KEY_FIRE] = true;
            break;
        case LEFT:
            keys[KEY_LEFT] = true;
            break;
        case RIGHT:
            keys[KEY_RIGHT] = true;
            break;
        }
    }

    protected void keyReleased(int keyCode) {
        // Releasing UP, DOWN or FIRE does nothing, so a tap counts once and ends only when its
        // slot is cleared.
        switch (getGameAction(keyCode)) {
        case LEFT:
            keys[KEY_LEFT] = false;
            break;
        case RIGHT:
            keys[KEY_RIGHT] = false;
            break;
        }
    }
}
