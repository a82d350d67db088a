/*
 * Schedules a daily broadcast to NotificationReceiver. scheduleNotification works out the next
 * 22:48 in local time and registers a repeating RTC_WAKEUP alarm with AlarmManager, so the device
 * is woken to deliver it.
 */
package app.metronome;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zalvaren.metronome.NotificationReceiver;

import java.util.Calendar;

public abstract class AlarmScheduler {

    public static void scheduleNotification(Context context) {
        // Example: if it is 23:00 now, today's 22:48 is already past, so the first alarm moves to
        // 22:48 tomorrow.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 22);
        calendar.set(Calendar.MINUTE, 48);
        calendar.set(Calendar.SECOND, 0);

        // Move the calendar to the next day if that time has already passed
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        Intent intent = new Intent(context, NotificationReceiver.class);
        int flags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call match the same PendingIntent,
        // so calling again replaces the earlier alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, flags | PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // First fire at the next 22:48, then once a day.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
