/*
 * Builds the category screen. onCreate fills the public statics (preferences, word database,
 * rewarded ad), lists the categories of the categoryId extra under a search box that filters them,
 * and books the daily alarms once. On the top level it also offers the configured menu action at
 * most once a day. The statics are null until the first onCreate in the process. startAlarms and
 * showMenuItemPrompt run after the list is bound, and both store their outcome in preferences so
 * later creations skip them.
 */
package lorvivio.learngerman;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.base.BaseActivity;
import app.game.AppPreferences;
import app.game.NamedAction;
import lorvivio.korean.R;

/**
 * The start of the app: lists the categories under the "categoryId" extra, or the top level when
 * there is none, with a search box above them.
 */
public class MainActivity extends BaseActivity {
    public static AppPreferences preferences;
    public static WordDatabase wordsDb;
    public static RewardedVideoAd rewardedVideoAd;
    /**
     * The click counter runs from 0 to clicksCycle - 1; an interstitial shows on multiples of
     * interstitialInterval.
     */
    public static int clicksCycle = 10;
    public static int interstitialInterval = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_page);

        // The singletons get the application context, so they are never handed this activity.
        Context context = getApplicationContext();
        preferences = AppPreferences.getInstance(context);
        wordsDb = WordDatabase.getInstance(context);
        // As a static, the ad outlives activity recreation, so it is constructed and loaded once
        // per process; AppTestBase nulls it between tests.
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new RewardedVideoAd();
            rewardedVideoAd.loadAd("ca-app-pub-3940256099942544/5224354917", new AdRequest.Builder().build());
        }

        // A missing extra (null) asks the database for the top level and also enables the daily
        // prompt below.
        String categoryId = getIntent().getStringExtra("categoryId");
        List<Category> categories = wordsDb.getCategories(categoryId);
        String[] titles = new String[categories.size()];
        for (int i = 0; i < titles.length; i++)
            titles[i] = categories.get(i).getTitle();
        // The cast needs getCategories to return an ArrayList, or it throws ClassCastException;
        // titles[i] and categories.get(i) share indexes.
        final CategoryAdapter adapter = new CategoryAdapter(this, titles, (ArrayList<Category>) categories);
        ((ListView) findViewById(R.id.categoriesListView)).setAdapter(adapter);

        ((EditText) findViewById(R.id.searchET)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change refilters with the whole current text, not just the typed
                // characters.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Alarms are booked only while the stored flag is false; startAlarms sets it, so later
        // launches leave the booked alarms alone.
        if (!preferences.isTodayWordWorking())
            startAlarms();
        // Only the top-level screen offers the daily prompt; sub-category screens never do.
        if (categoryId == null)
            showMenuItemPrompt();
    }

    /**
     * Books the first daily word and ask-me alarms, with the same intents the receivers book their
     * next runs with.
     */
    private void startAlarms() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Calendar todayWordTime = Calendar.getInstance();
        // The word alarm fires getHoursCount hours from now, e.g. 3 at 22:00 gives 01:00 next day,
        // because add rolls the date over.
        todayWordTime.add(Calendar.HOUR_OF_DAY, preferences.getHoursCount());
        alarmManager.set(AlarmManager.RTC_WAKEUP, todayWordTime.getTimeInMillis(),
                PendingIntent.getBroadcast(this, 0, new Intent(this, TodayWordAlarmReceiver.class), 0));
        Calendar askMeTime = Calendar.getInstance();
        // The ask-me alarm is fixed at 9 hours, whatever the hours setting; AskMeTest checks the
        // same 9-hour booking.
        askMeTime.add(Calendar.HOUR_OF_DAY, 9);
        alarmManager.set(AlarmManager.RTC_WAKEUP, askMeTime.getTimeInMillis(),
                PendingIntent.getBroadcast(this, 0, new Intent(this, AskMeAlarmReceiver.class), 0));
        // The flag is set only after both alarms are booked, so an exception above leaves it false
        // and the next launch tries again.
        preferences.setTodayWordWorking(true);
    }

    /**
     * Shows the prompt of the menu item named by R.string.menu_item, at most once a day.
     */
    private void showMenuItemPrompt() {
        // Comparing yyyyMMdd strings in the default time zone ignores the time: 23:59 one day and
        // 00:01 the next are different days, so the prompt shows again.
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        Date now = new Date();
        final NamedAction menuItem = MenuItemFactory.createMenuItem(getString(R.string.menu_item));
        // A null menu item skips the prompt and leaves the stored date untouched.
        if (menuItem == null || day.format(preferences.getLastSeenDate()).equals(day.format(now)))
            return;
        // The date is stored before the dialog shows, so the prompt counts as seen even when it is
        // dismissed without pressing the button.
        preferences.setLastSeenDate(now);
        // The dialog has only a positive button; dismissing it applies nothing.
        new AlertDialog.Builder(this)
                .setMessage(menuItem.getName())
                .setPositiveButton("نعم", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The activity, not the application context, is passed, so the action's
                        // startActivity needs no new-task flag.
                        menuItem.apply(MainActivity.this);
                    }
                })
                .show();
    }
}
