/*
 * Tests the qualification hub with a full non-legal draft. Each row must open its screen with its
 * request code and pass a draft field as a string extra. Next must write the draft back to
 * nl_qualificationCache and go on to the signing screen. The second test switches the settlement
 * type and checks that the settlement data is dropped, the settler row appears, Next is disabled,
 * and that row asks for settlement info first.
 */
package com.obdezo.hualianpartner.newland

import android.view.View
import android.widget.Button
import com.google.gson.Gson
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.ui.newland.NlBusinessLicenseActivity
import com.obdezo.hualianpartner.ui.newland.NlIncomingSignActivity
import com.obdezo.hualianpartner.ui.newland.NlLpcInformationActivity
import com.obdezo.hualianpartner.ui.newland.NlOtherQualificationsActivity
import com.obdezo.hualianpartner.ui.newland.NlQualificationActivity
import com.obdezo.hualianpartner.ui.newland.NlSettlementInfomationActivity
import com.obdezo.hualianpartner.ui.newland.NlSettlementPapersActivity
import com.obdezo.hualianpartner.utils.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** N5: the qualification hub. */
class NlQualificationTest : NewlandTest() {
    @Test
    fun eachRowOpensItsScreenWithTheDraftAndNextSavesIt() {
        businessDraft()
        val saved = Gson().toJson(qualificationDraft("对私非法人"))
        SPUtils.saveString("nl_qualificationCache", saved)
        val hub = start(NlQualificationActivity::class.java)
        // Each entry holds row id, screen class, request code and one extra key-value pair;
        // destructuring a List gives untyped parts, hence the casts below.
        for ((row, screen, code, extra) in listOf(
            listOf(R.id.viewPersonMessage, NlLpcInformationActivity::class.java, 111, "legalIdNo" to "130730199001011234"),
            listOf(R.id.viewBusinessLicense, NlBusinessLicenseActivity::class.java, 222, "creditCode" to "91130730MA0A0B0C0D"),
            listOf(R.id.viewCorporateSettlementType, NlSettlementInfomationActivity::class.java, 333, "bankName" to "李四"),
            listOf(R.id.viewSettlement, NlSettlementPapersActivity::class.java, 444, "crpLegalIdNo" to "130730199202022345"),
            listOf(R.id.viewOtherMessage, NlOtherQualificationsActivity::class.java, 555, "otherImg4" to "{\"requestUrl\":\"${server.url("files/indoor.png")}\",\"uploadUrl\":\"${server.url("files/indoor.png")}\"}"))) {
            hub.tapRow(row as Int)
            val opened = shadowOf(hub).nextStartedActivityForResult
            val (key, value) = extra as Pair<*, *>
            assertEquals(listOf((screen as Class<*>).name, code, value), listOf(opened.intent.component!!.className, opened.requestCode, opened.intent.getStringExtra(key as String)))
        }
        // Clearing the cache first proves that Next writes the hub's own draft, which must equal
        // the one loaded.
        SPUtils.saveString("nl_qualificationCache", "")
        hub.tap(R.id.btNext)
        assertEquals(saved, SPUtils.getString("nl_qualificationCache"))
        follow(hub, NlIncomingSignActivity::class.java)
    }

    @Test
    fun anotherSettlementTypeClearsTheSettlementData() {
        businessDraft()
        SPUtils.saveString("nl_qualificationCache", Gson().toJson(qualificationDraft()))
        val hub = start(NlQualificationActivity::class.java)
        hub.tapRow(R.id.viewSettlementType)
        choose("对私法人")
        // Picking the same type again keeps the uploaded settlement data.
        assertEquals("已上传", hub.rowText(R.id.viewCorporateSettlementType))
        hub.tapRow(R.id.viewSettlementType)
        // A different type resets the settlement to 未上传 and shows the settler ID row.
        choose("对私非法人")
        assertEquals(View.VISIBLE, hub.view<View>(R.id.viewSettlement).visibility)
        assertEquals("未上传", hub.rowText(R.id.viewCorporateSettlementType))
        assertFalse(hub.view<Button>(R.id.btNext).isEnabled)
        hub.tapRow(R.id.viewSettlement)
        assertEquals("请先上传结算信息", hint())
    }
}
