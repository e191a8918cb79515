/*
 * Writes tagged log lines to standard output, and one static flag shared by every instance turns
 * that output on or off. The two factory methods build an instance that holds a name: forClass
 * keeps only the part of the class name after the last dot, and forName takes the string as given.
 * Each level method passes the message's text to log, which drops it unless the flag is set.
 */
package app.support;

public final class SimpleLogger {

    private static boolean enabled;

    private String className = null;

    private SimpleLogger(Class clazz) {
        this.className = clazz.getName();

        int lastIndexOf = 0;
        // Example: "app.support.Validate" has its last dot at index 11, so the name becomes
        // "Validate"; a name with no dot keeps the whole string.
        if ((lastIndexOf = this.className.lastIndexOf('.')) > 0) {
            this.className = this.className.substring(lastIndexOf + 1);
        }
    }

    private SimpleLogger(String name) {
        this.className = name;
    }

    public static SimpleLogger forClass(Class clazz) {

        if (clazz == null) {
            throw new IllegalArgumentException("Input parameter [clazz] was null.");
        }

        return new SimpleLogger(clazz);
    }

    public static SimpleLogger forName(String name) {

        return new SimpleLogger(name);
    }

    public static boolean isEnabled() {

        return enabled;
    }

    public static void setEnabled(boolean enabled) {

        SimpleLogger.enabled = enabled;
    }

    public final void debug(Object message) {
        // toString() runs before the enabled check, so a null message throws NullPointerException
        // even when logging is off.
        log("DEBUG", message.toString());
    }

    public final void info(Object message) {
        log("INFO", message.toString());
    }

    public final void warn(Object message) {
        log("WARN", message.toString());
    }

    private void log(String logLevel, String message) {

        // The flag starts false, so output stays off until setEnabled(true).
        if (!enabled) {
            return;
        }

        StringBuffer sb = new StringBuffer();
        sb.append("<").append(logLevel).append(">");

        // pad the level tag to a fixed width
        while (sb.length() < 7) {
            sb.append(" ");
        }
        sb.append(" ").append("<").append(className).append(">").append(" ").append("<").append(message).append(">");

        System.out.println(sb.toString());
    }
}
