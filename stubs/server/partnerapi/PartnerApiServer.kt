// Stand-in for the partner API backend, which can't be had here. It runs in-process on 127.0.0.1 (a free
// port) on okhttp's MockWebServer, answers the endpoints the app calls in the app's envelope
// {code, message, data} (200 ok, 300 failure with a message, 400 token invalid), and keeps its state in
// memory, loaded from the data files in stubs/server/data/partnerapi.
package partnerapi

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.net.InetAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.logging.Level
import java.util.logging.Logger
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

class PartnerApiServer {
    class Account(val accountType: Int, val loginAccount: String, var password: String, val id: String,
                  val name: String, val agentName: String, val rate: String, val isAuth: Boolean,
                  val qiniuyunPrefix: String)

    class Version(var versionNo: String, var updateContent: String)

    private val gson = Gson()
    private val server = MockWebServer()
    val accounts: List<Account> = data("accounts.json", object : TypeToken<List<Account>>() {})
    val latest: Version = data("version.json", object : TypeToken<Version>() {})
    /** The paths answered so far, oldest first. */
    val handled: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()
    /** token -> account of each live session. */
    private val sessions = HashMap<String, Account>()

    /** The app's base URL on this server, e.g. http://127.0.0.1:PORT/api/ */
    val baseUrl: String get() = server.url("/api/").toString()

    fun start(): PartnerApiServer {
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = synchronized(this@PartnerApiServer) { answer(request) }
        })
        Logger.getLogger(MockWebServer::class.java.name).level = Level.WARNING
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        return this
    }

    /** Ends every session, as if each token had expired. */
    @Synchronized fun expireSessions() = sessions.clear()

    private fun <T> data(name: String, type: TypeToken<T>): T =
        javaClass.getResourceAsStream("/partnerapi/$name")!!.reader(Charsets.UTF_8).use { gson.fromJson(it, type.type) }

    private fun answer(request: RecordedRequest): MockResponse {
        val url = request.requestUrl
        val path = url.encodedPath().removePrefix("/api/")
        val form = formOf(request)
        handled += path
        if (path.startsWith("download/")) {
            return download(path.removePrefix("download/"))
        }
        val open = path in setOf("login")
        val account = sessions[request.getHeader("token") ?: ""]
        if (!open && account == null) {
            return envelope(400, "登录已失效，请重新登录", null)
        }
        return when (path) {
            "login" -> login(form)
            "refreshToken" -> refreshToken(request.getHeader("token")!!, account!!)
            "version" -> version(url)
            "file/uploadApply" -> ok(mapOf("upToken" to UUID.randomUUID().toString()))
            else -> MockResponse().setResponseCode(404)
        }
    }

    private fun login(form: Map<String, String>): MockResponse {
        val account = accounts.firstOrNull {
            it.loginAccount == form["loginAccount"] && it.accountType.toString() == form["accountType"]
        } ?: return envelope(300, "账号不存在", null)
        if (account.password != form["password"]) {
            return envelope(300, "密码错误", null)
        }
        val token = UUID.randomUUID().toString()
        sessions[token] = account
        return ok(mapOf("accountType" to account.accountType, "name" to account.name, "agentName" to account.agentName,
            "rate" to account.rate, "tel" to account.loginAccount, "token" to token, "id" to account.id,
            "isAuth" to account.isAuth, "qiniuyunPrefix" to account.qiniuyunPrefix))
    }

    private fun refreshToken(old: String, account: Account): MockResponse {
        sessions.remove(old)
        val token = UUID.randomUUID().toString()
        sessions[token] = account
        return ok(mapOf("refreshToken" to token, "isAuth" to account.isAuth))
    }

    /** isUpdate when the data's latest version is newer than the app's versionNo. */
    private fun version(url: HttpUrl): MockResponse {
        val newer = compareVersions(latest.versionNo, url.queryParameter("versionNo") ?: "") > 0
        val info = mapOf("versionNo" to latest.versionNo, "updateContent" to latest.updateContent,
            "packageAddressUrl" to server.url("/api/download/hualian-partner-${latest.versionNo}.apk").toString())
        return ok(mapOf("isUpdate" to newer, "updateInfo" to info))
    }

    /** The update package of the latest version; other names are not found. */
    private fun download(name: String): MockResponse {
        if (name != "hualian-partner-${latest.versionNo}.apk") {
            return MockResponse().setResponseCode(404)
        }
        val body = Buffer().writeUtf8("update package ${latest.versionNo}\n${latest.updateContent}\n")
        return MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive").setBody(body)
    }

    private fun compareVersions(a: String, b: String): Int {
        val x = a.split('.').map { it.toIntOrNull() ?: 0 }
        val y = b.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(x.size, y.size)) {
            val c = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
            if (c != 0) return c
        }
        return 0
    }

    private fun formOf(request: RecordedRequest): Map<String, String> {
        if (request.getHeader("Content-Type")?.startsWith("application/x-www-form-urlencoded") != true) {
            return emptyMap()
        }
        return request.body.readUtf8().split('&').filter { it.isNotEmpty() }.associate {
            val (k, v) = (it.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }
    }

    private fun ok(data: Any?) = envelope(200, "成功", data)

    private fun envelope(code: Int, message: String, data: Any?) = MockResponse()
        .setHeader("Content-Type", "application/json; charset=utf-8")
        .setBody(gson.toJson(mapOf("code" to code, "message" to message, "data" to data)))
}
