/*
 * Holds update info (version number, display version, download URL, description, update flag) and
 * drives the update prompt. checkUpdate uses isUpdateAvailable to decide whether to prompt. It
 * then shows either a mandatory dialog at once or a normal one after a delay. Confirming in either
 * dialog stores the dialog's view holder and starts a download, and the shared callback updates
 * and then closes that dialog.
 */
package com.privoto.wuji.remote.model

import android.app.Activity
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import analytics.EventTracker
import com.android.base.helper.ToastUtil
import com.android.base.helper.ViewUtil
import com.privoto.wuji.about_cocos.pop.NDialog
import com.privoto.wuji.about_cocos.pop.PopupViewHolder
import com.privoto.wuji.model.BaseVm
import download.DownloadTask
import download.Downloader
import codec.StringDecoder
import java.io.File

class VmVersion : BaseVm() {

    /**
     * These UI fields are set by checkUpdate and showUpdateDialog and are marked transient, so
     * serializers that honor it skip them.
     */
    @Transient
    private var popupWithProgressBar: PopupViewHolder? = null
    @Transient
    private var activity: Activity? = null
    @Transient
    private var handler: Handler? = null
    var version: String? = null
    var versionDot: String? = null
    var url: String? = null
    var desc: String? = null
    /**
     * A value of 1 selects the mandatory dialog in checkUpdate, any other non-negative value
     * selects the delayed normal dialog, and a negative value suppresses the prompt.
     */
    var updateFlag = 0

    /**
     * Both dialogs share this callback. It acts only after a confirm action has set
     * popupWithProgressBar.
     */
    private val callback: DownloadTask.Callback = object : DownloadTask.Callback() {
        override fun onStart(length: Long) {
            //开始下载前
            if (activity != null && popupWithProgressBar != null) {
                val progressBar = popupWithProgressBar?.progressBar
                progressBar?.visibility = View.VISIBLE
                popupWithProgressBar?.view?.run {
                    // The cast requires the popup view's layout params to be RelativeLayout
                    // params, or it throws ClassCastException.
                    val layoutParams = layoutParams as RelativeLayout.LayoutParams
                    layoutParams.topMargin = ViewUtil.dp2px(18)
                }
            }

        }

        override fun onProgress(current: Long, total: Long) {
            //下载中
            if (popupWithProgressBar != null) {
                // Guards the division below when the total size is zero.
                if (total == 0L) return
                runCatching { Thread.sleep(1000) }
                // Multiplying before dividing keeps integer precision, so 512 of 2048 bytes gives
                // 51200 / 2048 = 25.
                val progress = (100 * current / total).toInt()
                val progressBar = popupWithProgressBar?.progressBar
                progressBar?.progress = progress
            }
        }

        override fun onFailure(message: String) {
            //下载失败
            if (popupWithProgressBar != null)
                popupWithProgressBar?.popup?.dismiss()

        }

        // Success and failure both only close the dialog.
        override fun onSuccess(file: File) {
            //下载成功
            if (popupWithProgressBar != null)
                popupWithProgressBar?.popup?.dismiss()

        }
    }

    companion object {
        /**
         * Built once, on first access, from createDefault and shared by every getInstance caller.
         */
        private val current: VmVersion by lazy { createDefault() }

        @JvmStatic
        fun getInstance(): VmVersion = current

        fun createDefault(): VmVersion {
            return VmVersion().also {
                it.desc = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                it.version = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                it.versionDot =StringDecoder.decode(byteArrayOf(), byteArrayOf())
                // Flag 1 sends this default instance down the mandatory path in checkUpdate.
                it.updateFlag = 1
                it.url = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }
        }
    }

    /**
     * Requires a non-empty version that parses as an integer, since toInt throws otherwise. For
     * example, "120" with flag 0 gives true, "115" gives false, and any negative flag gives false.
     */
    fun isUpdateAvailable() = version != null && !TextUtils.equals("", version)
            && version!!.toInt() > 115
            && updateFlag >= 0

    //检查升级
    fun checkUpdate(activity: Activity?) {
        // Stored before the null check, so a null argument also replaces the earlier activity.
        this.activity = activity
        if (activity == null) return
        if (isUpdateAvailable()) {
            if (updateFlag == 1) {
                NDialog.showUpdateMust(activity, desc, versionDot, {
                    popupWithProgressBar = it
                    Downloader.getInstance().download(url, version, callback)
                    ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    EventTracker.trackPair(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                }, {
                    EventTracker.trackPair(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                    // Declining a mandatory update closes the activity.
                    activity.finish()
                })
            } else {
                // Created once, on the calling thread's Looper, and reused by later calls.
                if (handler == null) handler = Handler()
                handler?.postDelayed({ showUpdateDialog(activity) }, 2000)
            }
        }
    }

    fun showUpdateDialog(activity: Activity) {
        this.activity = activity
        // Uses the same download flow as the mandatory dialog, but here the cancel action does
        // nothing.
        NDialog.showUpdateNormal(activity, desc, versionDot, {
            popupWithProgressBar = it
            Downloader.getInstance().download(url, version, callback)
            ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            EventTracker.trackPair(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        }, {
        })
    }


}
