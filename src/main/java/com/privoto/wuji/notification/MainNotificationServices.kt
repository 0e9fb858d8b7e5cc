/*
 * Runs a service that shows one persistent notification built from a custom RemoteViews layout.
 * onStartCommand reads a RefreshOpportunity from the intent, falling back to Init. A coroutine on
 * a shared main scope fills the title and message on the IO dispatcher. It then builds the
 * notification on the main thread and calls startForeground. Tapping the layout's container fires
 * an activity PendingIntent made from OutsideIntentFactory.
 */
package com.privoto.wuji.notification

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.android.base.application.BaseApp
import com.android.base.helper.LogUtil
import com.privoto.wuji.R

import codec.StringDecoder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.withContext

class MainNotificationServices : Service() {
    /**
     * Created on first use, then the same RemoteViews object is reused by every buildNotification
     * call.
     */
    private val remoteViewsLazy: Lazy<RemoteViews> = lazy {
        RemoteViews(BaseApp.instance().packageName, R.layout.notification_main)
    }
    private val pendingIntentFlagLazy: Lazy<Int> = lazy {
        // FLAG_IMMUTABLE is only added from API 23; older devices get FLAG_UPDATE_CURRENT alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
    }
    /**
     * Built during construction by calling getPendingIntentFlag, which works only because
     * pendingIntentFlagLazy is declared, and so initialized, above this property.
     */
    private val contentIntent: PendingIntent = PendingIntent.getActivity(
        BaseApp.instance(),
        10001,
        OutsideIntentFactory.createIntent(
            BaseApp.instance(),
            OutsideEvent.PermanentNotificationDefault
        ),
        getPendingIntentFlag()
    )

    private val remoteViews: RemoteViews
        get() = remoteViewsLazy.value

    override fun onBind(intent: Intent?): Binder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtil.logAll(
            arrayOf(
                LOG_TAG,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + intent +
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + flags +
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + startId
            )
        )
        val refreshOpportunity: RefreshOpportunity =
            intent?.getSerializableExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf())) as? RefreshOpportunity
                ?: RefreshOpportunity.Init
        // runCatching catches any exception from building or posting the notification, so a
        // failure here does not propagate out of the coroutine.
        coroutineScope.launch {
            kotlin.runCatching {
                val state: NotificationState =
                    withContext(Dispatchers.IO) { createNotificationInfo(refreshOpportunity) }
                startForeground(
                    notificationId,
                    buildNotification(state)
                )
            }
        }
        LogUtil.log(LOG_TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()) + refreshOpportunity)
        // The launch above is asynchronous, so this returns before startForeground runs.
        // START_NOT_STICKY tells the system not to recreate the service after killing it unless
        // new start intents are pending.
        return START_NOT_STICKY
    }

    fun createNotificationInfo(opportunity: RefreshOpportunity): NotificationState {
        val res: NotificationState = NotificationState.getInstance()
        res.title = BaseApp.instance().getString(com.qq.e.R.string.app_name)
        res.message = BaseApp.instance().getString(R.string.refresh_time_interval_task)
        return res
    }

    fun buildNotification(state: NotificationState): Notification {
        val builder: NotificationCompat.Builder =
            NotificationCompat.Builder(BaseApp.instance(), NotificationChannelHelper.getChannelId())
                .setSmallIcon(R.mipmap.notification_small)
                .setCustomContentView(this.remoteViews)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setAutoCancel(false)
        // Views are filled after being handed to the builder; this relies on the builder keeping
        // the same RemoteViews object until build() is called below.
        remoteViews.setTextViewText(com.kwad.sdk.R.id.title, state.title)
        remoteViews.setTextViewText(com.qq.e.R.id.mn, state.message)
        this.remoteViews.setOnClickPendingIntent(R.id.container, contentIntent)
        return builder.build()
    }

    fun getPendingIntentFlag(): Int {
        return pendingIntentFlagLazy.value
    }

    companion object {
        private val LOG_TAG: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val notificationId: Int = 20000
        private val coroutineScope: CoroutineScope = MainScope()
    }
}
