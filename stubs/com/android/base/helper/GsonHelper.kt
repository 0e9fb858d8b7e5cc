// Stands in for the maker's base library (com.android.base, not served): the shared Gson.
package com.android.base.helper

import com.google.gson.Gson

object GsonHelper {
    private val gson = Gson()

    @JvmStatic fun gson(): Gson = gson
}
