// The partner API stand-in's Newland endpoints: the MCC tree (the second-level `code` narrows it, `key`
// searches the MCCs) and the authorisation template the app downloads from the hard-coded
// http://files.example/ (the tests and the start make the stand-in the JVM's HTTP proxy, so that host
// reaches it).
package partnerapi

import com.google.gson.reflect.TypeToken
import java.net.URLDecoder
import okhttp3.mockwebserver.MockResponse
import okio.Buffer

class Mcc(val code: String, val name: String, val subList: List<Mcc>?)

fun PartnerApiServer.newlandRoutes() {
    val mccs = data("newland/mcc.json", object : TypeToken<List<Mcc>>() {})

    route("newland/getMcc") { call -> ok(narrow(mccs, call.query("code"), call.query("key"))) }
    route("files.example/", open = true) { call ->
        val name = URLDecoder.decode(call.path.removePrefix("files.example/"), "UTF-8")
        val bytes = javaClass.getResourceAsStream("/partnerapi/newland/$name")?.use { it.readBytes() }
            ?: return@route MockResponse().setResponseCode(404)
        MockResponse().setHeader("Content-Type", "application/vnd.openxmlformats-officedocument.wordprocessingml.document")
            .setBody(Buffer().write(bytes))
    }
}

/**
 * The tree with only the second-level entry whose code is [code] (when given) and only the MCCs whose
 * name or code contains [key]; when narrowing, branches left empty are dropped.
 */
private fun narrow(tree: List<Mcc>, code: String, key: String): List<Mcc> = tree.mapNotNull { top ->
    val subs = top.subList.orEmpty().filter { code.isEmpty() || it.code == code }.mapNotNull { sub ->
        val leaves = sub.subList.orEmpty().filter { key in it.name || key in it.code }
        if (leaves.isEmpty() && (code.isNotEmpty() || key.isNotEmpty())) null else Mcc(sub.code, sub.name, leaves)
    }
    if (subs.isEmpty() && (code.isNotEmpty() || key.isNotEmpty())) null else Mcc(top.code, top.name, subs)
}
