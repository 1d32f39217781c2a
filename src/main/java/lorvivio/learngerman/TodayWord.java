/*
 * Shows one word passed in the launching intent, with its meaning, optional pronunciation, a sound
 * button, a favorite toggle and a share or report menu, or shows intro text when the intent has no
 * extras. The same screen also controls the daily word. A spinner picks the interval in hours and
 * stores it in AppPreferences. A toggle saves a stop flag. Both settings feed the alarm chain that
 * TodayWordAlarmReceiver runs: it posts a notification that reopens this activity with a new word,
 * then rearms itself. This screen cancels and resets that broadcast alarm when the interval
 * changes, and arms it for the current time when the word is restarted. The sound pool made in
 * onCreate is released in onDestroy.
 */
package lorvivio.learngerman;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;

import app.base.BaseActivity;
import app.game.AppPreferences;
import app.game.SoundEffectPool;
import app.game.WordEntry;
import lorvivio.korean.R;

public class TodayWord extends BaseActivity {
    /**
     * Created in onCreate and released in onDestroy; the play button's listener plays the loaded
     * raw sound through it.
     */
    SoundEffectPool soundPlayer;  // عشان تشغيل الصوت
    /**
     * Preferences instance that TodayWordAlarmReceiver also reads; it holds the favorites, the
     * interval in hours and the stop flag.
     */
    AppPreferences wordSettings; // اعدادات التطبيق

    /**
     * Used when no word can be shown. It puts the error string in the word view and hides the
     * sound and favorite buttons. The more button and the meaning view keep their layout state.
     */
    private void showErrorState(){
        TextView wordTextView = findViewById(R.id.wordTextView);
        wordTextView.setText(getString(R.string.error_message));

        View playSoundImageView = findViewById(R.id.playSoundImageView);
        playSoundImageView.setVisibility(View.GONE);

        View likeUnlikeWordIB = findViewById(R.id.likeUnlikeWordIB);
        likeUnlikeWordIB.setVisibility(View.GONE);

    }

