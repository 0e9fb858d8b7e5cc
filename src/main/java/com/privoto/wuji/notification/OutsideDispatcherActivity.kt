/*
 * Handles intents built by OutsideIntentFactory by reading the OutsideEvent extra and acting on
 * it, then finishing at once. For the default permanent-notification event it returns the user to
 * the app. It brings an existing task forward when an activity is current, or starts the splash
 * screen when none is. Any other event, or a missing or unreadable extra, only closes the
 * activity.
 */
package com.privoto.wuji.notification

import codec.StringDecoder
import android.app.Activity
import android.app.ActivityManager
import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.android.base.application.BaseApp
import com.android.base.helper.LogHelper
import com.privoto.wuji.about_cocos.pager.SplashActivity
import com.privoto.wuji.application.App
import com.privoto.wuji.proxy.PrivacyProxyCall

class OutsideDispatcherActivity : AppCompatActivity() {

    // 将已有的任务移到前台，找不到时重新启动该 Activity
    private fun bringToFront(activity: Activity) {
        try {
            val am = getSystemService(StringDecoder.decode(byteArrayOf(), byteArrayOf())) as ActivityManager
            // On Q and later the app's own task list is tried first, and its first entry is moved
            // forward with home behind it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val list = am.getAppTasks()
                if (list.size > 0) {
                    val id = list.iterator().next().getTaskInfo().taskId
                    am.moveTaskToFront(id, ActivityManager.MOVE_TASK_WITH_HOME)
                    return
                }
            }
            // If that finds nothing, up to 10 running tasks are searched for one whose top
            // activity belongs to this package.
            val runningTasks = PrivacyProxyCall.Proxy.getRunningTasks(am, 10)
            for (task in runningTasks) {
                if (task.topActivity?.packageName == packageName) {
                    am.moveTaskToFront(task.id, ActivityManager.MOVE_TASK_WITH_HOME)
                    return
                }
            }
            // When no task matches, a new instance of the given activity's class is started.
            startActivity(Intent(this, activity.javaClass))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no usable event there is nothing to dispatch, so the activity closes without
        // further work.
        val event = OutsideEventParser.parseEvent(intent) ?: run {
            finish()
            return
        }

        LogHelper.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()), event)
        when (event) {
            OutsideEvent.PermanentNotificationDefault -> {
                val activity = (BaseApp.instance() as App).liftManager.currentActivity()
                if (activity != null) {
                    bringToFront(activity)
                } else {
                    Intent(this, SplashActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).run { startActivity(this) }
                }
            }
            else -> {
            }
        }
        // Finishing here means this activity leaves no screen behind, whichever branch ran.
        finish()
    }
}
