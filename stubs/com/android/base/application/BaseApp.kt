// Stands in for the maker's base library (com.android.base, not served): the Application base.
package com.android.base.application

import android.app.Application
import com.tencent.bugly.crashreport.CrashReport
import profile.AppItem

/** Runs the app's hooks: [configure] then [initApp] on create, [release] on terminate; starts Bugly. */
abstract class BaseApp : Application() {

    companion object {
        private lateinit var app: BaseApp

        @JvmStatic fun instance(): BaseApp = app
    }

    init {
        app = this
    }

    override fun onCreate() {
        super.onCreate()
        configure()
        initApp()
        CrashReport.initCrashReport(this, buglyAppId(), isDebug())
    }

    override fun onTerminate() {
        release()
        super.onTerminate()
    }

    protected abstract fun configure()

    protected abstract fun initApp()

    protected open fun release() {}

    abstract fun getApplicationId(): String

    abstract fun getItem(): AppItem

    open fun isDebug(): Boolean = false

    abstract fun buglyAppId(): String
}
