/*
 * Static argument checks that throw IllegalArgumentException with the parameter's name and value;
 * inRange reuses atLeast for its lower bound.
 */
package app.support;

public final class Validate {

    private Validate() {
    }

    public static final void notNull(Object object, String variableName) {

        if (null == object) {
            throw new IllegalArgumentException(
                    "Input parameter [" + variableName + "] cannot be null");
        }

    }

    public static final void atLeast(int i, String variableName, int amount) {

        // Both bounds are inclusive: atLeast(3, "n", 3) passes, while atLeast(2, "n", 3) throws.
        if (i < amount) {
            throw new IllegalArgumentException(
                    "Input parameter [" + variableName + " :: " + i + "] was out of bounds - " +
                    variableName + " should be greater than or equal to " + amount
            );
        }

    }

    public static final void inRange(int i, String variableName, int low, int high) {

        // The lower bound is checked first, so a value below low gets the "greater than or equal"
        // message; if low is above high, every value is rejected.
        atLeast(i, variableName, low);

        if (i > high) {
            throw new IllegalArgumentException(
                    "Input parameter [" + variableName + " :: " + i + "] was out of bounds - " +
                            variableName + " should be less than or equal to " + high
            );
        }
    }

}
