// Stands in for the maker's base library (com.android.base, not served): background work, a countdown format and an in-memory cache.
package com.android.base.helper

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

object ThreadHelper {
    @JvmStatic fun runInBackground(task: Runnable) { Schedulers.io().scheduleDirect(task) }
}

object AppSchedulers {
    @JvmStatic fun background(): Scheduler = Schedulers.io()
}

object TimeUtil {
    /** Remaining time as mm:ss. */
    @JvmStatic fun formatCountdown(millis: Long): String {
        val seconds = (millis + 999) / 1000
        return String.format("%02d:%02d", seconds / 60, seconds % 60)
    }
}

/** An in-memory cache the app clears on finish and logout. */
class CacheStore private constructor() {
    private val cache = java.util.concurrent.ConcurrentHashMap<String, Any>()

    fun clear() = cache.clear()

    companion object {
        private val instance = CacheStore()

        @JvmStatic fun getInstance(): CacheStore = instance
    }
}
