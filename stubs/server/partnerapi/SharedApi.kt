// The partner API stand-in's endpoints shared by the onboarding flows: the seller's SMS code, the area
// tree, the owners (partners), cloud upload tokens, image uploads (stored and then served back) and OCR.
// OCR is a plain stand-in: it can't read images, so it answers with the fields present and empty and the
// user types them.
package partnerapi

import com.google.gson.reflect.TypeToken
import java.util.UUID
import okhttp3.mockwebserver.MockResponse
import okio.Buffer

fun PartnerApiServer.sharedRoutes() {
    val areas: List<Map<String, Any>> = data("areas.json", object : TypeToken<List<Map<String, Any>>>() {})
    val partners: List<Map<String, String>> = data("partners.json", object : TypeToken<List<Map<String, String>>>() {})

    route("partner/sendCheckSellerMsg") { call ->
        val phone = call.form["sellerAccount"] ?: ""
        if (!phone.matches(Regex("1\\d{10}"))) fail("手机号码格式不正确") else ok(null).also { sendCode(phone) }
    }
    route("partner/checkSellerCode") { call ->
        if (codeMatches(call.form["sellerAccount"] ?: "", call.form["code"] ?: "")) ok(null) else fail("验证码错误")
    }
    route("areaCode/getAreaInfo") { ok(areas) }
    route("partner/selectAllPartner") { ok(partners) }
    route("file/uploadApply") { ok(mapOf("upToken" to UUID.randomUUID().toString())) }

    route("uploadImage") { call ->
        val file = uploadedFile(call.request.getHeader("Content-Type") ?: "", call.request.body.readByteArray())
            ?: return@route fail("未收到图片")
        val name = UUID.randomUUID().toString() + "." + file.first.substringAfterLast('.', "png")
        uploads[name] = file.second
        val url = url("files/$name")
        ok(mapOf("requestUrl" to url, "uploadUrl" to url))
    }
    route("files/", open = true) { call ->
        val bytes = uploads[call.path.removePrefix("files/")] ?: return@route MockResponse().setResponseCode(404)
        MockResponse().setHeader("Content-Type", "application/octet-stream").setBody(Buffer().write(bytes))
    }

    val words = mapOf("words" to "")
    val idCard = mapOf("direction" to 0, "image_status" to "normal", "log_id" to 0, "words_result_num" to 9,
        "words_result" to listOf("address", "birth", "idCard", "expire", "signdate", "name", "nature", "sex", "CardNum")
            .associateWith { words })
    route("baiduOcr/idCardOcr") { ok(idCard) }
    route("baiduOcr/HAOcr") { ok(idCard) }
    route("baiduOcr/taiWanOcr") { ok(idCard) }
    route("baiduOcr/businessLicenseOcr") {
        ok(mapOf("words_result" to listOf("address", "business_scope", "company", "composition_form", "establishment_date",
            "idcard", "legal_person", "registered_capital", "social_credit_code", "type", "validtime").associateWith { words }))
    }
    route("baiduOcr/bankCardOcr") {
        ok(mapOf("log_id" to "0", "result" to mapOf("bank_card_number" to "", "valid_date" to "", "bank_card_type" to "",
            "bank_name" to "")))
    }
}

/**
 * The (file name, bytes) of the form-data part named file, as a form upload sends it.
 */
fun uploadedFile(contentType: String, body: ByteArray): Pair<String, ByteArray>? {
    if (!contentType.startsWith("multipart/form-data")) return null
    val boundary = Regex("boundary=\"?([^\";]+)").find(contentType)?.groupValues?.get(1) ?: return null
    val text = String(body, Charsets.ISO_8859_1)
    for (part in text.split("--$boundary").drop(1)) {
        val split = part.indexOf("\r\n\r\n")
        if (split < 0) continue
        val headers = part.substring(0, split)
        val content = part.substring(split + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        val filename = Regex("name=\"file\"; filename=\"([^\"]*)\"").find(headers)?.groupValues?.get(1)
        if (filename != null) return filename to content
    }
    return null
}
