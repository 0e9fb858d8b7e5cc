// Stands in for the maker's base library (com.android.base, not served): the shared OkHttp client.
package com.android.base.net

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

class HttpClient private constructor() {

    private val loggingInterceptor = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE)

    val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .addInterceptor(loggingInterceptor)
        .build()

    fun getLoggingInterceptor(): HttpLoggingInterceptor = loggingInterceptor

    companion object {
        private val shared by lazy { HttpClient() }

        @JvmStatic fun getInstance(): HttpClient = shared
    }
}
