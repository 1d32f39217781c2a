/*
 * Wraps one private SharedPreferences file as a process-wide singleton. Scalar settings
 * (today-word flags, mute, clicks, hours count, last rated version, last seen date, last ask-me
 * time) are read once in the constructor and then served from fields. Each setter updates its
 * field and commits at once through the shared editor. Per-word state lives under the prefixed
 * keys isFav_, unlocked_ and askMe_, and in a string set under nn. These are read from storage on
 * each call, so the favorite and ask-me lookups scan every stored key.
 */
package app.game;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class AppPreferences {

    /**
     * Created by the first getInstance call, so the first caller's context decides which
     * preferences file object is held; the check is not synchronized.
     */
    private static AppPreferences instance;

    SharedPreferences prefs;

    /**
     * One editor is reused for every write, and each setter commits right after its put, so no
     * edit waits for a later call to be saved.
     */
    SharedPreferences.Editor editor;
    boolean todayWordWorking;
    boolean stopTodayWord;
    boolean muted;
    int clicks;
    int hoursCount;
    int lastRatedVersionCode;
    private long lastAskMeTime;
    String lastSeenDate;

    AppPreferences(Context context) {
        prefs = context.getSharedPreferences(
                "MyPrefsFile", Context.MODE_PRIVATE);
        editor = prefs.edit();
        stopTodayWord = prefs.getBoolean("stopTodayWord", false);
        todayWordWorking = prefs.getBoolean("isTodayWordWorking", false);
        clicks = prefs.getInt("clicks", 0);
        // Defaults apply only when a key has never been written. The lto default must stay in the
        // yyyyMMddHHmm pattern that getLastSeenDate parses, or that getter falls back to the
        // current time.
        hoursCount = prefs.getInt("hoursCount", 24);
        muted = prefs.getBoolean("isMuted", false);
        lastRatedVersionCode = prefs.getInt("lrvc", 99);
        lastSeenDate = prefs.getString("lto", "199005201515");
        lastAskMeTime = prefs.getLong("lamsts", 0);
    }

    public static AppPreferences getInstance(Context c) {

        if (instance == null) {
            instance = new AppPreferences(c);
        }
        return instance;
    }

    public void setStopTodayWord(boolean b) {
        stopTodayWord = b;
        editor.putBoolean("stopTodayWord", b);
        editor.commit();
    }

    public void addNotificationWord(String s) {
        // copy, since the set returned by SharedPreferences must not be modified
        Set<String> words = new HashSet<String>(prefs.getStringSet("nn", new HashSet<String>()));
        words.add(s);
        editor.putStringSet("nn", words);
        editor.commit();

    }

    /**
     * Gets the words of all keys starting with {@code askMe_} whose values are at or after the given timestamp
     */
    public ArrayList<String> getAskMeWords(long time) {

        ArrayList<String> askMeWords = new ArrayList<String>();
        // getAll returns every key in the file, so unrelated settings are visited and filtered out
        // by the prefix test.
        Set<String> keys = prefs.getAll().keySet();


        for (String key : keys) {
            if (key.startsWith("askMe_")) {
                long value = prefs.getLong(key, 0);
                // A zero value is skipped even when time is 0 or negative. For example, a word
                // marked at 1000 ms is returned for time 900 but not for 1100. The part after the
                // prefix must be non-empty, since split drops trailing empty strings and index 1
                // must exist.
                if (value != 0 && value >= time)
                    askMeWords.add(key.split("askMe_")[1]);
            }


        }
        return askMeWords;

    }

    public ArrayList<String> getFavoriteWords() {

        ArrayList<String> words = new ArrayList<String>();
        Set<String> keys = prefs.getAll().keySet();


        for (String key : keys) {
            // Only keys whose stored value is true count, so words set back to false by
            // setFavorite stay stored but are left out.
            if (key.startsWith("isFav_")) {
                boolean value = prefs.getBoolean(key, false);
                if (value)
                    words.add(key.split("isFav_")[1]);
            }
        }
        return words;

    }


    public String getNotificationWord() {

        Set<String> words = prefs.getStringSet("nn", new HashSet<String>());
        // Returns an empty string when the set is empty; otherwise it returns whichever element
        // the set iterator yields first, which has no defined order.
        if (words.isEmpty())
            return "";
        else {

            return words.iterator().next();
        }
    }

    public int getClicks() {
        return clicks;
    }

    public int getHoursCount() {
        return hoursCount;
    }

    public boolean isFavorite(String word) {

        return prefs.getBoolean("isFav_" + word, false);

    }

    public boolean isTodayWordWorking() {
        return todayWordWorking;
    }


    public long getLastAskMeTime() {
        return lastAskMeTime;
    }

    public int getLastRatedVersionCode() {
        return lastRatedVersionCode;
    }

    public Date getLastSeenDate() {
        try {
            // Any parse failure yields the current time instead of throwing.
            return new SimpleDateFormat("yyyyMMddHHmm").parse(lastSeenDate);
        } catch (Exception e) {
            return new Date();
        }
    }

    public boolean isStopTodayWord() {
        return stopTodayWord;
    }

    public boolean isUnlocked(String entryWord) {

        String key = "unlocked_" + entryWord;
        return prefs.getBoolean(key, false);
    }

    public boolean isMuted() {
        return muted;
    }

    public void removeNotificationWord(String word) {
        // copy, since the set returned by SharedPreferences must not be modified
        Set<String> words = new HashSet<String>(prefs.getStringSet("nn", new HashSet<String>()));
        words.remove(word);
        editor.putStringSet("nn", words);
        editor.commit();
    }

    public void markAskMe(String word) {
        // Stores the current epoch milliseconds under the word's key, which is the value
        // getAskMeWords later compares against its threshold. Marking the same word again
        // overwrites the earlier time.
        editor.putLong("askMe_" + word, System.currentTimeMillis());
        editor.commit();
    }

    public void unlock(String word) {

        String key = "unlocked_" + word;
        editor.putBoolean(key, true);
        editor.commit();

    }

    public void setClicks(int clicks) {
        this.clicks = clicks;
        editor.putInt("clicks", clicks);
        editor.commit();
    }

    public void toggleMuted() {
        // The cached flag is flipped first and that new value is written, so the field and the
        // stored value stay equal.
        muted = !muted;
        editor.putBoolean("isMuted", muted);
        editor.commit();
    }

    public void setHoursCount(int hoursCount) {
        this.hoursCount = hoursCount;
        editor.putInt("hoursCount", hoursCount);
        editor.commit();
    }

    public void setFavorite(String word, boolean isFavorite) {

        // No field caches favorites, so isFavorite and getFavoriteWords see the change as soon as
        // it is committed.
        editor.putBoolean("isFav_" + word, isFavorite);
        editor.commit();

    }

    public void setTodayWordWorking(boolean b) {
        this.todayWordWorking = b;
        editor.putBoolean("isTodayWordWorking", b);
        editor.commit();
    }


    public void setLastAskMeTime(long time) {
        this.lastAskMeTime = time;
        editor.putLong("lamsts", time);
        editor.commit();
    }

    public void setLastRatedVersionCode(int lrvc) {
        this.lastRatedVersionCode = lrvc;
        editor.putInt("lrvc", lrvc);
        editor.commit();
    }

    public void setLastSeenDate(Date lastSeenDate) {
        // Stored with minute precision, so seconds are lost and the value read back is the start
        // of that minute.
        this.lastSeenDate = new SimpleDateFormat("yyyyMMddHHmm").format(lastSeenDate);
        editor.putString("lto", this.lastSeenDate);
        editor.commit();

    }
}
