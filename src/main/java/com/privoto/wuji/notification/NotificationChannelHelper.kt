/*
 * Supplies one notification channel id and, on Android O and later, makes sure a low-importance
 * channel with that id exists before handing the id out. The notification manager is fetched once
 * from the application instance when the object is first used. getChannelId calls createChannel on
 * every call, and createChannel returns early once the channel is registered.
 */
package com.privoto.wuji.notification

import codec.StringDecoder
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build

import com.android.base.application.BaseApp

object NotificationChannelHelper {
    private val channelId: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val notificationManager: NotificationManager =
        BaseApp.instance().getSystemService(StringDecoder.decode(byteArrayOf(), byteArrayOf())) as NotificationManager

    private fun createChannel(channelId: String, channelName: String, importance: Int, enableVibration: Boolean) {
        // Notification channels exist only from API 26, so older versions skip creation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return


        // 如果通道已存在，实际上会被忽略
        if (notificationManager.getNotificationChannel(channelId) != null) {
            return
        }

        val channel = NotificationChannel(channelId, channelName, importance).apply {
            // Public visibility lets the full notification show on a locked screen.
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            enableVibration(enableVibration)
        }
        notificationManager.createNotificationChannel(channel)
    }

    fun getChannelId(): String {
        // Below O the id is returned without creating anything, because notifications there do not
        // use a channel.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return channelId
        }

        val channelName = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        createChannel(
            channelId = channelId,
            channelName = channelName,
            importance = NotificationManager.IMPORTANCE_LOW,
            enableVibration = false
        )
        return channelId
    }

}
