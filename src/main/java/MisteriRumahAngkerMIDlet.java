/*
 * Creates the game canvas once, shows and starts it on the first startApp, and stops it when the
 * application is destroyed. Static helpers load images from resources ending in .cpf.
 */
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class MisteriRumahAngkerMIDlet extends MIDlet {

    // Main screen
    private GameCanvas gameCanvas = null;
    private boolean started;
    public boolean restarting;

    // Initialize
    public MisteriRumahAngkerMIDlet() {
        started = false;
        restarting = false;

        // Create main screen
        gameCanvas = new GameCanvas(this, Display.getDisplay(this));
    }

    // Run
    protected void startApp() {
        // startApp can run again after a pause, so the flag keeps the canvas from being shown and
        // started twice.
        if (!started) {
            started = true;
            restarting = false;

            Display.getDisplay(this).setCurrent(gameCanvas);
            gameCanvas.start();
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        // Stop the main screen
        if (gameCanvas != null) {
            gameCanvas.stop();
        }

        notifyDestroyed();
    }

    // Helpers
    protected static Image[] loadImages(String name, int count) {
        Image[] images = new Image[count];

        try {
            // Loads name_0.cpf up to name_(count-1).cpf. An IOException ends the loop, leaving the
            // later slots null.
            for (int i = 0; i < count; ++i) {
                images[i] = Image.createImage("/" + name + "_" + i + ".cpf");
            }
        } catch (IOException e) {
            System.out.println("Image " + name + " could not be loaded.");
        }

        return images;
    }

    protected static Image loadImage(String name) {
        Image image = null;

        try {
            image = Image.createImage("/" + name + ".cpf");
        } catch (IOException e) {
            System.out.println("Image " + name + " could not be loaded.");
        }

        return image;
    }
}
