/*
 * Robolectric tests of the rules AppPreferences stores, plus NamedThreadFactory naming. restarted
 * drops the preferences singleton so the next getInstance reads everything back from storage, like
 * an app restart.
 */
package lorvivio.learngerman;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.game.AppPreferences;
import app.thread.NamedThreadFactory;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AppRulesTest extends AppTestBase {

    private AppPreferences restarted() throws Exception {
        setStatic(AppPreferences.class, "instance", null);
        return AppPreferences.getInstance(app);
    }

    @Test
    public void namedThreadFactoryNamesThreadsAndRefusesNullName() throws Exception {
        AtomicBoolean ran = new AtomicBoolean();
        // The factory gives threads the given name with or without the second argument, and the
        // thread it builds runs the task.
        Thread t = new NamedThreadFactory("worker", 10).newThread(() -> ran.set(true));
        assertEquals("worker", t.getName());
        assertEquals("worker", new NamedThreadFactory("worker").newThread(() -> { }).getName());
        t.start();
        t.join();
        assertTrue(ran.get());
        // A null name fails at construction with this exact message.
        NullPointerException e = assertThrows(NullPointerException.class, () -> new NamedThreadFactory(null));
        assertEquals("Name must not be null", e.getMessage());
    }

    @Test
    public void askMeWordsAreThoseMarkedSinceTheTime() {
        AppPreferences prefs = AppPreferences.getInstance(app);
        prefs.markAskMe("개");
        // Favorites are stored apart: 소 never shows among the ask-me words.
        prefs.setFavorite("소", true);
        // Idling advances the clock a minute, so since falls after the first mark and before the
        // second.
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        long since = System.currentTimeMillis();
        prefs.markAskMe("말");
        // Only 말 was marked at or after since; from 0, both marked words count.
        assertEquals(List.of("말"), prefs.getAskMeWords(since));
        assertEquals(2, prefs.getAskMeWords(0).size());
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        // Marking 개 again refreshes its time, so two words now fall after since, with no duplicate
        // entry.
        prefs.markAskMe("개");
        assertEquals(2, prefs.getAskMeWords(since).size());
    }

    @Test
    public void favouritesAndUnlocksAreStored() throws Exception {
        AppPreferences prefs = AppPreferences.getInstance(app);
        prefs.setFavorite("개", true);
        prefs.setFavorite("말", true);
        // Unsetting a favorite removes it, so only 개 survives the restart.
        prefs.setFavorite("말", false);
        prefs.unlock("animals");
        prefs = restarted();
        assertEquals(List.of("개"), prefs.getFavoriteWords());
        assertFalse(prefs.isFavorite("말"));
        assertTrue(prefs.isUnlocked("animals"));
        // A category never unlocked reads as locked.
        assertFalse(prefs.isUnlocked("colors"));
    }

    @Test
    public void lastSeenDateRoundTripsToTheMinute() throws Exception {
        AppPreferences prefs = AppPreferences.getInstance(app);
        // The deprecated Date constructor counts years from 1900 and months from 0; this is the
        // value before anything is stored.
        assertEquals(new Date(90, 4, 20, 15, 15), prefs.getLastSeenDate());
        prefs.setLastSeenDate(new Date(124, 1, 29, 23, 59, 42));
        // Seconds are dropped: 23:59:42 reads back as 23:59.
        assertEquals(new Date(124, 1, 29, 23, 59), restarted().getLastSeenDate());
    }
}
