/*
 * Schedules a single delayed local notification by setting an alarm that fires
 * NotificationReceiver. localNotification always cancels the previous alarm first, so only the
 * latest request stays pending.
 */
package com.framework.common;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.cocos2dx.cpp.AppActivity;

public class NotificationUtil
{
    public static final String TITLE_ID = "title";
    public static final String MESSAGE_ID = "message";

    public static void localNotification(String alertBody, long delay)
    {
        cancelAllNotifications();

        Activity activity = AppActivity.getActivity();
        // delay is in seconds: a delay of 60 gives an alarm time 60000 ms after now.
        long alertTime = System.currentTimeMillis() + delay * 1000;

        Intent intentAlarm = new Intent(activity, NotificationReceiver.class);
        intentAlarm.putExtra(TITLE_ID, ResUtil.appName());
        intentAlarm.putExtra(MESSAGE_ID, alertBody);

        // Request code 0 with FLAG_UPDATE_CURRENT keeps one matching pending intent and replaces
        // its title and message extras with the new ones.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 0, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP measures against wall-clock time and wakes the device when the alarm fires.
        alarmManager.set(AlarmManager.RTC_WAKEUP, alertTime, pendingIntent);
    }

    public static void cancelAllNotifications()
    {
        Activity activity = AppActivity.getActivity();

        Intent intentAlarm = new Intent(activity, NotificationReceiver.class);
        // Uses the same component and request code as localNotification. Pending-intent matching
        // ignores extras, so this intent cancels that alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 0, intentAlarm, 0);
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }
}
