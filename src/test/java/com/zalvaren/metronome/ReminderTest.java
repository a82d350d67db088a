/*
 * Checks the daily reminder. Launching must leave a repeating RTC_WAKEUP alarm set for 22:48 local
 * time within the next day. Firing its PendingIntent must post one notification on channel_id,
 * titled with the app name, whose content intent opens MainActivity. Calling
 * AlarmScheduler.scheduleNotification twice must leave a single alarm.
 */
package com.zalvaren.metronome;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import app.metronome.AlarmScheduler;

public class ReminderTest extends AppTest {

    private static ShadowAlarmManager alarms() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
    }

    @Test
    public void launchSchedulesReminderThatPostsNotificationOpeningMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long before = System.currentTimeMillis();
        launch();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The trigger must fall between the moment before launch and one day from now, so a time
        // already past today has to be pushed to tomorrow.
        assertTrue(alarm.getTriggerAtMs() >= before
                && alarm.getTriggerAtMs() <= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // Compares minutes since midnight: 22 * 60 + 48 = 1368.
        assertEquals(22 * 60 + 48, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));

        // Sending the alarm's PendingIntent imitates the alarm firing; idling lets its receiver
        // post the notification.
        alarm.operation.send();
        idle();
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("channel_id", n.getChannelId());
        assertEquals(app.getString(R.string.app_name), shadowOf(n).getContentTitle().toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void schedulingAgainReplacesTheAlarm() {
        AlarmScheduler.scheduleNotification(RuntimeEnvironment.getApplication());
        AlarmScheduler.scheduleNotification(RuntimeEnvironment.getApplication());
        assertEquals(1, alarms().getScheduledAlarms().size());
    }
}
