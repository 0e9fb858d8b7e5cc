// Stand-in for the app's backend server (not available): a small HTTP server on 127.0.0.1
// (JDK com.sun.net.httpserver) that answers the loaders' requests from its own state.
package server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Calendar
import java.util.UUID
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object BackendServer {

    class Account(val id: Int, val deviceId: String, val accessKey: String, val inviteCode: String, val createTime: Long) {
        var nickName: String? = null
        var photoUrl: String? = null
        var wxCode: String? = null
        var realName: String? = null
        var idCard: String? = null
        var master: Account? = null
        var amount = 0
    }

    /** A request the server recorded (ad and analytics reports, item details): method, path and query values. */
    class Event(val method: String, val path: String, val values: List<String>)

    private const val OK = 0
    private val gson = Gson()
    private var http: HttpServer? = null
    private var baseUrl = ""
    private val accounts = mutableListOf<Account>()
    private val events = mutableListOf<Event>()
    private var lastLookup: Account? = null
    private var active: Account? = null

    /** The settings file the config is served from (stubs/server/settings.json, or the `server.settings` property). */
    var settingsFile = File(System.getProperty("server.settings", "stubs/server/settings.json"))

    @Synchronized
    fun start(): String {
        stop()
        accounts.clear(); events.clear(); lastLookup = null; active = null
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex -> try { handle(ex) } finally { ex.close() } }
        server.start()
        http = server
        baseUrl = "http://127.0.0.1:${server.address.port}/"
        return baseUrl
    }

    @Synchronized
    fun stop() {
        http?.stop(0)
        http = null
    }

    @Synchronized
    fun accounts(): List<Account> = accounts.toList()

    @Synchronized
    fun events(): List<Event> = events.toList()

    private fun settings(): JsonObject = JsonParser.parseString(settingsFile.readText()).asJsonObject

    @Synchronized
    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.rawPath.trimStart('/')
        val query = parseQuery(ex.requestURI.rawQuery)
        val q = query.toMap()
        when {
            path == "user/accessKey" -> accessKey(ex, q["deviceId"].orEmpty())
            path == "user/wxLogin" -> withUser(ex, q) { user ->
                val code = q["code"].orEmpty()
                if (code.isBlank()) return@withUser reply(ex, error(1002, "auth code missing"))
                user.wxCode = code
                user.nickName = user.nickName ?: "wx_" + code.take(6)
                active = user
                reply(ex, ok(mapOf("nickName" to user.nickName, "photoUrl" to user.photoUrl, "createTime" to user.createTime,
                    "isRestricted" to (user.idCard == null && settings().get("restrictUnverified")?.asBoolean == true), "mobile" to null)))
            }
            path == "user/realName" -> withUser(ex, q) { user -> reply(ex, ok(realName(user, q["name"].orEmpty(), q["idCard"].orEmpty()))) }
            path == "friend/submitBound" -> {
                val master = query.firstNotNullOfOrNull { (_, v) -> accounts.find { it.inviteCode == v } }
                    ?: return reply(ex, error(2001, "invite code not found"))
                lastLookup = master
                reply(ex, ok(mapOf("nickName" to (master.nickName ?: master.inviteCode), "photoUrl" to master.photoUrl.orEmpty())))
            }
            path == "friend/boundFriend" -> bind(ex, query.map { it.second })
            path.startsWith("download/") -> send(ex, 200, apk(path), "application/vnd.android.package-archive")
            path.isEmpty() && ex.requestMethod == "POST" -> {
                events += Event("POST", path, query.map { it.second })
                reply(ex, gson.toJson(mapOf("id" to query.lastOrNull()?.second, "recorded" to events.size)))
            }
            path.isEmpty() && query.isEmpty() -> {
                // The config (VmConf) and this device's share link, in one answer: each loader reads its part
                val data = settings()
                data.addProperty("shareUrl", baseUrl + "share?code=" + (active?.inviteCode ?: ""))
                reply(ex, ok(data))
            }
            path.isEmpty() -> {
                events += Event(ex.requestMethod, path, query.map { it.second })
                reply(ex, ok(mapOf("recorded" to events.size, "values" to query.map { it.second })))
            }
            else -> send(ex, 404, error(404, "no route: $path").toByteArray(), "application/json")
        }
    }

    private fun accessKey(ex: HttpExchange, deviceId: String) {
        val known = if (deviceId.isBlank()) null else accounts.find { it.deviceId == deviceId }
        val id = accounts.size + 1
        // The key: user id, separator, token (User takes the user id from it)
        val user = known ?: Account(id, deviceId, "${id}_" + UUID.randomUUID().toString().replace("-", ""), "W" + (100000 + id),
            System.currentTimeMillis()).also { accounts += it }
        active = user
        reply(ex, ok(mapOf("accessKey" to user.accessKey, "isRegistered" to (known != null))))
    }

    private fun withUser(ex: HttpExchange, q: Map<String, String>, block: (Account) -> Unit) {
        val user = accounts.find { it.accessKey == q["accessKey"] }
        if (user == null) send(ex, 401, error(401, "unknown access key").toByteArray(), "application/json") else block(user)
    }

    private fun realName(user: Account, name: String, idCard: String): Map<String, Any> {
        val id = idCard.uppercase()
        val message = when {
            name.isBlank() -> "name missing"
            !validId(id) -> "invalid ID number"
            Calendar.getInstance().get(Calendar.YEAR) - id.substring(6, 10).toInt() < 18 -> "under 18"
            accounts.any { it !== user && it.idCard == id } -> "ID number already used"
            else -> {
                user.realName = name; user.idCard = id
                return mapOf("success" to true, "message" to "verified")
            }
        }
        return mapOf("success" to false, "message" to message)
    }

    private fun validId(id: String): Boolean {
        if (!Regex("\\d{17}[\\dX]").matches(id)) return false
        val weights = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
        val sum = (0 until 17).sumOf { (id[it] - '0') * weights[it] }
        val month = id.substring(10, 12).toInt()
        val day = id.substring(12, 14).toInt()
        return "10X98765432"[sum % 11] == id[17] && month in 1..12 && day in 1..31
    }

    /** Binds the requesting user (sent by id) to the master named by invite code, else to the one last looked up. */
    private fun bind(ex: HttpExchange, values: List<String>) {
        val master = values.firstNotNullOfOrNull { v -> accounts.find { it.inviteCode == v } } ?: lastLookup
        val user = values.firstNotNullOfOrNull { v -> accounts.find { it.id.toString() == v } } ?: active
        val result = when {
            master == null || user == null -> return reply(ex, error(2001, "invite code not found"))
            user === master -> error(2002, "cannot bind to yourself")
            user.master != null -> ok(mapOf("success" to false, "amount" to 0))
            else -> {
                user.master = master
                user.amount = settings().get("bindReward").asInt
                ok(mapOf("success" to true, "amount" to user.amount))
            }
        }
        reply(ex, result)
    }

    private fun apk(path: String): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            zip.putNextEntry(ZipEntry("AndroidManifest.xml"))
            zip.write("<manifest package=\"${path.substringAfterLast('/')}\"/>".toByteArray())
            zip.closeEntry()
        }
        return out.toByteArray()
    }

    private fun ok(data: Any?): String = gson.toJson(mapOf("code" to OK, "message" to "ok", "data" to data))

    private fun error(code: Int, message: String): String = gson.toJson(mapOf("code" to code, "message" to message))

    private fun reply(ex: HttpExchange, json: String) = send(ex, 200, json.toByteArray(), "application/json")

    private fun send(ex: HttpExchange, status: Int, body: ByteArray, type: String) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, body.size.toLong())
        ex.responseBody.write(body)
    }

    private fun parseQuery(raw: String?): List<Pair<String, String>> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }.map {
            val i = it.indexOf('=')
            if (i < 0) URLDecoder.decode(it, "UTF-8") to "" else URLDecoder.decode(it.substring(0, i), "UTF-8") to URLDecoder.decode(it.substring(i + 1), "UTF-8")
        }
}
