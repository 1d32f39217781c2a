/*
 * Robolectric tests of the ask-me notification and page. Words are marked, the main looper idles a
 * minute, and AskMeAlarmReceiver is fired through TodayWordTest's helpers, which also check that
 * it books again 9 hours ahead. The notification text depends on how many words were marked since
 * the last run. Its content intent opens AskMe with one card per word, while AskMe without extras
 * shows only the intro.
 */
package lorvivio.learngerman;

import android.app.Notification;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.game.AppPreferences;
import lorvivio.korean.R;

import static lorvivio.learngerman.TodayWordTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AskMeTest extends AppTestBase {

    private Notification fireAfterMarking(String... words) throws Exception {
        for (String w : words) AppPreferences.getInstance(app).markAskMe(w);
        // Idling a minute puts the marks strictly before the run, so the receiver counts them.
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        fire(app, AskMeAlarmReceiver.class);
        assertBookedIn(app, AskMeAlarmReceiver.class, 9);
        List<Notification> all = notifications(app);
        // Returns null when the receiver posted no notification.
        return all.isEmpty() ? null : all.get(0);
    }

    private static String text(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void alarmAsksAboutWordsMarkedSinceLastRunAndNotificationOpensTheirCards() throws Exception {
        // MainActivity fills its static preferences and database and books the alarms before any
        // receiver runs.
        Robolectric.buildActivity(MainActivity.class).setup();
        // With no words marked, no notification is posted.
        assertNull(fireAfterMarking());
        // For one word, the text is the question, a space, the word and a question mark.
        assertEquals(app.getString(R.string.today_word_question) + " 고양이?", text(fireAfterMarking("고양이")));

        // Only the two words marked since the previous run count; the earlier 고양이 is not asked
        // again, and the page shows exactly two cards.
        Notification several = fireAfterMarking("개", "말");
        assertEquals("ما معنى الكلمات التالية?", text(several));
        assertEquals(app.getString(R.string.ask_me_notification_title),
                several.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // getSavedIntent unwraps the PendingIntent, so the page is built from the exact intent the
        // notification carries.
        AskMe page = Robolectric.buildActivity(AskMe.class, shadowOf(several.contentIntent).getSavedIntent()).setup().get();
        LinearLayout cards = page.findViewById(R.id.cardViewLL);
        // The cards are compared as a set because their order is not asserted.
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < cards.getChildCount(); i++)
            shown.add(((TextView) cards.getChildAt(i).findViewById(R.id.wordTextView)).getText().toString());
        assertEquals(2, cards.getChildCount());
        assertEquals(Set.of("개", "말"), shown);
    }

    @Test
    public void askMeWithoutExtrasShowsIntro() {
        AskMe page = Robolectric.buildActivity(AskMe.class).setup().get();
        assertEquals(app.getString(R.string.today_word_intro),
                ((TextView) page.findViewById(R.id.wordTextView)).getText().toString());
        // No cards, and the more button is hidden.
        assertEquals(0, ((LinearLayout) page.findViewById(R.id.cardViewLL)).getChildCount());
        assertEquals(View.GONE, page.findViewById(R.id.moreIB).getVisibility());
    }
}
