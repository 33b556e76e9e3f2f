// The partner API stand-in's account endpoints: login, token refresh, and the app version with its
// update package.
package partnerapi

import okhttp3.mockwebserver.MockResponse
import okio.Buffer

class Version(var versionNo: String, var updateContent: String)

fun PartnerApiServer.accountRoutes() {
    route("login", open = true) { call ->
        val account = accounts.firstOrNull {
            it.loginAccount == call.form["loginAccount"] && it.accountType.toString() == call.form["accountType"]
        }
        when {
            account == null -> fail("账号不存在")
            account.password != call.form["password"] -> fail("密码错误")
            else -> ok(mapOf("accountType" to account.accountType, "name" to account.name,
                "agentName" to account.agentName, "rate" to account.rate, "tel" to account.loginAccount,
                "token" to newToken(account), "id" to account.id, "isAuth" to account.isAuth,
                "qiniuyunPrefix" to account.qiniuyunPrefix))
        }
    }
    route("logout") { call -> ok(null).also { sessions.remove(call.token) } }
    // Password reset by SMS: the code goes to the account's phone, and resetPwd needs it.
    route("sendResetMsg", open = true) { call ->
        val phone = call.form["account"] ?: ""
        if (accounts.none { it.loginAccount == phone }) fail("账号不存在") else ok(null).also { sendCode(phone) }
    }
    route("checkPwdCode", open = true) { call ->
        if (codeMatches(call.form["account"] ?: "", call.form["code"] ?: "")) ok(null) else fail("验证码错误")
    }
    route("resetPwd", open = true) { call ->
        val phone = call.form["loginAccount"] ?: ""
        val account = accounts.firstOrNull { it.loginAccount == phone && it.accountType.toString() == call.form["accountType"] }
        val password = call.form["password"] ?: ""
        when {
            account == null -> fail("账号不存在")
            !codeMatches(phone, call.form["checkCode"] ?: "") -> fail("验证码错误")
            password.length < 6 -> fail("密码至少6位")
            else -> ok(null).also {
                account.password = password
                sentCodes.remove(phone)
            }
        }
    }
    route("refreshToken") { call ->
        sessions.remove(call.token)
        ok(mapOf("refreshToken" to newToken(call.account!!), "isAuth" to call.account.isAuth))
    }
    // isUpdate when the data's latest version is newer than the app's versionNo.
    route("version") { call ->
        val info = mapOf("versionNo" to latest.versionNo, "updateContent" to latest.updateContent,
            "packageAddressUrl" to url("download/hualian-partner-${latest.versionNo}.apk"))
        ok(mapOf("isUpdate" to (compareVersions(latest.versionNo, call.query("versionNo")) > 0), "updateInfo" to info))
    }
    // The update package of the latest version; other names are not found.
    route("download/", open = true) { call ->
        if (call.path != "download/hualian-partner-${latest.versionNo}.apk") {
            return@route MockResponse().setResponseCode(404)
        }
        val body = Buffer().writeUtf8("update package ${latest.versionNo}\n${latest.updateContent}\n")
        MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive").setBody(body)
    }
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
