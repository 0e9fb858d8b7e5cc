/*
 * Base for loaders that get Retrofit services from the shared ServiceFactory and turn relative
 * paths into full URLs by prefixing a BaseUrls root.
 */
package com.privoto.wuji.remote.loader

import com.android.base.net.BaseUrls
import com.android.base.net.ServiceFactory

open class RemoteLoader {

    fun <T> createService(clazz: Class<T>): T = ServiceFactory.getInstance().create(clazz)

    companion object {
        // JvmStatic with protected lets subclasses, Java ones included, call these as static
        // helpers.
        @JvmStatic
        protected fun prependHost(url: String): String = BaseUrls.host() + url

        @JvmStatic
        protected fun prependCdn(url: String): String = BaseUrls.cdn() + url

        @JvmStatic
        protected fun prependApi(url: String): String = BaseUrls.api() + url
    }
}
