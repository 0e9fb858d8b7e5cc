package com.privoto.wuji.check

import android.app.Activity
import com.android.base.helper.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs the lock check off the main thread while [onStart]/[onEnd] show and hide progress; [onDone]
 * runs only when the device is not locked (the lock stays in force).
 */
fun checkLockInBackground(
    activity: Activity,
    scope: CoroutineScope,
    tag: String,
    message: String,
    onStart: () -> Unit,
    onEnd: () -> Unit,
    onDone: () -> Unit
) {
    onStart()
    scope.launch {
        val locked = withContext(Dispatchers.IO) { InitCheck.checkLockUpdate() }
        LogUtil.d(tag, message + locked)
        onEnd()
        if (!locked && !activity.isFinishing) onDone()
    }
}
