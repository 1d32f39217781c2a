/*
 * Tests the today-word alarm receiver, the TodayWord screen and its settings. fire() acts like the
 * system: it cancels the booked PendingIntent, sends it and idles the main looper so the receiver
 * runs. assertBookedIn then checks that the receiver's new booking lies within the last minute
 * below the expected number of hours. AppPreferences flags and the hours count decide whether
 * firing posts a notification and books the next run.
 */
package lorvivio.learngerman;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.game.AppPreferences;
import app.game.WordEntry;
import lorvivio.korean.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TodayWordTest extends AppTestBase {
    static final long HOUR = 3600_000L;

    /**
     * Matches on the receiver class in each alarm's saved intent and returns the first match, or
     * null when none is booked.
     */
    static ScheduledAlarm alarmFor(Context c, Class<?> receiver) {
        for (ScheduledAlarm a : shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
            if (receiver.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName()))
                return a;
        return null;
    }

    /** Fires the receiver's booked alarm the way the system does: the alarm goes, its broadcast is sent. */
    static void fire(Context c, Class<?> receiver) throws Exception {
        ScheduledAlarm a = alarmFor(c, receiver);
        ((AlarmManager) c.getSystemService(Context.ALARM_SERVICE)).cancel(a.operation);
        a.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void assertBookedIn(Context c, Class<?> receiver, int hours) {
        // The delay is measured just after booking, so it is at most hours × HOUR and less than a
        // minute short of it; for 3 hours, 10,740,000 < delay ≤ 10,800,000, and for 0 hours it
        // lies in (−60,000, 0].
        long delay = alarmFor(c, receiver).getTriggerAtMs() - Calendar.getInstance().getTimeInMillis();
        assertTrue(delay + " ms", delay > hours * HOUR - 60_000 && delay <= hours * HOUR);
    }

    static List<Notification> notifications(Context c) {
        return shadowOf((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static String text(TodayWord page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void alarmPostsWordNotificationThatOpensTodayWordAndBooksNextRun() throws Exception {
        // Setting up MainActivity books the first alarms, as MainActivityTest shows.
        Robolectric.buildActivity(MainActivity.class).setup();
        AppPreferences prefs = AppPreferences.getInstance(app);
        // While stopped, firing posts nothing and leaves no new booking.
        prefs.setStopTodayWord(true);
        fire(app, TodayWordAlarmReceiver.class);
        assertTrue(notifications(app).isEmpty());
        assertNull(alarmFor(app, TodayWordAlarmReceiver.class));

        prefs.setHoursCount(3);
        // The stop flag is set, so this click restarts the feature and books a today-word alarm,
        // which fire then sends.
        Robolectric.buildActivity(TodayWord.class).setup().get().findViewById(R.id.stopTodayWord).performClick();
        fire(app, TodayWordAlarmReceiver.class);
        Notification n = notifications(app).get(0);
        // The receiver books its next run using the hours count of 3.
        assertBookedIn(app, TodayWordAlarmReceiver.class, 3);
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        WordEntry word = (WordEntry) open.getSerializableExtra("word");
        // The text is the question string, a space, the word and a closing question mark.
        assertEquals(app.getString(R.string.today_word_question) + " " + word.getWord() + "؟",
                n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's content intent opens TodayWord on the same word and meaning.
        TodayWord page = Robolectric.buildActivity(TodayWord.class, open).setup().get();
        assertEquals(word.getWord(), text(page, R.id.wordTextView));
        assertEquals(word.getMeaning(), text(page, R.id.meaningTextView));
    }

    @Test
    public void introWithoutExtrasErrorWithoutWordAndEmptyPronunciationHidden() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.categoriesListView);
        // Row 1 is "today"; the intent it starts has no word, so the page shows the intro and
        // hides the more button.
        list.getAdapter().getView(1, null, list).findViewById(R.id.cardView).performClick();
        TodayWord intro = Robolectric.buildActivity(TodayWord.class, nextStarted()).setup().get();
        assertEquals(app.getString(R.string.today_word_intro), text(intro, R.id.wordTextView));
        assertEquals(View.GONE, intro.findViewById(R.id.moreIB).getVisibility());

        // An intent that has extras but no "word" shows the error message and hides the play and
        // like buttons.
        Intent noWord = new Intent(app, TodayWord.class).putExtra("other", 1);
        TodayWord error = Robolectric.buildActivity(TodayWord.class, noWord).setup().get();
        assertEquals(app.getString(R.string.error_message), text(error, R.id.wordTextView));
        assertEquals(View.GONE, error.findViewById(R.id.playSoundImageView).getVisibility());
        assertEquals(View.GONE, error.findViewById(R.id.likeUnlikeWordIB).getVisibility());

        // This word's pronunciation is empty, as WordDatabaseTest shows, so the pronunciation view
        // is hidden while the play button stays visible.
        WordEntry bird = MainActivity.wordsDb.getWordsByValues(new ArrayList<>(List.of("새"))).get(0);
        TodayWord page = Robolectric.buildActivity(TodayWord.class, new Intent(app, TodayWord.class).putExtra("word", bird)).setup().get();
        assertEquals("طائر", text(page, R.id.meaningTextView));
        assertEquals(View.GONE, page.findViewById(R.id.pronounceTextView).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.playSoundImageView).getVisibility());
    }

    @Test
    public void hoursSpinnerStopStartAndMoreWords() {
        TodayWord page = Robolectric.buildActivity(TodayWord.class).setup().get();
        AppPreferences prefs = AppPreferences.getInstance(app);
        ((Spinner) page.findViewById(R.id.todayWordCountSpinner)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, prefs.getHoursCount());
        assertBookedIn(app, TodayWordAlarmReceiver.class, 6);

        View stop = page.findViewById(R.id.stopTodayWord);
        stop.performClick();
        assertTrue(prefs.isStopTodayWord());
        assertEquals(app.getString(R.string.start_today_word), text(page, R.id.stopTodayWordTV));
        stop.performClick();
        assertFalse(prefs.isStopTodayWord());
        assertEquals(app.getString(R.string.stop_today_word), text(page, R.id.stopTodayWordTV));
        // Starting again books the next alarm at once, a delay of 0 hours.
        assertBookedIn(app, TodayWordAlarmReceiver.class, 0);

        page.findViewById(R.id.moreWords).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
