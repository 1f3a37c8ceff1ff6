/*
 * Registers a high-importance notification channel with lights and vibration, then builds a
 * notification on that channel and moves the given service into the foreground with it. Both steps
 * run in this order within one call, so the channel exists before the notification that names it
 * is shown.
 */
package com.lorvoria.waterdispenser.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.graphics.Color;

public class NotificationManagerUitl {
    public static void createNotificationChannel(Service service) {
        NotificationManager notificationManager = (NotificationManager)service.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel mChannel = new NotificationChannel("my_channel_01","1234", NotificationManager.IMPORTANCE_HIGH);
        mChannel.setDescription("1234");
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.RED);
        mChannel.enableVibration(true);
        // Android reads this array as alternating off and on durations in milliseconds, beginning
        // with an initial delay.
        long[] vibrationPattern = {100, 200, 300, 400, 500, 400, 300, 200, 400};
        mChannel.setVibrationPattern(vibrationPattern);
        notificationManager.createNotificationChannel(mChannel);
        Notification notification = new Notification.Builder(service).setContentTitle("New Message").setContentText("You've received new messages.").setChannelId("my_channel_01").build();
        // The id passed to startForeground must not be zero.
        service.startForeground(1,  notification);
    }
}
