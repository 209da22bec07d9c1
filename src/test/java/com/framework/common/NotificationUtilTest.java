/*
 * Checks local notifications scheduled through AlarmManager. A second request replaces the pending
 * alarm rather than adding another one. The alarm time is now plus the delay in seconds. Firing
 * the alarm leaves one notification that carries the newest text and a tap intent back to
 * AppActivity. Cancelling removes any alarm that is still pending.
 */
package com.framework.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.pridelio.thesameworld.R;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.GameTest;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSystem;

public class NotificationUtilTest extends GameTest {
    @Test
    public void localNotificationFiresOnceWithTheNewestText() {
        launch();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        // This notification is posted before anything is scheduled. Only one notification is
        // counted after the alarm fires, so the posted one must have been replaced or cleared
        // rather than added to.
        manager.notify(7, new Notification.Builder(activity).setSmallIcon(R.mipmap.ic_launcher).build());

        long now = ShadowSystem.currentTimeMillis();
        NotificationUtil.localNotification("First", 60);
        NotificationUtil.localNotification("Come back", 60);
        // Two requests leave a single alarm, and the second request's text is the one shown later.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The delay is in seconds: 60 * 1000 = 60000 ms after the time read just before
        // scheduling.
        assertEquals(now + 60000, alarm.getTriggerAtMs());

        alarms.fireAlarm(alarm);
        idle();
        assertEquals(1, notifications.size());
        Notification shown = notifications.getNotification(0);
        assertEquals("Game", shadowOf(shown).getContentTitle());
        assertEquals("Come back", shadowOf(shown).getContentText());
        assertEquals(R.mipmap.ic_launcher, shown.getSmallIcon().getResId());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(AppActivity.class.getName(), tap.getComponent().getClassName());

        // A pending alarm is scheduled just before cancelling, so the cancel has something to
        // remove.
        NotificationUtil.localNotification("Later", 60);
        NotificationUtil.cancelAllNotifications();
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
