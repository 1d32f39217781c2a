/*
 * Handles the repeating daily-word broadcast. Unless the stop flag is set, it picks a random word,
 * posts a notification that opens TodayWord with that word, and rearms the same broadcast for the
 * saved number of hours later. The chain continues only through that final rearm, so a firing that
 * sees the stop flag ends it until TodayWord schedules the alarm again.
 */
package lorvivio.learngerman;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.util.Calendar;

import app.game.AppPreferences;
import app.game.WordEntry;
import lorvivio.korean.R;

public class TodayWordAlarmReceiver extends BroadcastReceiver {
    AppPreferences wordSettings; // اعدادات التطبيق

    @Override
    public void onReceive(Context context, Intent intent) {
        // عشان تحصل على الاعدادات
        wordSettings =  AppPreferences.getInstance(context);

        // تعطيل الاشعارات
        if(wordSettings.isStopTodayWord()){
            // عشان نقوم بالخروج من العمل
            return;
        }

        // العشان تجيب عشوائي كلمة من قاعدة البيانات
        WordEntry wordEntry = WordDatabase.getInstance(context.getApplicationContext()).getRandomWord();


        // The word is put under key "word", the key TodayWord reads. Having extras is also what
        // makes that screen show a word instead of the intro.
        Intent wordIntent = new Intent(context, TodayWord.class);
        // عشان نقوم بأضافة الكلمة الى الأنتنت
        wordIntent.putExtra("word", wordEntry);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, wordIntent,
                Intent.FLAG_ACTIVITY_NEW_TASK);

        // setChannelId replaces the "default" id passed to the builder with this id. On Android O
        // and later the channel is created before notify.
        String NOTIFICATION_CHANNEL_ID = "10001";

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, "default");

        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getResources().getString(R.string.today_word))
                .setContentText(context.getResources().getString(R.string.today_word_question)+" " + wordEntry.getWord()+"؟")
                .setAutoCancel(true)
                .setChannelId(NOTIFICATION_CHANNEL_ID)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The name of the channel.
        String name = "NOTIFICATION_CHANNEL_NAME";

        int importance = NotificationManager.IMPORTANCE_HIGH;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // إنشاء قناة الاشعارات
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name,  importance);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // A fixed id of 999 makes each new word replace the previous notification instead of
        // stacking.
        notificationManager.notify(999, notificationBuilder.build());

        // reSchedule the alarm to active it again
        // عشان تجدول الحدث مرة ثانية
        Intent alarmIntent= new Intent(context, TodayWordAlarmReceiver.class);
        // The intent and request code 0 are the same as TodayWord uses, so its cancel and its set
        // both reach this alarm.
        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Set the alarm for a particular time.
        Calendar calendar = Calendar.getInstance();
        // عشان يتم اضافة عدد ساعات الجديدة
        calendar.add(Calendar.HOUR_OF_DAY, wordSettings.getHoursCount());
        // Example: a count of 12 at 08:00 sets the next broadcast for 20:00.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                alarmPendingIntent);
    }
}
