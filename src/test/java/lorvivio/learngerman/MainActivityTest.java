/*
 * Drives MainActivity under Robolectric to check the top-level category list, search filtering,
 * moving into child categories and word pages, the locked-row reward flow, the daily menu prompt
 * and first-start alarm booking. The helpers build an activity from an intent and read category
 * ids through the list's CategoryAdapter. Each click's outcome is read as the intent that
 * nextStarted() returns, and that intent is then fed into a fresh activity. Several tests clear
 * the AppPreferences singleton through setStatic and launch again, which shows what the stored
 * preferences keep across a restart.
 */
package lorvivio.learngerman;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.game.AppPreferences;
import app.game.WordEntry;
import lorvivio.korean.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    /**
     * Reads ids through getCount and getCategoryAt, so after a filter it returns only the rows
     * that are shown, in the order they are shown.
     */
    static List<String> ids(CategoryAdapter adapter) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
            ids.add(adapter.getCategoryAt(i).getId());
        return ids;
    }

    static CategoryAdapter adapter(MainActivity activity) {
        return (CategoryAdapter) list(activity).getAdapter();
    }

    static ListView list(MainActivity activity) {
        return activity.findViewById(R.id.categoriesListView);
    }

    /**
     * Passes null as convertView, so the adapter has to bind a new row, and the click listeners it
     * sets there are the ones the tests press.
     */
    static View row(MainActivity activity, int i) {
        return adapter(activity).getView(i, null, list(activity));
    }

    // Filter works on its own thread, then publishes on the main looper.
    static void settleFilter() {
        // Order matters here: the filtering has to finish on the other loopers before the main
        // looper is idled, or publishing has nothing to deliver until the next settle.
        for (android.os.Looper looper : ShadowLooper.getAllLoopers())
            if (looper != android.os.Looper.getMainLooper()) shadowOf(looper).idle();
        ShadowLooper.idleMainLooper();
    }

    private MainActivity start(Intent intent) {
        // setup() runs the activity through create, start and resume, so its views and any dialog
        // shown at start already exist when it returns.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private MainActivity launch() {
        // The launcher intent is the one the home screen sends, and it yields the top-level list
        // that the first test asserts.
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private MainActivity openBasics() {
        // Row 2 is "basics" in the top-level order fav, today, basics, letters, about; clicking it
        // starts a new MainActivity for the children instead of replacing the adapter in place.
        row(launch(), 2).findViewById(R.id.cardView).performClick();
        Intent intent = nextStarted();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return start(intent);
    }

    private static List<String> words(Intent intent) {
        List<String> words = new ArrayList<>();
        // Unchecked cast: the "words" extra carries a serializable ArrayList of WordEntry.
        for (WordEntry w : (ArrayList<WordEntry>) intent.getSerializableExtra("words"))
            words.add(w.getWord());
        return words;
    }

    @Test
    public void launcherStartListsTopLevelCategories() {
        assertEquals(List.of("fav", "today", "basics", "letters", "about"), ids(adapter(launch())));
    }

    @Test
    public void searchBoxNarrowsListAndEmptyBoxRestoresIt() {
        MainActivity activity = launch();
        EditText search = activity.findViewById(R.id.searchET);
        // This text matches only the today category, and the adapter shows the result only once
        // settleFilter has run.
        search.setText("اليوم");
        settleFilter();
        assertEquals(List.of("today"), ids(adapter(activity)));
        // Checks the ListView's own adapter as well, so the list and the helper see the same
        // filtered count.
        assertEquals(1, list(activity).getAdapter().getCount());
        // An empty query brings back all five rows in their first order.
        search.setText("");
        settleFilter();
        assertEquals(List.of("fav", "today", "basics", "letters", "about"), ids(adapter(activity)));
    }

    @Test
    public void categoryRowOpensChildrenAndWordsRowOpensWordsPage() {
        MainActivity basics = openBasics();
        assertEquals(List.of("colors", "animals"), ids(adapter(basics)));
        // Clicking a words row raises the click counter by exactly one before it starts
        // WordsPageActivity.
        int clicks = MainActivity.preferences.getClicks();
        row(basics, 0).findViewById(R.id.cardView).performClick();
        assertEquals(clicks + 1, MainActivity.preferences.getClicks());
        Intent intent = nextStarted();
        assertEquals(WordsPageActivity.class.getName(), intent.getComponent().getClassName());
        // The flags are compared for equality, so NEW_TASK must be the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        WordsPageActivity page = Robolectric.buildActivity(WordsPageActivity.class, intent).setup().get();
        assertEquals("الألوان", page.getTitle().toString());
        WordsAdapter words = (WordsAdapter) ((ListView) page.findViewById(R.id.wordsListView)).getAdapter();
        // The count of 8 is one more than the seven colors words in rank order, while getItem(0)
        // is the first of those words and getItem(6) the last.
        assertEquals(8, words.getCount());
        assertEquals("빨간색", words.getItem(0).getWord());
        assertEquals("보라색", words.getItem(6).getWord());
    }

    @Test
    public void lockedRowNeedsWatchedVideoThenStaysUnlocked() throws Exception {
        MainActivity basics = openBasics();
        // In basics, row 1 is "animals", which starts out locked.
        View locked = row(basics, 1);
        View lock = locked.findViewById(R.id.categoryLockImageView);
        assertEquals(View.VISIBLE, lock.getVisibility());

        locked.findViewById(R.id.cardView).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // With no rewarded video loaded, "next" only closes the dialog: nothing starts and animals
        // stays locked.
        dialog.findViewById(R.id.nextLL).performClick();
        assertFalse(dialog.isShowing());
        assertNull(nextStarted());
        assertFalse(MainActivity.preferences.isUnlocked("animals"));

        // Once the ad is marked loaded, the same press counts as a watched video: the lock on the
        // row already shown is hidden at once, and the page opens with the animals words.
        MainActivity.rewardedVideoAd.setLoadedForTest(true);
        locked.findViewById(R.id.cardView).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.nextLL).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, lock.getVisibility());
        Intent intent = nextStarted();
        assertEquals(WordsPageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(List.of("개", "고양이", "말", "소", "새", "물고기", "토끼"), words(intent));

        // Clearing the singleton makes the next getInstance read the stored preferences again,
        // which shows the unlock was saved and not only held in memory.
        setStatic(AppPreferences.class, "instance", null);
        MainActivity again = openBasics();
        View row = row(again, 1);
        assertEquals(View.GONE, row.findViewById(R.id.categoryLockImageView).getVisibility());
        row.findViewById(R.id.cardView).performClick();
        assertEquals(WordsPageActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void menuPromptShowsOnceADayAndMenuItemsOpenTheirPages() throws Exception {
        MainActivity activity = launch();
        // The first launch shows a prompt whose message is the name of the letters_game menu item.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals(MenuItemFactory.createMenuItem("letters_game").getName(), shadowOf(prompt).getMessage().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The game is seen as started only after the main looper runs its pending work.
        ShadowLooper.idleMainLooper();
        Intent game = nextStarted();
        assertEquals(WriteLetterGame.class.getName(), game.getComponent().getClassName());
        assertEquals("A", game.getStringExtra("letter"));

        setStatic(AppPreferences.class, "instance", null);
        launch();
        // A second launch on the same day adds no dialog, so the count of shown dialogs stays at
        // one across both launches.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // An unknown key returns null instead of throwing.
        assertNull(MenuItemFactory.createMenuItem("unknown"));

        String[][] items = {{"english_app", activity.getString(R.string.english_app_link)},
                {"paid_turkish", activity.getString(R.string.paid_app_link)}};
        for (String[] item : items) {
            // Each link item starts ACTION_VIEW with its string-resource link as the data.
            MenuItemFactory.createMenuItem(item[0]).apply(activity);
            Intent page = nextStarted();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(item[1], page.getDataString());
        }
    }

    @Test
    public void firstStartBooksBothAlarmChainsAndSecondStartBooksNothing() throws Exception {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Taken before launch; the 60-second tolerance below covers the time between this reading
        // and the booking.
        long now = System.currentTimeMillis();
        launch();
        List<ShadowAlarmManager.ScheduledAlarm> booked = shadowOf(alarms).getScheduledAlarms();
        List<String> receivers = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : booked) {
            String receiver = shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName();
            receivers.add(receiver);
            // The today-word alarm is booked 24 hours ahead and the ask-me alarm 9 hours ahead;
            // with now = 0 they fall at 86,400,000 and 32,400,000 ms.
            long hours = receiver.equals(TodayWordAlarmReceiver.class.getName()) ? 24 : 9;
            assertEquals(now + hours * 3600_000L, alarm.getTriggerAtMs(), 60_000);
            // Cancelling every alarm empties the shadow's list, so a count of zero after the
            // second launch means that launch booked nothing new.
            alarms.cancel(alarm.operation);
        }
        assertEquals(2, receivers.size());
        assertTrue(receivers.contains(AskMeAlarmReceiver.class.getName()));
        assertTrue(receivers.contains(TodayWordAlarmReceiver.class.getName()));

        setStatic(AppPreferences.class, "instance", null);
        launch();
        // After the reload the today-word flag set by the first start still reads true, and no
        // alarm is booked.
        assertTrue(MainActivity.preferences.isTodayWordWorking());
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }
}
