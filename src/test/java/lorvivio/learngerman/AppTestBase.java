/*
 * Base of the Robolectric tests. Before each test it takes the current application, nulls the
 * singletons and MainActivity's statics by reflection, and gives every media source a fixed
 * duration. Subclasses use setStatic to reset more state and nextStarted to read started intents.
 */
package lorvivio.learngerman;

import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

import app.game.AppPreferences;
import app.game.InterstitialManager;
import app.game.SoundPlayer;
import app.game.WordCards;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host setup shared by the tests: the app keeps singletons in static fields, which outlive one
 * test's application under Robolectric, so each test starts them afresh.
 */
public abstract class AppTestBase {
    protected Application app;

    @Before
    public void resetApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The field names must match the singletons' static fields; renaming one makes every test
        // fail with NoSuchFieldException.
        setStatic(AppPreferences.class, "instance", null);
        setStatic(WordDatabase.class, "instance", null);
        setStatic(SoundPlayer.class, "instance", null);
        setStatic(InterstitialManager.class, "instance", null);
        setStatic(WordCards.class, "dialog", null);
        MainActivity.preferences = null;
        MainActivity.wordsDb = null;
        MainActivity.rewardedVideoAd = null;
        // Every media source reports a 500 ms duration and no preparation delay, so sound timing
        // is the same in every test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // A null target works here because only static fields are passed; setAccessible lets it
        // write private ones.
        field.set(null, value);
    }

    protected Intent nextStarted() {
        // Pops the oldest started intent not yet read, or returns null when there is none, which
        // tests use to assert that a click started nothing.
        return shadowOf(app).getNextStartedActivity();
    }
}
