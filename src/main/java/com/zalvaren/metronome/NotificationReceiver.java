/*
 * Builds an auto-cancelling notification titled with the app name and showing the reminder text,
 * sets a PendingIntent for MainActivity as its tap action, and posts it through
 * NotificationManager.
 */
package com.zalvaren.metronome;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import app.metronome.StringIds;
import resources.IconIds;

/**
 * Fired by the repeating alarm of AlarmScheduler: posts the practice reminder on the channel that
 * MainActivity creates. Tapping it opens MainActivity.
 */
public class NotificationReceiver extends BroadcastReceiver {

    /**
     * A fixed id makes each new reminder replace one still shown instead of stacking.
     */
    private static final int notificationId = 2;

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent openIntent = new Intent(context, MainActivity.class);
        // NEW_TASK is required to start an activity from a receiver's context; CLEAR_TOP finishes
        // activities above an existing MainActivity so that one is reused.
        openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Recent Android releases require an explicit mutability flag; UPDATE_CURRENT refreshes
        // any existing pending intent with request code 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, openIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The channel id must equal the id the channel was created with, or the notification is
        // not shown where channels apply.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_id")
                .setSmallIcon(IconIds.notificationIcon)
                .setContentTitle(context.getString(StringIds.app_name))
                .setContentText(context.getString(StringIds.reminderText))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notificationId, builder.build());
    }
}
