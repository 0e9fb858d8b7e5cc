/*
 * Runs background work as a JobScheduler job, which scheduleFallback registers when a plain
 * service start has failed. scheduleFallback builds a periodic, persisted job that targets this
 * class, using the id from DeviceCompat.jobId(). The system later calls onStartJob, which hands
 * doWork to a background scheduler and signals completion from there.
 */
package com.privoto.wuji.component.service

import android.annotation.SuppressLint
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import codec.StringDecoder
import com.android.base.application.BaseApp
import com.android.base.helper.AppSchedulers
import app.device.DeviceCompat
import app.common.CrashReporter

@SuppressLint("NewApi")
@StabilityInferred(parameters = 0)
class InitializeJobService : JobService() {
    companion object {
        fun scheduleFallback(context: Context, fault: Exception) {
            val jobScheduler = BaseApp.instance().getSystemService(StringDecoder.decode(byteArrayOf(), byteArrayOf())) as JobScheduler
            val jobInfo = JobInfo.Builder(
                DeviceCompat.jobId(),
                ComponentName(
                    BaseApp.instance().packageName,
                    InitializeJobService::class.java.name
                )
            ).setPeriodic(30000L)
                .setPersisted(true)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .build()

            val result = jobScheduler.schedule(jobInfo)
            if (result == JobScheduler.RESULT_FAILURE) {
                // The exception passed in is the one that made the caller fall back to this job,
                // so it is reported only when this fallback is refused too.
                CrashReporter.reportException(fault)
            }
        }
    }

    private var params: JobParameters? = null

    private fun doWork() {
    }

    override fun onStartJob(params: JobParameters): Boolean {
        // Kept so the background task can pass the same parameters to jobFinished.
        this.params = params

        AppSchedulers.background().scheduleDirect {
            doWork()
            jobFinished(this.params, false)
        }

        // Returning true tells the system the job keeps running after this method returns. It
        // stays open until jobFinished is called on the background thread, where false asks for no
        // retry.
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean {
        // Returning false asks the system not to retry a run it has stopped.
        return false
    }
}
