/*
 * Immutable, serializable word record. The constructor trims the non-empty word, meaning and
 * pronunciation, and keeps the sound name exactly as given.
 */
package app.game;

import java.io.Serializable;

public class WordEntry implements Serializable {
    private String word;
    private String meaning;
    private String pronunciation;
    private String soundName;

    public WordEntry(String word, String meaning, String pronunciation, String soundName) {
        this.word = word;
        // Null and empty values are kept as they are, so getters can return null, which WordCards
        // checks before using them. For example, " Haus " is stored as "Haus".
        if (word != null && !word.isEmpty())
            this.word = word.trim();
        this.meaning = meaning;
        if (meaning != null && !meaning.isEmpty())
            this.meaning = meaning.trim();
        this.pronunciation = pronunciation;
        if (pronunciation != null && !pronunciation.isEmpty())
            this.pronunciation = pronunciation.trim();
        // Not trimmed, so the name must match a raw resource name exactly for WordCards to find
        // it.
        this.soundName = soundName;
    }

    public String getMeaning() {
        return meaning;
    }

    public String getPronunciation() {
        return pronunciation;
    }

    public String getSoundName() {
        return soundName;
    }

    public String getWord() {
        return word;
    }
}
