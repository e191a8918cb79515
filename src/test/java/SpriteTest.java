/*
 * Sprite tests against a running Phone: a bare GameObject's frame size and painting, the
 * creature's left limit once a hit box is set, and the effect's frame cycle.
 */
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SpriteTest {

    private Phone phone;

    @Before
    public void start() {
        phone = new Phone();
    }

    @After
    public void stop() {
        phone.close();
    }

    @Test
    public void gameObjectFrameIsItsImageAndIsPainted() {
        GameObject object = new GameObject();
        object.gameCanvas = phone.canvas;
        int[] red = new int[6];
        java.util.Arrays.fill(red, 0xFFFF0000);
        // An opaque red image of 3 by 2 pixels; with no sheet layout, the frame is the whole
        // image.
        object.image = Image.createRGBImage(red, 3, 2, false);
        assertEquals(3, object.getFrameWidth());
        assertEquals(2, object.getFrameHeight());

        Image screen = Image.createImage(8, 8);
        object.setPosition(2, 1);
        object.paint(screen.getGraphics());
        int[] row = new int[8];
        screen.getRGB(row, 0, 8, 0, 1, 8, 1);
        assertEquals(0xFFFFFF, row[1] & 0xFFFFFF);
        // Painted at (2, 1), row 1 is red from x 2 to x 4, with the white of the new mutable image
        // on either side.
        assertEquals(0xFF0000, row[2] & 0xFFFFFF);
        assertEquals(0xFF0000, row[4] & 0xFFFFFF);
        assertEquals(0xFFFFFF, row[5] & 0xFFFFFF);
    }

    @Test
    public void creaturesLeftLimitIsItsHitBoxWhenOneIsSet() {
        phone.play();
        PlayerSprite creature = new PlayerSprite(phone.canvas,
                MisteriRumahAngkerMIDlet.loadImage("player"));
        creature.reset();
        creature.setHitBox(4, 0, 8, 16);

        // With the hit box 4 px in, x -2 puts the box's left edge at 2 and x -4 puts it at 0; only
        // the second finishes the creature, and neither moves it.
        creature.setPosition(-2, 50);
        creature.update(0);
        assertEquals(-2, creature.getX());
        assertFalse(creature.isFinished());

        creature.setPosition(-4, 50);
        creature.update(0);
        assertEquals(-4, creature.getX());
        assertTrue(creature.isFinished());
    }

    @Test
    public void effectStepsThroughItsFiveFramesOncePerPeriod() {
        EffectSprite effect = new EffectSprite(phone.canvas,
                MisteriRumahAngkerMIDlet.loadImage("effect"));
        // After 80 ms, the frame is still 0.
        effect.update(80);
        assertEquals(0, effect.frameColumn);
        for (int frame = 1; frame <= 5; frame++) {
            effect.update(1);
            // Each 1 ms update that follows 80 ms moves the frame on by one, and the fifth wraps
            // back to 0.
            assertEquals(frame % 5, effect.frameColumn);
            effect.update(80);
        }
    }
}
