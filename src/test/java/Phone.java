import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/**
 * The real MIDlet started in MicroEmulator without a window, its canvas driven by key events.
 */
final class Phone {

    final MisteriRumahAngkerMIDlet midlet;
    final GameCanvas canvas;

    Phone() {
        // The system class loader lets the test and the MIDlet share their classes, so the casts
        // below work.
        Headless.main(new String[] {"--usesystemclassloader", "MisteriRumahAngkerMIDlet"});
        midlet = (MisteriRumahAngkerMIDlet) MIDletBridge.getCurrentMIDlet();
        // The MIDlet sets its screen after it starts, so the canvas appears only later.
        waitFor(() -> Display.getDisplay(midlet).getCurrent() != null);
        canvas = (GameCanvas) Display.getDisplay(midlet).getCurrent();
    }

    // A press of UP, DOWN or FIRE, handed over once the game has taken it from its key slot
    void tap(int gameAction, int slot) {
        canvas.keyPressed(canvas.getKeyCode(gameAction));
        // Only UP, DOWN and FIRE are cleared by the game, so a tap of LEFT or RIGHT times out.
        waitFor(() -> !canvas.keys[slot]);
        canvas.keyReleased(canvas.getKeyCode(gameAction));
    }

    void hold(int gameAction, boolean down) {
        if (down) {
            canvas.keyPressed(canvas.getKeyCode(gameAction));
        } else {
            canvas.keyReleased(canvas.getKeyCode(gameAction));
        }
    }

    // Play from the title menu, through the three intro pages
    void play() {
        // The first FIRE picks Play, which is selected at the start.
        tap(Canvas.FIRE, 6);
        for (int page = 0; page < 3; page++) {
            tap(Canvas.FIRE, 6);
        }
        waitFor(() -> canvas.state == GameCanvas.STATE_PLAY);
    }

    boolean closed() {
        // The context is gone once the MIDlet has been destroyed.
        return MIDletBridge.getMIDletContext(midlet) == null;
    }

    void close() {
        if (!closed()) {
            midlet.destroyApp(true);
        }
    }

    static void waitFor(BooleanSupplier condition) {
        // Each wait fails the test with "timed out" after 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt ends the wait with an exception.
                throw new RuntimeException(e);
            }
        }
    }
}
