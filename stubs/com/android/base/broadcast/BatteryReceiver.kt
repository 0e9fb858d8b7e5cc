// Stands in for the maker's base library (com.android.base, not served): battery state.
package com.android.base.broadcast

import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import com.android.base.application.BaseApp

/** Battery level (percent) and status, read from the sticky battery intent. */
object BatteryReceiver {
    private fun battery(): Intent? =
        BaseApp.instance().registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

    @JvmStatic val level: Int
        get() {
            val intent = battery() ?: return -1
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            return if (level < 0 || scale <= 0) -1 else level * 100 / scale
        }

    @JvmStatic val status: Int
        get() = battery()?.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)
            ?: BatteryManager.BATTERY_STATUS_UNKNOWN
}
