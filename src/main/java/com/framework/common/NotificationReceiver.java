/*
 * Receives the broadcast that NotificationUtil schedules and turns it into a status-bar
 * notification. It clears any notifications already shown, then reads the title and message extras
 * under NotificationUtil's keys. Finally it posts one notification that opens AppActivity when
 * tapped.
 */
package com.framework.common;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.cocos2dx.cpp.AppActivity;

public class NotificationReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Clearing first keeps at most one of this app's notifications visible.
        cancelAll();

        String title = intent.getStringExtra(NotificationUtil.TITLE_ID);
        String message = intent.getStringExtra(NotificationUtil.MESSAGE_ID);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intentLaunch = new Intent(context, AppActivity.class);
        // The MAIN action with the LAUNCHER category makes the tap behave like launching the app
        // from its icon.
        intentLaunch.setAction(Intent.ACTION_MAIN);
        intentLaunch.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intentLaunch, 0);

        Notification.Builder builder = new Notification.Builder(context);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(ResUtil.icon());
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setContentIntent(pIntent);
        // The message doubles as the ticker text shown briefly when the notification arrives.
        builder.setTicker(message);
        // Tapping dismisses the notification. Only the default sound is requested, not vibration
        // or lights.
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_SOUND);

        // The fixed id 0 means a later notification replaces this one instead of stacking.
        notificationManager.notify(0, builder.build());
    }

    /**
     * Reaches the notification service through AppActivity's activity rather than a passed
     * Context.
     */
    public static void cancelAll()
    {
        Activity activity = AppActivity.getActivity();
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }
}
