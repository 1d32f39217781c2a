package app.game;

/**
 * Keys are public static but not final, so any class can reassign them.
 */
public class ConfigKeys {
    /**
     * A key for getting whether letters game is supported or not
     */

    public static String lettersGameSupportedKey = "isLettersGameSupported";


}
