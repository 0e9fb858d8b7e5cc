/*
 * Lets a view model be cached through Pref under its fully qualified class name, so every instance
 * of one subclass shares one key.
 */
package com.privoto.wuji.model

import com.android.base.helper.Pref

/**
 * Define model for caching usually.
 */
open class BaseVmAndRemember : BaseVm(), Pref.Rememberable {
    override fun rememberKey(): String {
        return javaClass.name
    }

    open fun toRememberable(): Pref.Rememberable {
        return Pref.remember(this)
    }
}
