// The partner API stand-in's Newland endpoints: the MCC tree (the second-level `code` narrows it, `key`
// searches the MCCs), the banks, the bank areas, the branches (searched by `key` and paged), the
// merchant submission (required fields checked, the merchant stored), and the authorisation template
// the app downloads from the hard-coded http://files.example/ (the tests and the start make the
// stand-in the JVM's HTTP proxy, so that host reaches it).
package partnerapi

import com.google.gson.reflect.TypeToken
import java.net.URLDecoder
import okhttp3.mockwebserver.MockResponse
import okio.Buffer

class Mcc(val code: String, val name: String, val subList: List<Mcc>?)

class Branch(val bankName: String, val provCode: String, val cityCode: String, val areaCode: String,
             val name: String, val code: String)

fun PartnerApiServer.newlandRoutes() {
    val mccs = data("newland/mcc.json", object : TypeToken<List<Mcc>>() {})
    val branches = data("newland/branches.json", object : TypeToken<List<Branch>>() {})
    val areas: List<Map<String, Any>> = data("areas.json", object : TypeToken<List<Map<String, Any>>>() {})

    route("newland/getMcc") { call -> ok(narrow(mccs, call.query("code"), call.query("key"))) }
    route("newland/getAllBank") { ok(branches.map { it.bankName }.distinct()) }
    // The same area tree as areaCode/getAreaInfo, in the {code, name, subList} form Newland uses.
    route("newland/getBankArea") { ok(codeNameTree(areas)) }
    // The app sends the county's code as areaName.
    route("newland/getBranchBank") { call ->
        val found = branches.filter {
            it.bankName == call.query("bankName") && it.provCode == call.query("provCode") &&
                it.cityCode == call.query("cityCode") && call.query("areaName").let { a -> a.isEmpty() || a == it.areaCode } &&
                call.query("key") in it.name
        }
        val size = call.query("pageSize").toIntOrNull() ?: 20
        val page = call.query("pageNum").toIntOrNull() ?: 1
        val rows = found.drop((page - 1) * size).take(size).map { mapOf("name" to it.name, "code" to it.code) }
        ok(mapOf("rows" to rows, "total" to found.size))
    }
    route("newland/mchIn") { call ->
        val form = call.form
        val missing = newlandRequired(form).firstOrNull { form[it].isNullOrBlank() }
        if (missing != null) return@route fail("缺少必填项：$missing")
        val stored = merchants.getOrPut("newland/mchIn") { mutableListOf() }
        stored += form
        ok("NL%06d".format(stored.size))
    }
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

@Suppress("UNCHECKED_CAST")
private fun codeNameTree(areas: List<Map<String, Any>>): List<Map<String, Any>> = areas.map {
    mapOf("code" to it["areaCode"]!!, "name" to it["areaName"]!!,
        "subList" to codeNameTree(it["sysPositionSimpls"] as List<Map<String, Any>>? ?: emptyList()))
}

/**
 * The fields a Newland merchant must have: type 1 (company) and 2 (individual business) add the
 * licence, type 3 (small store) its owner's ID photos; a non-legal settlement (legalSettle N) adds
 * the settlement person's ID, the authorisation and the group photo.
 */
private fun newlandRequired(form: Map<String, String>): List<String> {
    val fields = mutableListOf("type", "legalSettle", "fullname", "alias", "stoeCntNm", "stoeCntTel", "area", "stoeAdds",
        "businessCategory", "rate", "stlSign", "depositbank", "bankAddress", "branchBank", "wcLbnkNo", "bnkAcnm", "stlOac",
        "crpNm", "crpIdNo", "crpExpDt", "loginname", "partner", "mccCd", "stoeAreaCod", "idcardFront", "idcardContrary",
        "headphoto", "indoor", "checkstand", "bankCard")
    if (form["type"] != "3") fields += listOf("busLicNo", "busExpDt", "bseLiceNm", "mercAdds", "businesspictureurl")
    if (form["type"] == "3" || form["legalSettle"] == "N") fields += listOf("settleIdcardFront", "settleIdcardContrary")
    if (form["legalSettle"] == "N") fields += listOf("icrpIdNo", "crpExpDtTmp", "special", "crpSettlePhoto")
    return fields
}
