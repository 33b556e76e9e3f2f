// Stand-in for the partner API backend, which can't be had here. It runs in-process on 127.0.0.1 (a free
// port) on okhttp's MockWebServer, answers the endpoints the app calls in the app's envelope
// {code, message, data} (200 ok, 300 failure with a message, 400 token invalid), and keeps its state in
// memory, loaded from the data files in stubs/server/data/partnerapi. The endpoints of each area are
// in the files beside this one.
package partnerapi

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.net.InetAddress
import java.net.URLDecoder
import java.util.Random
import java.util.UUID
import java.util.logging.Level
import java.util.logging.Logger
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

class PartnerApiServer {
    class Account(val accountType: Int, val loginAccount: String, var password: String, val id: String,
                  val name: String, val agentName: String, val rate: String, val isAuth: Boolean,
                  val qiniuyunPrefix: String)

    /** One request as a handler sees it: the path below /api/, its query, its form fields and who sent it. */
    class Call(val path: String, val url: HttpUrl, val form: Map<String, String>, val token: String,
               val account: Account?, val request: RecordedRequest) {
        fun query(name: String) = url.queryParameter(name) ?: ""
    }

    val gson = Gson()
    private val server = MockWebServer()
    private val random = Random()
    private val routes = HashMap<String, (Call) -> MockResponse>()
    /** Paths answered without a session. */
    private val open = HashSet<String>()
    val accounts: List<Account> = data("accounts.json", object : TypeToken<List<Account>>() {})
    /** The newest app version, which `version` offers. */
    val latest: Version = data("version.json", object : TypeToken<Version>() {})
    /** The paths answered so far, oldest first. */
    val handled: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()
    /** token -> account of each live session. */
    val sessions = HashMap<String, Account>()
    /** The uploaded files by name, served back under files/. */
    val uploads = HashMap<String, ByteArray>()
    /** The stand-in is the SMS gateway too: phone -> the last code sent to it. */
    val sentCodes = HashMap<String, String>()
    /** The merchants submitted, by the path they came in on: the form fields of each, oldest first. */
    val merchants = HashMap<String, MutableList<Map<String, String>>>()

    /** The app's base URL on this server, e.g. http://127.0.0.1:PORT/api/ */
    val baseUrl: String get() = server.url("/api/").toString()
    val port: Int get() = server.port

    init {
        accountRoutes()
        sharedRoutes()
        allinpayRoutes()
    }

    fun start(): PartnerApiServer {
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = synchronized(this@PartnerApiServer) { answer(request) }
        })
        Logger.getLogger(MockWebServer::class.java.name).level = Level.WARNING
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        return this
    }

    /**
     * Answers [path] (below /api/) with [handler]; a path ending in "/" answers every path below it. Only
     * an open path is answered without a session.
     */
    fun route(path: String, open: Boolean = false, handler: (Call) -> MockResponse) {
        routes[path] = handler
        if (open) this.open += path
    }

    /** A full URL on this server for a path below /api/. */
    fun url(path: String) = server.url("/api/$path").toString()

    /** Ends every session, as if each token had expired. */
    @Synchronized fun expireSessions() = sessions.clear()

    /** Sends a new six-digit code to [phone] and keeps it. */
    fun sendCode(phone: String): String = "%06d".format(random.nextInt(1_000_000)).also { sentCodes[phone] = it }

    /** Whether [code] is the last one sent to [phone]. */
    fun codeMatches(phone: String, code: String) = code.isNotEmpty() && sentCodes[phone] == code

    fun <T> data(name: String, type: TypeToken<T>): T =
        javaClass.getResourceAsStream("/partnerapi/$name")!!.reader(Charsets.UTF_8).use { gson.fromJson(it, type.type) }

    private fun answer(request: RecordedRequest): MockResponse {
        // A request sent through the stand-in as a proxy (to a hard-coded host) names the full URL;
        // its path is the host and the path, e.g. resource.example/name.docx
        val proxied = HttpUrl.parse(request.requestLine.split(' ')[1])
        val url = proxied ?: request.requestUrl
        val path = proxied?.let { it.host() + it.encodedPath() } ?: url.encodedPath().removePrefix("/api/")
        handled += path
        val route = if (path in routes) path else routes.keys.filter { it.endsWith("/") && path.startsWith(it) }
            .maxByOrNull { it.length } ?: return MockResponse().setResponseCode(404)
        val token = request.getHeader("token") ?: ""
        val account = sessions[token]
        if (route !in open && account == null) {
            return envelope(400, "登录已失效，请重新登录", null)
        }
        return routes[route]!!(Call(path, url, formOf(request), token, account, request))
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

    fun newToken(account: Account) = UUID.randomUUID().toString().also { sessions[it] = account }

    fun ok(data: Any?) = envelope(200, "成功", data)

    fun fail(message: String) = envelope(300, message, null)

    fun envelope(code: Int, message: String, data: Any?): MockResponse = MockResponse()
        .setHeader("Content-Type", "application/json; charset=utf-8")
        .setBody(gson.toJson(mapOf("code" to code, "message" to message, "data" to data)))
}
