package com.zalvaren.metronome;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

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
        assertEquals(60_000L, alarm.getIntervalMs());
        assertTrue(alarm.getTriggerAtMs() >= before + 60_000L
                && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 60_000L);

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
