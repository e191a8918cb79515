/*
 * JUnit tests that start the real MIDlet in a fresh Phone before each test and close it
 * afterwards. Each test drives the canvas with key taps and holds, then polls the canvas's fields
 * with waitFor, because the game changes them on its own loop thread. They cover the title menu,
 * the intro pages, line breaks in the message box, the hero's walk and the view, the creature, an
 * enemy's patrol and death, and image loading.
 */
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import lib.engine.tiles.TileMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class GameTest {

    private Phone phone;
    private GameCanvas canvas;

    @Before
    public void start() {
        phone = new Phone();
        canvas = phone.canvas;
    }

    @After
    public void stop() {
        phone.close();
    }

    @Test
    public void exitFromTheTitleMenuClosesTheMidlet() {
        // UP from Play wraps past the hidden options[0] to Exit
        assertEquals(GameCanvas.STATE_TITLE, canvas.state);
        phone.tap(Canvas.UP, 4);
        phone.tap(Canvas.FIRE, 6);

        // closed is true once the MIDlet has no context left.
        Phone.waitFor(phone::closed);
        // Still null, because buildLevel never ran.
        assertNull(canvas.layerManager);
    }

    @Test
    public void playShowsTheIntroPagesThenStartsPlay() {
        // DOWN twice wraps from Exit back to Play
        phone.tap(Canvas.DOWN, 5);
        phone.tap(Canvas.DOWN, 5);
        phone.tap(Canvas.FIRE, 6);
        Phone.waitFor(() -> canvas.state == GameCanvas.STATE_INTRO);
        assertNotNull(canvas.layerManager);

        // These two taps show the second and third pages; the state only changes on the next tap,
        // on the last page.
        phone.tap(Canvas.FIRE, 6);
        phone.tap(Canvas.FIRE, 6);
        assertEquals(GameCanvas.STATE_INTRO, canvas.state);
        phone.tap(Canvas.FIRE, 6);
        Phone.waitFor(() -> canvas.state == GameCanvas.STATE_PLAY);
    }

    @Test
    public void introTextStartsANewLineAtANewline() {
        MessageBox box = new MessageBox(Font.getDefaultFont(),
                MisteriRumahAngkerMIDlet.loadImages("icon", 1),
                new MenuItem[] {new MenuItem("Up\nDown", 0)}, 176, 0);
        box.wrapItem(0);
        // The box is painted onto a mutable image of 176 by 69 pixels.
        Image screen = Image.createImage(176, 69);
        box.paint(screen.getGraphics());

        // The second line is drawn one font height below the first
        int fontHeight = Font.getDefaultFont().getHeight();
        int[] band = new int[150 * fontHeight];
        // Samples a band 150 pixels wide and one font height tall, starting at x 22 and y 3 plus
        // the font height.
        screen.getRGB(band, 0, 150, 22, 3 + fontHeight, 150, fontHeight);
        boolean drawn = false;
        for (int i = 0; i < band.length; i++) {
            // The mask drops the alpha; the test passes if any pixel in the band is white.
            drawn |= (band[i] & 0xFFFFFF) == 0xFFFFFF;
        }
        assertTrue(drawn);
    }

    @Test
    public void heroWalksWithinTheMapAndTheViewFollows() {
        phone.play();
        HeroSprite hero = canvas.hero;
        int floorY = hero.getY();

        phone.hold(Canvas.LEFT, true);
        // Holding LEFT drives x down to the clamp at 0.
        Phone.waitFor(() -> hero.getX() == 0 && hero.isFacingLeft());
        phone.hold(Canvas.LEFT, false);
        // With the hero at the left edge, the centred view position is negative and is clamped to
        // 0.
        assertEquals(0, canvas.layerManager.getViewX());

        phone.hold(Canvas.RIGHT, true);
        Phone.waitFor(() -> hero.getX() > 120);
        phone.hold(Canvas.RIGHT, false);
        assertTrue(hero.isFacingRight());
        // Walking changes only x.
        assertEquals(floorY, hero.getY());
        // The centring formula with a hero 16 wide and a view 176 wide, which holds while the
        // clamp does not apply. Example: x 122 gives viewX 42.
        Phone.waitFor(() -> canvas.layerManager.getViewX() == hero.getX() + 8 - 88);
    }

    @Test
    public void creatureAttacksTheHeroThenHopsToTheEndTile() {
        phone.play();
        PlayerSprite creature = canvas.creature;
        int startX = creature.getX();
        assertTrue(creature.isIdle());

        phone.hold(Canvas.RIGHT, true);
        Phone.waitFor(() -> !creature.isIdle());
        phone.hold(Canvas.RIGHT, false);
        int handX = canvas.hero.getX() + canvas.hero.getFrameWidth();
        // The hero's right edge lies within 32 px of where the creature started.
        assertTrue(Math.abs(startX - handX) < 32);

        Phone.waitFor(() -> creature.isFinished() && !creature.isVisible());
        // Facing right, the hero sends it hopping left, onto a tile with attribute 1 of 11
        TileMap tileMap = canvas.layerManager.getLayers()[0].getTileMap();
        assertTrue(creature.getX() < startX - 32);
        // The point is 8 px in from the creature's left edge, just below its feet.
        assertEquals(11, canvas.getTileAt(tileMap, creature.getX() + 8,
                creature.getY() + creature.getFrameHeight()).getAttribute(1));
    }

    @Test
    public void enemyTurnsAtTheEndOfItsFloorAndDiesOnTouch() {
        phone.play();
        EnemySprite enemy = canvas.enemies[0];
        TileMap tileMap = canvas.layerManager.getLayers()[0].getTileMap();

        // It walks left to where its probe leaves the walking floor, then back
        int[] leftmost = {enemy.getX()};
        Phone.waitFor(() -> {
            leftmost[0] = Math.min(leftmost[0], enemy.getX());
            // leftmost keeps the smallest x seen, and the wait ends at the first step where x is
            // larger, so right after the turn.
            return enemy.getX() > leftmost[0];
        });
        assertEquals(10, canvas.getTileAt(tileMap, leftmost[0] + 4, enemy.getY() + 15)
                .getAttribute(2));
        // The edge of the walking floor lies within the 8 px around the turning point.
        assertEquals(0, canvas.getTileAt(tileMap, leftmost[0] - 4, enemy.getY() + 15)
                .getAttribute(2));

        phone.hold(Canvas.RIGHT, true);
        Phone.waitFor(enemy::isDying);
        phone.hold(Canvas.RIGHT, false);
        Phone.waitFor(() -> !enemy.isVisible());
        // The second enemy stands 176 px further right and is not touched.
        assertFalse(canvas.enemies[1].isDying());
    }

    @Test
    public void missingImagesAreLeftNullWithALine() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures printed lines; the finally block restores System.out even when an assertion
        // fails.
        System.setOut(new PrintStream(printed, true));
        try {
            assertNull(MisteriRumahAngkerMIDlet.loadImage("missing"));
            Image[] icons = MisteriRumahAngkerMIDlet.loadImages("icon", 3);
            assertEquals(3, icons.length);
            assertNotNull(icons[1]);
            // Three icons are asked for: the second loads and the third is left null.
            assertNull(icons[2]);
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("Image missing could not be loaded."));
        assertTrue(printed.toString().contains("Image icon could not be loaded."));
    }
}
