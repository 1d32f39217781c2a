/*
 * Holds a single constant debug switch, set to false.
 */
package app.game;

public final class AppFlags {

    public static final Boolean debugEnabled = false;
}
