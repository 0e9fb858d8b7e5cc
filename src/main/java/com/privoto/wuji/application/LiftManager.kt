/*
 * Watches activity callbacks to remember the current and last activity, and process-level
 * lifecycle events to decide on a hot-start splash. On process pause it marks the app not ready
 * and reports foreground time. Unless ConfigFlags is enabled, and only for a positive hotTime, it
 * also posts a delayed task that sets ready after hotTime seconds. On the next process start it
 * shows SplashHotActivity only if ready is set, a non-splash activity is current and remote config
 * does not skip it, then cancels any task still pending.
 */
package com.privoto.wuji.application

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.android.base.helper.Logger
import com.privoto.wuji.about_cocos.pager.SplashActivity
import com.privoto.wuji.controller.ad.SplashHotActivity
import com.privoto.wuji.remote.model.VmConf

import java.lang.ref.WeakReference

import codec.StringDecoder
import app.location.ConfigFlags
import analytics.EventTracker

/**
 * Tracks the current activity and shows the hot-start splash when the app
 * comes back to the foreground after the configured hot time has passed.
 */
@StabilityInferred(parameters = 0)
class LiftManager(private val app: App) :
	LifecycleObserver, Application.ActivityLifecycleCallbacks {

	/**
	 * Weak so this long-lived observer does not keep a finished activity alive; getLastActivity
	 * returns null once that activity is collected.
	 */
	private var lastActivityRef: WeakReference<Activity>? = null
	private var currentActivity: Activity? = null


	private val readyRunnable = Runnable {
		ready = true
	}
	/**
	 * True only between the delayed task firing and the next process pause, so a return to the
	 * foreground before the delay ends never shows the splash.
	 */
	private var ready = false

	private fun shouldShowSplash(): Boolean {
		val current = currentActivity
		return current !is SplashActivity && null != current && ready && !App.configRemb().skipHotSplash()
	}

	private fun showSplashIfNeeded() {
		val shouldShow: Boolean = shouldShowSplash()
		Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()) + shouldShow)
		if (shouldShow) {
			SplashHotActivity.start(currentActivity)
		}
	}

	companion object {
		@JvmField
		val TAG: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
	}

	private var resumeTime: Long = 0

	init {
		app.registerActivityLifecycleCallbacks(this)
		ProcessLifecycleOwner.get().lifecycle.addObserver(this)
	}



	override fun onActivityPaused(activity: Activity) {
		Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()) + activity.localClassName)
	}


	override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
	}

	override fun onActivityStopped(activity: Activity) {
	}

	override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
		Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()) + activity.localClassName)
		lastActivityRef = WeakReference(activity)
	}

	override fun onActivityDestroyed(activity: Activity) {
		// Cleared when any activity is destroyed, not only the current one, so no splash can show
		// until another activity starts or resumes.
		currentActivity = null
		Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()) + activity.localClassName)
	}


	override fun onActivityResumed(activity: Activity) {
		currentActivity = activity

		lastActivityRef = WeakReference(activity)
		Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()) + activity.localClassName)
	}

	override fun onActivityStarted(activity: Activity) {
		currentActivity = activity
		lastActivityRef = WeakReference(activity)
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
	fun onCreate() {
		Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
	}

	private var hotHandler: Handler? = null
	@OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
	fun onPause() {
		ready = false
		Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
		val now = System.currentTimeMillis()
		// Measures from the last process start: a start at 1,000 ms and a pause at 61,000 ms
		// report 60,000.
		EventTracker.onTrackAppTime(resumeTime, now, now - resumeTime)
		if (!ConfigFlags.isConfigEnabled()){
			val hotTime = VmConf.current().hotTime
			Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()) + hotTime)
			if (hotTime > 0) {
				hotHandler?.removeCallbacks(readyRunnable)
				// The old task is removed first so only one is ever pending; the no-argument
				// Handler binds to the calling thread's looper. A hotTime of 30 posts the task
				// 30,000 ms later.
				hotHandler = Handler()
				hotHandler!!.postDelayed(readyRunnable, (1000 * hotTime).toLong())
			}
		}


	}

	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	fun onStart() {
		Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()))

		resumeTime = System.currentTimeMillis()

		// ready is read before the pending task is cancelled below; the cancel keeps ready from
		// turning true while the app is in the foreground.
		showSplashIfNeeded()



		if (hotHandler !=null){
			hotHandler!!.removeCallbacks(readyRunnable)
			hotHandler = null
		}

	}

	fun currentActivity(): Activity? = currentActivity

	fun getLastActivity(): Activity? {
		return lastActivityRef?.get()
	}
}
