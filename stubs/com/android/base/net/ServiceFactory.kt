// Stands in for the maker's base library (com.android.base, not served): Retrofit services.
package com.android.base.net

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.HeaderMap
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy

/** Retrofit (Gson, RxJava 2) on [HttpClient]'s client and [ApiConfig]'s base URL. */
class ServiceFactory private constructor() {

    private var retrofit: Retrofit? = null

    @Synchronized
    private fun retrofit(): Retrofit {
        val url = ApiConfig.getBaseUrl()
        val current = retrofit
        if (current != null && current.baseUrl().toString() == url) return current
        return Retrofit.Builder()
            .baseUrl(url)
            .client(HttpClient.getInstance().client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().also { retrofit = it }
    }

    /** The service; header maps lose blank names, which OkHttp refuses. */
    fun <T> create(clazz: Class<T>): T {
        val service = retrofit().create(clazz)
        val proxy = Proxy.newProxyInstance(clazz.classLoader, arrayOf(clazz)) { _, method, args ->
            val annotations = method.parameterAnnotations
            args?.forEachIndexed { i, arg ->
                if (arg is Map<*, *> && annotations[i].any { it is HeaderMap }) args[i] = arg.filterKeys { it.toString().isNotBlank() }
            }
            method.isAccessible = true // the loaders' service interfaces may be private
            try {
                if (args == null) method.invoke(service) else method.invoke(service, *args)
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
        }
        @Suppress("UNCHECKED_CAST")
        return proxy as T
    }

    companion object {
        private val instance = ServiceFactory()

        @JvmStatic fun getInstance(): ServiceFactory = instance
    }
}
