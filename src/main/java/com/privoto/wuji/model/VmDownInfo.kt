/*
 * Holds a downloadable app's task id, name, package and logo, filled from JSON in which the
 * package arrives under productBagName. When the install callback fires, it asks ItemDetailLoader
 * for the task's item detail. On success it logs the package name and notifies the UI listener if
 * one is set. The listener is transient, so it is not serialized with the model.
 */
package com.privoto.wuji.model

import codec.StringDecoder
import com.android.base.helper.LogHelper
import com.google.gson.annotations.SerializedName
import com.privoto.wuji.remote.base.BaseObserver
import com.privoto.wuji.remote.loader.ItemDetailLoader
import com.privoto.wuji.remote.model.StabilityMarker
import install.InstalledApp
import install.UiChangeListener
import util.StringChecks

class VmDownInfo : BaseVm(), InstalledApp {

    @JvmField
    var download: String? = null
    @JvmField
    var taskId: String? = null
    @JvmField
    var productName: String? = null
    @SerializedName("productBagName")
    @JvmField
    var pkgName: String? = null
    @JvmField
    var logoPic: String? = null
    @Transient
    private var iUiChange: UiChangeListener? = null

    override fun onInstalled() {
        // taskId must hold a decimal integer. A non-numeric value throws NumberFormatException,
        // which is caught and printed, and no request is made.
        if (StringChecks.isNotEmpty(taskId)) {
            try {
                ItemDetailLoader.instance.fetchItemDetail(taskId!!.toInt())
                        .subscribe(object : BaseObserver<StabilityMarker>(null) {
                            override fun onSuccess(result: StabilityMarker?) {
                                LogHelper.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()), packageName())
                                if (null != iUiChange) {
                                    iUiChange!!.onUiChange()
                                }
                            }
                        })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    override fun packageName(): String? {
        return pkgName
    }

}
