/*
 * Static null-check helper whose checkNotNull returns its argument unchanged, so a check can sit
 * inside an expression.
 */
package app.common;

public final class Checks {

    /**
     * Returns the value, or throws a NullPointerException with the given message when it is null.
     */
    public static <T> T checkNotNull(T value, String message) {
        if (value == null)
            throw new NullPointerException(message);
        return value;
    }
}
