package com.jallerex.yunlibrary.base

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import com.jallerex.yunlibrary.R

/**
 * Gives services a base that builds a persistent notification that cannot be cleared. On API 26
 * and up, getNotification first creates a high-importance channel and then builds the notification
 * on that same channel id. onDestroy removes the service from the foreground together with its
 * notification. Binding is not offered, so the service works only when started.
 */
open class BaseService : Service() {
    fun getNotification(): Notification {
        // Channels exist only from Android O. The channel is created on every call, before any
        // notification refers to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val CHANNEL_ONE_ID = "12334"
            val CHANNEL_ONE_NAME = "12321"
            val notificationChannel = NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH)
            notificationChannel.setShowBadge(true)
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC)
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(notificationChannel)
        }
        // A tap opens the app's launcher screen; newer Android requires a mutability flag.
        val pendingIntent = PendingIntent.getActivity(this, 0,
                packageManager.getLaunchIntentForPackage(packageName), PendingIntent.FLAG_IMMUTABLE)
        var notification: Notification? = null
        val builder: Notification.Builder
        // The id passed here must match CHANNEL_ONE_ID above, because on O and later a
        // notification posted to a channel that was never created is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) builder = Notification.Builder(this, "12334") else builder = Notification.Builder(this)
        builder.setTicker("Nature")
                .setContentTitle(getString(R.string.app_name))
                .setContentIntent(pendingIntent)
                .setContentText("正在运行")
        notification = builder.build()
        // ORs in FLAG_NO_CLEAR, which keeps the builder's flags and stops "clear all" from
        // removing the notification.
        notification.flags = notification.flags or Notification.FLAG_NO_CLEAR
        return notification
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing true also removes the notification.
        stopForeground(true)
    }

    override fun onBind(intent: Intent?): IBinder? {
        // Returning null refuses every bind request.
        return null
    }
}
