/*
 * Runs each time its alarm fires. It asks AppPreferences for the words due since the last run,
 * stores the current time as the new last run, and, if any words came back, posts a notification
 * that opens AskMe with those words. Whatever the word list holds, it then sets a one-shot alarm
 * nine hours ahead that targets this receiver again, so each run schedules the next.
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

import java.util.ArrayList;
import java.util.Calendar;

import app.game.AppPreferences;

import lorvivio.korean.R;

public class AskMeAlarmReceiver extends BroadcastReceiver {
    AppPreferences preferences;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.preferences = AppPreferences.getInstance(context);

        long lastAskMeTime = preferences.getLastAskMeTime();
        ArrayList<String> words = preferences.getAskMeWords(lastAskMeTime);
        // The timestamp moves forward even when no words are returned, so each run covers only the
        // time since the previous one.
        preferences.setLastAskMeTime(System.currentTimeMillis());
        if(!words.isEmpty())
        {
            //  Create intent that will be sent when the
        //  notification is clicked
        Intent notificationIntent = new Intent(context, AskMe.class);
            notificationIntent.putStringArrayListExtra("words",words);
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so a tap
        // carries this run's word list rather than an older one.
        PendingIntent pendingNotificationIntent = PendingIntent.getActivity(
                context,
                0,
                notificationIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        // Create the  notification object
        NotificationCompat.Builder notification =
                new NotificationCompat.Builder(context, "default");

        notification.setSmallIcon(R.mipmap.ic_launcher);
        notification.setContentTitle(context.getResources().getString(R.string.ask_me_notification_title));

            String text="";
            // A single word is named inside the question; two or more words get a fixed text.
            if(words.size()==1)
                text = context.getResources().getString(R.string.today_word_question)+" "+words.get(0)+"?";
            else
                text = "ما معنى الكلمات التالية?";

        notification.setContentText(text);
        notification.setAutoCancel(true);
        // The channel id set here matches the one created below on Android O and later, overriding
        // the "default" id given to the builder.
        notification.setChannelId("10002");

        notification.setContentIntent(pendingNotificationIntent);
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "10002";
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    "NOTIFICATION_CHANNEL_NAME",NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
        // The fixed id 999 makes each new reminder replace the previous one if it is still shown.
        notificationManager.notify(999, notification.build());
    }
        Intent alarmIntent = new Intent(context, AskMeAlarmReceiver.class);
        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);

        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar cal = Calendar.getInstance();
        // schedule the next run 9 hours from now
        cal.add(Calendar.HOUR_OF_DAY,9);
        manager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), alarmPendingIntent);


    }
}
