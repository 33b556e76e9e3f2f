// The partner API stand-in's direct-connect (WeChat / Alipay) endpoints: the Alipay MCC tree, the
// WeChat industries by applicant type, the WeChat banks and their branches by city, county and bank,
// and the merchant submission. Merchants are stored by sellerId; a licence number already stored is
// refused with the seller to edit, and an edit of that seller replaces its fields.
package partnerapi

import com.google.gson.reflect.TypeToken

class WxMcc(val ruleId: Int, val rule: String, val kind: String, val needFile: String, val settlementId: Int)

fun PartnerApiServer.directRoutes() {
    val alipayMcc: List<Map<String, Any>> = data("alipay_mcc.json", object : TypeToken<List<Map<String, Any>>>() {})
    val wxMcc: Map<String, List<WxMcc>> = data("wx_mcc.json", object : TypeToken<Map<String, List<WxMcc>>>() {})
    val branches: List<Map<String, String>> = data("wx_branches.json", object : TypeToken<List<Map<String, String>>>() {})
    // What the screens before the submission make the user fill in.
    val required = listOf("type", "stoeCntNm", "stoeCntTel", "mailbox", "fullname", "alias", "area", "areaCode",
        "stoeAdds", "partnerId", "mccCd", "rate", "alipayAccount", "headphoto", "indoor", "settlementId", "licenseCopy",
        "licenseNumber", "periodBegin", "periodEnd", "idCardCopy", "idCardNational", "idCardName", "idCardNumber",
        "cardPeriodBegin", "cardPeriodEnd", "bankAccountType", "accountBank", "bankAddressCode", "bankBranchName",
        "bankBranchId", "accountNumber")

    route("direct/alipayMccInfo") { ok(mapOf("list" to alipayMcc)) }
    route("direct/wxMccInfo") { call -> wxMcc[call.query("type")]?.let { ok(mapOf("list" to it)) } ?: fail("商户类型不正确") }
    route("direct/wxBanks") { ok(mapOf("list" to branches.map { it["bank"] }.distinct())) }
    route("direct/wxSubBanks") { call ->
        ok(branches.filter { it["city"] == call.query("cityNm") && it["county"] == call.query("lbnkAddNm") && it["bank"] == call.query("lbnkCdNm") }
            .map { mapOf("lbnk_nm" to it["lbnk_nm"], "lbnk_no" to it["lbnk_no"]) })
    }
    route("direct/directMchIn") { call ->
        val form = call.form
        required.firstOrNull { form[it].isNullOrEmpty() }?.let { return@route fail("缺少必填项：$it") }
        val sellerId = form["sellerId"] ?: ""
        val stored = directMerchants.entries.firstOrNull { it.value["licenseNumber"] == form["licenseNumber"] }?.key
        when {
            form["edit"] == "edit" && sellerId !in directMerchants -> fail("商户不存在")
            form["edit"] == "edit" -> ok(mapOf("sellerId" to sellerId)).also { directMerchants[sellerId] = form }
            stored != null -> envelope(300, "该营业执照已进件，再次提交将修改该商户信息", mapOf("sellerId" to stored, "edit" to "edit"))
            else -> "DC%04d".format(directMerchants.size + 1).let { id ->
                ok(mapOf("sellerId" to id)).also { directMerchants[id] = form }
            }
        }
    }
}