    /**
     * Long toast with the error string, used by the click handlers below when they have no base
     * context or no settings.
     */
    private void showErrorToast(Context context){
        Toast.makeText(context,getString(R.string.error_message), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.today_word_page);


        Context context = getApplicationContext();

        // عشان تشغيل الصوت
        soundPlayer = new SoundEffectPool(context);

        // عشان دخزن الاعدادات في ملف التفضيلات
        wordSettings =  AppPreferences.getInstance(context);

        // عشان نعرض معلومة الكلمة
        Intent intent = getIntent();
        // A null intent goes to the else branch, which shows the error state instead of a word.
        if(intent!=null) {

            // No extras means there is no word, so the intro text is shown and the sound, favorite
            // and more buttons are hidden because they would have nothing to act on.
            Bundle bundle = intent.getExtras();
            // عشان نعرض المقدمة لو ما في كلمة مرسلة
            if (bundle==null){
                TextView wordTextView = findViewById(R.id.wordTextView);
                wordTextView.setText(getString(R.string.today_word_intro));

                View playSoundImageView = findViewById(R.id.playSoundImageView);
                playSoundImageView.setVisibility(View.GONE);

                View likeUnlikeWordIB = findViewById(R.id.likeUnlikeWordIB);
                likeUnlikeWordIB.setVisibility(View.GONE);

                View moreIB = findViewById(R.id.moreIB);
                moreIB.setVisibility(View.GONE);
            }
            // عشان نعرض كلمة عشوائية معينة
            else {
                // TodayWordAlarmReceiver stores the word under this same key "word"; if the extras
                // lack it, the value is null and the error state is shown.
                final WordEntry wordEntry = (WordEntry) intent.getSerializableExtra("word");

                if (wordEntry != null) {

                    // عشان نعرض الكلمة
                    TextView wordTextView = findViewById(R.id.wordTextView);
                    String word = wordEntry.getWord();
                    if (word != null) {
                        // Trimmed text is what the share and report messages later read back from
                        // the views.
                        wordTextView.setText(word.trim());
                    }

                    // عشان نعرض المعنى
                    TextView meaningTextView = findViewById(R.id.meaningTextView);
                    String meaning = wordEntry.getMeaning();
                    if (meaning != null) {
                        meaningTextView.setText(meaning.trim());
                    }

                    // عشان نعرض طريقة النطق لو وجدت
                    TextView pronounceTextView = findViewById(R.id.pronounceTextView);
                    String pronounce = wordEntry.getPronunciation();
                    // A null or empty pronunciation hides the view rather than leaving an empty
                    // line.
                    if ((pronounce != null) && (!pronounce.isEmpty())) {
                        pronounceTextView.setText(pronounce.trim());
                    }
                    else{
                        pronounceTextView.setVisibility(View.GONE);
                    }

                    // for enable sound
                    String soundName = wordEntry.getSoundName();
                    final int soundResId;
                    Resources resources = getResources();
                    Context baseContext = getBaseContext();
                    // soundResId stays 0 when the name is null or empty or a needed object is
                    // missing. getIdentifier also returns 0 when no raw resource has that name,
                    // and a 0 here hides the play button.
                    if (soundName != null && !soundName.isEmpty() && resources != null && baseContext != null) {
                        soundResId = resources.getIdentifier(soundName, "raw", baseContext.getPackageName());
                    } else {
                        soundResId = 0;
                    }

                    View playSoundImageView = findViewById(R.id.playSoundImageView);
                    if (soundResId == 0) {
                        playSoundImageView.setVisibility(View.GONE);
                    } else {
                        // The sound is loaded once, before any tap, so each click only calls play
                        // with the same resource id at full volume.
                        soundPlayer.load(soundResId);
                        playSoundImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                soundPlayer.play(soundResId, 1F);
                            }
                        });
                        playSoundImageView.setVisibility(View.VISIBLE);
                    }


                    // Without settings, the favorite button keeps its layout icon and has no
                    // listener.
                    if (wordSettings != null) {
                        // عشان نعرض الأزرار الكلمة مفضلة أو لا
                        ImageButton likeUnlikeWordIB = findViewById(R.id.likeUnlikeWordIB);
                        // The favorite key is the untrimmed word string. It is kept as the
                        // button's tag so the click handler reads the same key.
                        boolean isLikeWord = wordSettings.isFavorite(wordEntry.getWord());
                        likeUnlikeWordIB.setBackgroundResource(isLikeWord ? R.drawable.heart_on_icon : R.drawable.heart_outline_icon);
                        likeUnlikeWordIB.setTag(wordEntry.getWord());
                        likeUnlikeWordIB.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // عشان نتاكد الكلمة مفضلة او لا
                                boolean isWordLiked = wordSettings.isFavorite((String) view.getTag());
                                if (isWordLiked) {
                                    view.setBackgroundResource(R.drawable.heart_outline_icon);
                                    Toast.makeText(view.getContext(), "تم ازالة الكلمة من المفضلة", Toast.LENGTH_SHORT).show();
                                } else {
                                    view.setBackgroundResource(R.drawable.heart_on_icon);
                                    Toast.makeText(view.getContext(), "تم اضافة الكلمة الى المفضلة", Toast.LENGTH_SHORT).show();
                                }

                                // عشان نقوم بحفظ كلمة كمو مفضلة او لا تبعا لحاتها الصالية
                                wordSettings.setFavorite((String) view.getTag(), !isWordLiked);
                            }
                        });
                    }

                    // عشان نعرض قائمة مشاركة او أبلاغ عن خطأ
                    final ImageButton moreButton = findViewById(R.id.moreIB);
                    moreButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The popup is anchored to the more button. Its items come from
                            // word_popup_menu and are handled by id below.
                            PopupMenu popup = new PopupMenu(view.getContext(), moreButton);
                            // Inflate the menu from xml
                            popup.getMenuInflater().inflate(R.menu.word_popup_menu, popup.getMenu());
                            // Setup menu item selection
                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    int itemId = item.getItemId();
                                    Context context = view.getContext();

                                    if (itemId == R.id.shareWord) {
                                        // عشان نقوم بتجهيز الرسالالة وارسالها
                                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                        sendIntent.setType("text/plain");
                                        // The message is built from the on-screen text, so it
                                        // carries the trimmed word and meaning, followed by the
                                        // app name and link.
                                        String textToSend = "معنى كلمة " + wordTextView.getText() + " هو " + meaningTextView.getText();
                                        textToSend += "\n" + "للمزيد من الكلمات من خلال تطبيق " + context.getString(R.string.app_name) + " على الرابط";
                                        textToSend += "\n" + context.getString(R.string.applink);
                                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.sharingSubject) + context.getString(R.string.app_name));
                                        sendIntent.putExtra(Intent.EXTRA_TEXT, textToSend);
                                        context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.sharingChooserTitle)));
                                        return true;
                                    } else if (itemId == R.id.reportWord) {
                                        // عشان نقوم بتجهيز رسالالة الابلاغ عن خطأ
                                        Intent contactIntent = new Intent(Intent.ACTION_SEND);
                                        // The rfc822 type with EXTRA_EMAIL addresses the report to
                                        // the contact address through a mail app. The body lists
                                        // word, meaning and pronunciation, then leaves room for
                                        // the user's description.
                                        contactIntent.setType("message/rfc822");
                                        contactIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.contactEmail)});
                                        contactIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.reportWordContactSubject) + " " + context.getString(R.string.app_name));
                                        String textToSend = "الكلمة هي: " + wordTextView.getText() + "\n";
                                        textToSend += "المعنى هو: " + meaningTextView.getText() + "\n";
                                        textToSend += "طريقة اللفظ هي: " + pronounceTextView.getText() + "\n";
                                        textToSend += "الخطأ هو:";
                                        contactIntent.putExtra(Intent.EXTRA_TEXT, textToSend);
                                        // If no app can take the chooser,
                                        // ActivityNotFoundException is caught and the
                                        // chooserProblem toast is shown instead of crashing.
                                        try {
                                            context.startActivity(Intent.createChooser(contactIntent, context.getResources().getString(R.string.chooserTitle)));
                                        } catch (ActivityNotFoundException e) {
                                            Toast.makeText(context, context.getString(R.string.chooserProblem), Toast.LENGTH_SHORT).show();
                                        }
                                        return true;
                                    } else {
                                        // Returning false leaves items other than share and report
                                        // unhandled here.
                                        return false;
                                    }
                                }
                            });
                            // عشان نعرض القائمة
                            popup.show();
                        }
                    });
                } else {
                    this.showErrorState();  // عشان نعرض رسالة خطأ
                }
            }
        }
        else{
            this.showErrorState();  // عشان نعرض رسالة خطأ
        }


        // إعداد قائمة عدد الساعات
        if(wordSettings != null) {
            // Spinner positions 0 to 4 stand for 24, 12, 6, 3 and 1 hours. This switch and the one
            // in onItemSelected must keep that same order. A stored count outside these five
            // values leaves position 0.
            Spinner todayWordCountSpinner = findViewById(R.id.todayWordCountSpinner);
            int hours = wordSettings.getHoursCount();
            int spinnerPosition = 0;
            switch (hours) {
                case 24:
                    spinnerPosition = 0;
                    break;
                case 12:
                    spinnerPosition = 1;
                    break;
                case 6:
                    spinnerPosition = 2;
                    break;
                case 3:
                    spinnerPosition = 3;
                    break;
                case 1:
                    spinnerPosition = 4;
                    break;
            }
            // عشان نعرض الزمن الصالي للبيانات
            todayWordCountSpinner.setSelection(spinnerPosition);

            // عشان  يتم تغيير قيمة الوقت
            todayWordCountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    // Position 0, and any position not listed, maps to 24. For example, position 2
                    // gives 6.
                    int hours = 24;

                    switch (position) {
                        case 1:
                            hours = 12;
                            break;
                        case 2:
                            hours = 6;
                            break;
                        case 3:
                            hours = 3;
                            break;
                        case 4:
                            hours = 1;
                            break;

                    }

                    // Only a changed value is saved and rescheduled. While the daily word is
                    // stopped, the choice is neither saved nor scheduled, so the spinner can
                    // differ from the stored count.
                    if(wordSettings.getHoursCount() != hours) {
                        if(!wordSettings.isStopTodayWord()) {// عشان لو تم ايقافها لاتقوم بحفظ القيمة
                            wordSettings.setHoursCount(hours);

                            // Cancel the current alarm
                            Intent tempIntent = new Intent(getBaseContext(), TodayWordAlarmReceiver.class);
                            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                                    getBaseContext(), 0, tempIntent, 0);
                            AlarmManager alarmManager = (AlarmManager) getBaseContext()
                                    .getSystemService(Context.ALARM_SERVICE);
                            alarmManager.cancel(pendingIntent);

                            // عشان يبدأ عداد الوقت بشكل جديد
                            Calendar now = Calendar.getInstance();

                            // عشان يتم اضافة عدد ساعات الجديد
                            now.add(Calendar.HOUR_OF_DAY, hours);
                            // Example: choosing 3 at 10:00 arms the broadcast for 13:00.
                            // RTC_WAKEUP wakes the device at that wall-clock time, and each firing
                            // then rearms itself with the saved count.
                            alarmManager.set(AlarmManager.RTC_WAKEUP, now.getTimeInMillis(),
                                    pendingIntent);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }
            });
        }

        // العشان نعرض لما يحتاج المستخدم لمزيد في الكلمان
        findViewById(R.id.moreWords).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is started from the base context. When that context is null, only
                // the error toast appears.
                Context baseContext = getBaseContext();
                if(baseContext == null){
                    // عشان تعرض رسالة خطأ في حالة عدم وجود مصدر
                    showErrorToast(v.getContext());
                }
                else {
                    Intent intent = new Intent(baseContext, MainActivity.class);
                    startActivity(intent);
                }
            }
        });


        // عشان نعرض الايقاف او تفعيل الأشعار للكلمة اليومية
        LinearLayout stopTodayWordLayout = findViewById(R.id.stopTodayWord) ;
        final TextView stopTodayWordText =  (TextView) findViewById(R.id.stopTodayWordTV);
        if(wordSettings != null) {
            // The label names the action a tap would take: start when the word is stopped, stop
            // when it is running.
            stopTodayWordText.setText(wordSettings.isStopTodayWord() ?
                    getResources().getString(R.string.start_today_word) :
                    getResources().getString(R.string.stop_today_word)
            );
            stopTodayWordLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // عشان نتاكد الاعدادات غير فارغة عشان نقوم بأيقاف المنبة
                    if(wordSettings == null){
                        showErrorToast(v.getContext());
                    }
                    else{
                        // Stopping only saves the flag. The pending alarm still fires, but the
                        // receiver then returns before rearming, which ends the chain.
                        if(!wordSettings.isStopTodayWord()) {
                            // عشان نقوم بحفظ بانو انتم ايقاف الكلمة اليومية
                            wordSettings.setStopTodayWord(true);
                            // عشان نقوم بتغير انا ايقاف الكلمة اليومية ويتم أعداهم في الصفحة
                            stopTodayWordText.setText(getBaseContext().getResources().getString(R.string.start_today_word));

                        }
                        else{
                            // Restarting clears the flag, marks the word as working, and arms the
                            // broadcast for the current time. Adding zero days leaves the time at
                            // now, so the receiver runs right away and resumes the hourly chain.
                            if(wordSettings.isStopTodayWord()) {
                                // عشان نقوم بحفظ بانو الكلمة اليومية تم تفعليها
                                wordSettings.setStopTodayWord(false);
                                // عشان نقوم بتغير انا ايقاف الكلمة اليومية ويتم أعداهم في الصفحة
                                stopTodayWordText.setText(getBaseContext().getResources().getString(R.string.stop_today_word));

                                // عشان نقوم بجدولة الاشعار باليوم للكلمة القادة
                                wordSettings.setTodayWordWorking(true);
                                // The intent and request code are the same as in the spinner
                                // handler, so set replaces any alarm already pending for this
                                // receiver.
                                final Intent intent = new Intent(getBaseContext(), TodayWordAlarmReceiver.class);
                                PendingIntent pendingIntent = PendingIntent.getBroadcast(
                                        getBaseContext(), 0, intent, 0);
                                AlarmManager alarmManager = (AlarmManager) getBaseContext()
                                        .getSystemService(Context.ALARM_SERVICE);
                                // عشان يبدأ عداد الوقت بشكل جديد
                                Calendar now = Calendar.getInstance();

                                // عشان يتم اشعارر اليوم نفسه
                                now.add(Calendar.DAY_OF_WEEK, 0);
                                alarmManager.set(AlarmManager.RTC_WAKEUP, now.getTimeInMillis(),
                                        pendingIntent);
                            }

                        }
                    }
                }
            });
        }

        // لو نسخة مجانية عرض اعلانات
        AdView adView = findViewById(R.id.adViewInTodayWords);
        // Premium builds hide the banner; otherwise a default ad request is loaded into it.
        if(AppSettings.isPremium()){
            // نقوم بحذف دعاية لو نسخة مدفوعة
            adView.setVisibility(View.GONE);
        }
        else{
            AdRequest adRequest = new AdRequest.Builder().build();
            if(adView != null && adRequest != null) {
                adView.loadAd(adRequest);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The sound pool is released before super.onDestroy, after which the play listener must
        // not be used again.
        soundPlayer.release();
        super.onDestroy();
    }
}
