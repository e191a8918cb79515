/*
 * Checks the console logger by capturing standard output while toggling its global switch, and the
 * argument checks by comparing passing and failing calls and their exception messages.
 */
package app.support;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class SupportTest {

    @Test
    public void loggerPrintsLevelClassAndMessageOnlyWhileEnabled() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush sends each printed line straight into the buffer.
        System.setOut(new PrintStream(printed, true));
        try {
            SimpleLogger logger = SimpleLogger.forClass(Validate.class);
            logger.info("hidden");
            // The switch is static, so it also enables the logger made earlier.
            SimpleLogger.setEnabled(true);
            logger.debug("one");
            logger.info("two");
            SimpleLogger.forName("Level").warn("three");
            SimpleLogger.setEnabled(false);
            logger.warn("hidden");
        } finally {
            // Restoring in finally keeps later tests off the buffer even if a call throws.
            System.setOut(out);
        }

        String n = System.lineSeparator();
        // Levels are padded to five characters, so INFO and WARN carry an extra space.
        assertEquals("<DEBUG> <Validate> <one>" + n
                + "<INFO>  <Validate> <two>" + n
                + "<WARN>  <Level> <three>" + n, printed.toString());
    }

    @Test
    public void validatePassesInclusiveBoundsAndNamesTheParameterOtherwise() {
        Validate.notNull("", "name");
        // Values equal to a bound pass.
        Validate.atLeast(3, "count", 3);
        Validate.inRange(1, "level", 1, 5);
        Validate.inRange(5, "level", 1, 5);

        assertTrue(assertThrows(IllegalArgumentException.class,
                () -> Validate.notNull(null, "name")).getMessage().contains("[name]"));
        // Messages bracket the parameter name, with the rejected value after two colons.
        assertTrue(assertThrows(IllegalArgumentException.class,
                () -> Validate.atLeast(2, "count", 3)).getMessage().contains("[count :: 2]"));
        assertTrue(assertThrows(IllegalArgumentException.class,
                () -> Validate.inRange(0, "level", 1, 5)).getMessage()
                .contains("level should be greater than or equal to 1"));
        assertTrue(assertThrows(IllegalArgumentException.class,
                () -> Validate.inRange(6, "level", 1, 5)).getMessage()
                .contains("level should be less than or equal to 5"));
    }
}
