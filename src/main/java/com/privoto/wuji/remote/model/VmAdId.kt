/*
 * Keeps the three ad network app ids, all null until assigned.
 */
package com.privoto.wuji.remote.model

import android.text.TextUtils
import com.privoto.wuji.model.BaseVm

class VmAdId : BaseVm() {
    public var ttAppId: String? = null

    var gdtAppId: String? = null

    var ksAppId: String? = null

    /**
     * Returns true when any one of the three ids is null or empty, since TextUtils.isEmpty treats
     * both alike. VmConf.loadConfig uses it to reset all three ids together.
     */
    fun hasEmptyAppId() = TextUtils.isEmpty(ttAppId) || TextUtils.isEmpty(gdtAppId)||TextUtils.isEmpty(ksAppId)

}
