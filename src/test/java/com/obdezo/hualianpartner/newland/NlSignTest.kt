/*
 * Drives the Newland signing screen and the success screen after it. sign() stores drafts and a
 * login rate in SPUtils, opens NlIncomingSignActivity and picks a person, so each test starts from
 * a filled form. One test commits and checks the fields the server received, then checks that only
 * the success screen's back button clears the caches and goes Home. The other checks the rate
 * range, malformed input and a missing field.
 */
package com.obdezo.hualianpartner.newland

import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.ui.HomeActivity
import com.obdezo.hualianpartner.ui.IncomingSuccessActivity
import com.obdezo.hualianpartner.ui.newland.NlIncomingSignActivity
import com.obdezo.hualianpartner.utils.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** N11 (signing and submitting) and N12 (the success screen). */
class NlSignTest : NewlandTest() {
    private fun sign(wcLbnkNo: String = "105138000202", loginRate: String = "0.30"): NlIncomingSignActivity {
        businessDraft()
        SPUtils.saveString("loginRate", loginRate)
        // wcLbnkNo is replaced before the draft is serialised, so a caller can blank just that
        // field, as the rejection test does.
        SPUtils.saveString("nl_qualificationCache", Gson().toJson(qualificationDraft().apply { this.wcLbnkNo = wcLbnkNo }))
        return start(NlIncomingSignActivity::class.java).apply {
            tapRow(R.id.viewPerson)
            choose("城东服务站")
        }
    }

    @Test
    fun theMerchantIsSubmittedWithTheDraftsAndTheSuccessScreenLeadsHome() {
        val screen = sign()
        assertEquals("D+1", screen.view<TextView>(R.id.tvDateMes).text)
        screen.type(R.id.editWechat, "0.45")
        screen.tap(R.id.btCommit)
        // The commit completes asynchronously, so the server's record is read only after the
        // screen has finished.
        waitUntil("the submission") { screen.isFinishing }
        val merchant = server.merchants["newland/mchIn"]!!.last()
        // Only the listed keys are compared, so other request fields can change without failing
        // the test, and the two image fields must equal addresses from server.url rather than
        // local paths.
        assertEquals(mapOf("partner" to "103", "rate" to "0.45", "type" to "2", "legalSettle" to "Y", "stlOac" to "6217000011112222",
            "mccCd" to "5499", "stoeAreaCod" to "130730", "area" to "河北省-张家口市-怀来县", "crpNm" to "张三", "loginname" to "13800000001",
            "idcardFront" to server.url("files/id-front.png"), "bankCard" to server.url("files/card.png")), merchant.filterKeys {
            it in listOf("partner", "rate", "type", "legalSettle", "stlOac", "mccCd", "stoeAreaCod", "area", "crpNm", "loginname", "idcardFront", "bankCard")
        })

        val success = follow(screen, IncomingSuccessActivity::class.java)
        assertEquals("审核结果请前往运营后台查看", success.view<TextView>(R.id.tv_date).text)
        success.onBackPressed()
        assertFalse(success.isFinishing)
        // The cache is seeded with "{}" right before, so the next check proves btnBack empties it
        // rather than that it was never written.
        SPUtils.saveString("nl_manageInfomationCache", "{}")
        success.click(R.id.btnBack)
        assertEquals("", SPUtils.getString("nl_manageInfomationCache") + SPUtils.getString("nl_qualificationCache"))
        follow(success, HomeActivity::class.java)
        assertTrue(success.isFinishing)
    }

    @Test
    fun aRateOutsideMaxOfLoginRateAnd025To060OrAFieldTheStandInRejectsKeepsTheDrafts() {
        // 0.20 is below 0.25, so the hint keeps 0.25 as the lower bound.
        val screen = sign(wcLbnkNo = "", loginRate = "0.20")
        assertEquals("0.25 ～ 0.60保留两位小数", screen.view<EditText>(R.id.editWechat).hint)
        screen.type(R.id.editWechat, "0.2.5")
        assertEquals("", screen.view<EditText>(R.id.editWechat).text.toString())
        for (rate in listOf("0.24", "0.61")) {
            screen.type(R.id.editWechat, rate)
            screen.tap(R.id.btCommit)
            assertEquals("请输入0.25 ～ 0.60保留两位小数", hint())
            answer("确定")
        }
        // 0.25, the lower bound itself, passes the rate check, so the missing wcLbnkNo is what
        // stops the commit.
        screen.type(R.id.editWechat, "0.25")
        screen.tap(R.id.btCommit)
        assertEquals("缺少必填项：wcLbnkNo", hint())
        assertFalse(screen.isFinishing)
        assertTrue(SPUtils.getString("nl_qualificationCache").isNotEmpty())
    }
}
