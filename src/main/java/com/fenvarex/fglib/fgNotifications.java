/*
 * Schedules, cancels and dismisses local notifications for the game. scheduleNotification creates
 * the channel, builds a broadcast PendingIntent to fgNotificationsReceiver keyed by the name's
 * hash, and sets a wake-up alarm. The receiver then posts the notification with the name as tag
 * and id 0, the pair that dismissNotification cancels. cancelScheduled rebuilds the same
 * PendingIntent to remove an alarm that has not fired yet.
 */
package com.fenvarex.fglib;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class fgNotifications {
    public  static String DEFAULT_CHANNEL_ID = "Notifications";
    public static String CHANNEL_NAME = "New Daily Challenges";
    public String TAG = "fgNotifications";

    fgGame game;
    /**
     * Holds only the names scheduled by this process. After a restart it is empty, so
     * cancelScheduled cancels the alarm whether or not the name is here.
     */
    List<String> scheduledIds = new ArrayList<>();

    fgNotifications(fgGame g) {
        game = g;
    }

    void cancelScheduled(String name) {
        scheduledIds.remove(name);
        // PendingIntent matching ignores extras, so null text and channel still find the
        // scheduled intent. An unknown name matches no alarm and cancels nothing.
        PendingIntent pendingIntent = createPendingIntent(name, null, null);
        AlarmManager alarmManager = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    void dismissNotification(String name) {
        NotificationManager notificationManager = (NotificationManager)game.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager!=null) {
            notificationManager.cancel(name, 0);
        }
    }

    /**
     * Adds timeInSec to the current time, so 3600 fires an hour from now; an empty channel falls
     * back to DEFAULT_CHANNEL_ID and an empty channel name to the channel id. Creating a channel
     * that already exists is allowed, and scheduling the same name again replaces its alarm
     * because the same PendingIntent is matched.
     */
    void scheduleNotification(String name, Integer timeInSec, String text, String channel, String channelName) {
        if (channel==null || channel.length() == 0)
            channel = DEFAULT_CHANNEL_ID;

        if (channelName == null || channelName.length()==0)
            channelName = channel;

        NotificationChannel c = new NotificationChannel(channel, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        NotificationManager notificationManager = game.getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(c);
        PendingIntent pendingIntent = createPendingIntent(name, text, channel);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.SECOND, timeInSec);

        AlarmManager am = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP counts in wall-clock time and wakes the device when the alarm fires.
        am.set(AlarmManager.RTC_WAKEUP,  calendar.getTimeInMillis(), pendingIntent);
        scheduledIds.add(name);
    }


    PendingIntent createPendingIntent(String name, String text, String channel) {
        Intent intent = new Intent(game.getApplicationContext(), fgNotificationsReceiver.class);
        intent.putExtra("name", name);
        if (text != null) {
            intent.putExtra("text", text);
        }
        if (channel != null) {
            intent.putExtra("channel", channel);
        }
        // The target class and this request code decide which PendingIntent is matched; with
        // FLAG_UPDATE_CURRENT, a repeated name rewrites the extras of the existing one.
        int requestCode = name.hashCode(); // unique for notification

        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        return PendingIntent.getBroadcast(game.getApplicationContext(), requestCode, intent, flags);
    }
	
}
