/*
 * Root of the view models: it gives each one a JSON toString and the page-index markers used for
 * paged loading.
 */
package com.privoto.wuji.model

import com.android.base.helper.GsonHelper
import com.android.base.proguard.Keep

abstract class BaseVm : Keep {
    override fun toString(): String {
        return GsonHelper.gson().toJson(this)
    }

    companion object {
        const val PAGE_END = -1
        const val PAGE_FIRST = 0
    }
}
