/*
 * Tests SettlementPerInfoActivity, which sends its ID photo to an OCR endpoint that depends on the
 * type extra. The first test reaches it from a hub set to a non-legal private account and the
 * Taiwan permit type. It checks the ID number and both side uploads on qliEntity, then reopens the
 * screen to show confirm disabled by a cleared number. The second starts the screen with type 01
 * and then 04 and expects each to call its own endpoint.
 */
package com.obdezo.hualianpartner.allinpay

import android.content.Intent
import android.view.View
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.ui.SettlementPerInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SettlementPersonTest : AllinpayFlow() {
    @Test
    fun aTaiwanPermitIsReadByItsOcrAndHandedToTheHub() {
        val hub = hubWithRow(2, R.id.viewSettlementCertificatesMessage, SettlementPerInfoActivity::class.java, "对私非法人",
            { tap(R.id.viewSettlementCertificatesType); choose("台湾通行证") }) { giveSettlementPerson("baiduOcr/taiWanOcr") }
        assertEquals(listOf("05", "130730199202021234", true, true),
            hub.qliEntity.run { listOf(stteIdType, settIdNo, settIdFront.uploadUrl.isNotEmpty(), settIdBack.uploadUrl.isNotEmpty()) })
        // reopened, the number cleared: nothing to confirm
        hub.fillRow(R.id.viewSettlementCertificatesMessage, SettlementPerInfoActivity::class.java) {
            assertTrue(view<View>(R.id.btnConfirm).isEnabled)
            fill(R.id.incominCardNum, "")
            assertFalse(view<View>(R.id.btnConfirm).isEnabled)
            click(R.id.ivBack)
        }
    }

    @Test
    fun theOtherIdTypesHaveTheirOwnOcr() {
        signIn()
        // Each type extra is paired with the endpoint its photo should be sent to.
        for ((type, ocr) in listOf("01" to "baiduOcr/idCardOcr", "04" to "baiduOcr/HAOcr")) {
            val screen = start(SettlementPerInfoActivity::class.java, Intent(app, SettlementPerInfoActivity::class.java).putExtra("type", type))
            // A fresh check is set up for each screen before its photo is picked, so each pass
            // checks its own endpoint.
            val read = answered(ocr)
            screen.pickPhoto(R.id.cardIDPositive, read)
            assertTrue(read())
        }
    }
}
