package com.android.base.net

import com.android.base.net.exception.ApiException
import com.sun.net.httpserver.HttpServer
import io.reactivex.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap
import java.net.InetSocketAddress

/** Envelope to data, error envelope to ApiException, null params left out; against a local server. */
class NetStackTest {

    class Echo {
        var query: String? = null
    }

    @JvmSuppressWildcards
    private interface Api {
        @GET("echo")
        fun echo(@HeaderMap headers: Map<String, Any>, @QueryMap query: Map<String, Any>): Observable<BaseResponse<Echo>>

        @GET("denied")
        fun denied(): Observable<BaseResponse<Echo>>
    }

    private lateinit var server: HttpServer

    @Before
    fun start() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val body = if (ex.requestURI.path == "/echo") {
                "{\"code\":0,\"message\":\"ok\",\"data\":{\"query\":\"${ex.requestURI.rawQuery}\"}}"
            } else {
                "{\"code\":1003,\"message\":\"denied: ${ex.requestURI.path}\"}"
            }
            val bytes = body.toByteArray()
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
        ApiConfig.setBaseUrl("http://127.0.0.1:${server.address.port}/")
    }

    @After
    fun stop() = server.stop(0)

    private fun api() = ServiceFactory.getInstance().create(Api::class.java)

    @Test
    fun servedEnvelopeGivesDataWithoutNullParams() {
        val params = ParamsBuilder.create().put("a", 1).put("b", null).putAll(mapOf("c" to null)).build()
        // a blank header name (hidden names decode to "") is dropped, not refused
        val echo = api().echo(mapOf("" to "x"), params).flatMap(DataMapper()).blockingFirst()
        assertEquals("a=1", echo.query)
    }

    @Test
    fun errorEnvelopeGivesApiException() {
        val observer = api().denied().flatMap(DataMapper()).test()
        observer.awaitTerminalEvent()
        val error = observer.errors().single() as ApiException
        assertEquals(1003, error.code)
        assertEquals("denied: /denied", error.displayMessage)

        val checked = api().denied().flatMap(ResponseChecker()).test()
        checked.awaitTerminalEvent()
        assertEquals(1003, (checked.errors().single() as ApiException).code)
    }
}
