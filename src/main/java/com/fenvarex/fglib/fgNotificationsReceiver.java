/*
 * Runs when a scheduled alarm fires and posts the notification described by the name, text and
 * channel extras, using the default channel when none is given. Tapping the notification brings
 * fgGame forward with the name in a "notification" extra, which fgGame reports to native code.
 */
package com.fenvarex.fglib;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class fgNotificationsReceiver extends BroadcastReceiver {
    public String TAG = "fgNotificationsReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        String name = intent.getStringExtra("name");
        String text = intent.getStringExtra("text");
        String channel = intent.getStringExtra("channel");

        if (channel==null) {
            channel = fgNotifications.DEFAULT_CHANNEL_ID;
        }

        Intent activityIntent = new Intent(context, fgGame.class);
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activityIntent.putExtra("notification", name);

        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        // The name's hashCode is the request code, so each name keeps its own PendingIntent and
        // FLAG_UPDATE_CURRENT does not rewrite another notification's extra.
        PendingIntent contentIntent = PendingIntent.getActivity(context, name.hashCode(), activityIntent, flags);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel);
        builder.setSmallIcon(fgGenerated.R_drawable_ic_notif());
        builder.setColor(Color.rgb(250, 91, 84));
        // Only a title is set, so the text appears as the title and there is no body line.
        builder.setContentTitle(text);
        builder.setTicker(text);
        builder.setAutoCancel(true); // dismissed when it is pressed
        builder.setDefaults(Notification.DEFAULT_ALL); // sound, vibration, lights
        builder.setContentIntent(contentIntent);

        // Posted with the name as tag and id 0, the same pair that dismissNotification cancels.
        NotificationManagerCompat.from(context).notify(name, 0, builder.build());
    }
}
