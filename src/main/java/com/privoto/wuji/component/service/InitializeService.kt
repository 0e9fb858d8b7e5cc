/*
 * Starts initialization on an IntentService worker thread, entered through start. start sends an
 * intent with a set action, and onHandleIntent runs initialize only when the received action
 * equals ACTION_INIT. If startService throws, devices where DeviceCompat.supportsOreo() is true
 * fall back to InitializeJobService. Other devices only report the exception.
 */
package com.privoto.wuji.component.service

import android.app.IntentService
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.internal.StabilityInferred
import codec.StringDecoder
import app.device.DeviceCompat
import app.common.CrashReporter

@StabilityInferred(parameters = 0)
class InitializeService : IntentService(StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
    private fun initialize() {

    }

    override fun onHandleIntent(intent: Intent?) {
        if (intent == null) {
            // A null intent carries no action, so the worker returns without doing anything.
            return
        }
        val action = intent.action
        if (ACTION_INIT == action) {
            initialize()
        }
    }

    companion object {
        private val ACTION_INIT = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        fun start(context: Context) {
            val intent = Intent(context, InitializeService::class.java)
            try {
                intent.action = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                // startService can throw, for example when the platform refuses a service start
                // from the background, which is why the call sits inside the try.
                context.startService(intent)
            } catch (fault: Exception) {
                fault.printStackTrace()
                if (DeviceCompat.supportsOreo()) {
                    InitializeJobService.scheduleFallback(context, fault)
                } else {
                    CrashReporter.reportException(fault)
                }
            }
        }
    }
}
