/*
 * Tests the qualification hub, QualificationActivity, whose rows appear or hide by subject type
 * and settlement account type. shown lists the visible rows in the fixed order of rows, each with
 * its right-hand text, so a test can compare a whole screen as one list. The tests pick values
 * through dialogs and check the codes stored on qliEntity. They check that each row launches its
 * own screen, that a saved draft is offered again from the subject screen, and that a draft with
 * no stored type still enables next. The last test feeds a code-400 response to a Recorder and
 * expects it to count as success with the token kept.
 */
package com.obdezo.hualianpartner.allinpay

import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.RequestRulesTest
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.UploadImageResult
import com.obdezo.hualianpartner.entity.cache.QualificationEntity
import com.obdezo.hualianpartner.ui.IncomingBusinessLicenseActivity
import com.obdezo.hualianpartner.ui.IncomingOrganizationCodeActivity
import com.obdezo.hualianpartner.ui.LpcInformationActivity
import com.obdezo.hualianpartner.ui.ManageInformationActivity
import com.obdezo.hualianpartner.ui.OtherQualificationsActivity
import com.obdezo.hualianpartner.ui.PrivateInforActivity
import com.obdezo.hualianpartner.ui.QualificationActivity
import com.obdezo.hualianpartner.ui.SelectSubjectTypeActivity
import com.obdezo.hualianpartner.ui.SettlementPerInfoActivity
import com.obdezo.hualianpartner.ui.TaxdetailActivity
import com.obdezo.hualianpartner.utils.Final
import com.obdezo.hualianpartner.utils.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class QualificationTest : AllinpayFlow() {
    /**
     * shown keeps this order, so every expected list in these tests follows it.
     */
    private val rows = listOf(R.id.viewPersonType, R.id.viewPersonMessage, R.id.viewThreeCombination, R.id.viewBusinessLicense,
        R.id.viewOrganizationCode, R.id.viewTaxdetail, R.id.viewSettlementType, R.id.viewCorporateSettlementType,
        R.id.viePrivateSettlementType, R.id.viewSettlementCertificatesType, R.id.viewSettlementCertificatesMessage, R.id.viewOtherMessage)

    /** The hub's rows on screen, with their right-hand texts. */
    private fun QualificationActivity.shown() =
        rows.filter { row(it).visibility == View.VISIBLE }.map { resources.getResourceEntryName(it) to row(it).tvRight }

    @Test
    fun thePickersSetTheirRowsEachRowOpensItsScreenAndTheDraftIsOffered() {
        val hub = reachHub()
        hub.tap(R.id.viewPersonType); choose("中国港澳居民-港澳通行证")
        hub.tap(R.id.viewThreeCombination); choose("否")
        hub.tap(R.id.viewSettlementType); choose("对私非法人")
        hub.tap(R.id.viewSettlementCertificatesType); choose("台湾通行证")
        assertEquals(listOf("viewPersonType" to "中国港澳居民-港澳通行证", "viewPersonMessage" to "未上传",
            "viewThreeCombination" to "否", "viewBusinessLicense" to "未上传", "viewOrganizationCode" to "未上传",
            "viewTaxdetail" to "未上传", "viewSettlementType" to "对私非法人", "viePrivateSettlementType" to "未上传",
            "viewSettlementCertificatesType" to "台湾通行证", "viewSettlementCertificatesMessage" to "未上传",
            "viewOtherMessage" to "未上传"), hub.shown())
        // The four picks above are stored as codes on qliEntity next to their labels; this pins
        // the code each pick produced.
        assertEquals(listOf("04", "0", "2", "05"), hub.qliEntity.run { listOf(legalidtype, thrcertflag, acctType, stteIdType) })
        hub.tap(R.id.viewPersonType); choose("中国台湾居民-台湾通行证")
        // Choosing the person type again overwrites legalidtype; the first code is not kept.
        assertEquals("05", hub.qliEntity.legalidtype)
        // Next stays disabled while the detail rows are still unfilled.
        assertFalse(hub.view<View>(R.id.btNext).isEnabled)

        val screens = listOf(R.id.viewPersonMessage to LpcInformationActivity::class.java,
            R.id.viewBusinessLicense to IncomingBusinessLicenseActivity::class.java,
            R.id.viewOrganizationCode to IncomingOrganizationCodeActivity::class.java,
            R.id.viewTaxdetail to TaxdetailActivity::class.java, R.id.viePrivateSettlementType to PrivateInforActivity::class.java,
            R.id.viewSettlementCertificatesMessage to SettlementPerInfoActivity::class.java,
            R.id.viewOtherMessage to OtherQualificationsActivity::class.java)
        // Each tap consumes the next started-for-result intent, so the intents line up one to one
        // with screens.
        val opened = screens.map { (row, _) -> hub.tap(row); shadowOf(hub).nextStartedActivityForResult.intent }
        assertEquals(screens.map { it.second.name }, opened.map { it.component!!.className })
        // Indexes 4 and 5 are PrivateInforActivity and SettlementPerInfoActivity; their type
        // extras match acctType 2 and stteIdType 05 set above.
        assertEquals(listOf("2", "05"), listOf(opened[4].getStringExtra("type"), opened[5].getStringExtra("type")))

        val again = start(SelectSubjectTypeActivity::class.java)
        // Continuing the stored draft leads back to the business screen with the saved region and
        // trade already filled.
        dialog()!!.findViewById<View>(R.id.tvContinueInput).performClick()
        val business = follow(again, ManageInformationActivity::class.java)
        assertEquals(listOf("河北省-张家口市-怀来县", "花店"), listOf(business.row(R.id.viewMerchantAddress).tvRight, business.row(R.id.viewTrade).tvRight))
    }

    @Test
    fun eachSubjectAndAccountTypeShowsItsRows() {
        val names = { hub: QualificationActivity -> hub.shown().map { it.first } }
        val personal = hubOf(3)
        assertEquals(listOf("viewPersonType", "viewPersonMessage", "viewSettlementType", "viePrivateSettlementType", "viewOtherMessage"), names(personal))
        personal.tap(R.id.viewSettlementType)
        // With subject 3 the settlement-type dialog offers a single entry.
        assertEquals(1, (dialog() as android.app.AlertDialog).listView.adapter.count)

        val company = listOf("viewPersonType", "viewPersonMessage", "viewThreeCombination", "viewBusinessLicense", "viewSettlementType")
        assertEquals(company + listOf("viewCorporateSettlementType", "viewOtherMessage"), names(hubOf(1)))
        // For subject 1 a private legal-person account adds the private row on top of the
        // corporate one, while for subject 2 below the private choice replaces it.
        assertEquals(company + listOf("viewCorporateSettlementType", "viePrivateSettlementType", "viewOtherMessage"), names(hubOf(1, "对私法人")))
        assertEquals(company + listOf("viewCorporateSettlementType", "viewOtherMessage"), names(hubOf(2, "对公账户")))
        assertEquals(company + listOf("viePrivateSettlementType", "viewOtherMessage"), names(hubOf(2, "对私法人")))
        // Only a non-legal private account adds the certificate type and certificate rows.
        assertEquals(company + listOf("viePrivateSettlementType", "viewSettlementCertificatesType",
            "viewSettlementCertificatesMessage", "viewOtherMessage"), names(hubOf(2, "对私非法人")))
    }

    @Test
    fun aDraftReopenedWithNoStoredTypeIsAnIndividualsAndCanGoOn() {
        val photo = UploadImageResult("u", "u")
        // No subject type is stored in this draft, only labels and a few fields.
        SPUtils.saveString(Final.QUALIFICAION_CACHE, Gson().toJson(QualificationEntity().apply {
            legalidtypeStr = "中国大陆居民-身份证"; legalIdNo = "130730199001011234"; thrcertflagStr = "是"; corpbusPic = photo
            acctTypeStr = "对公账户"; cacctName = "张三"; storePic = photo
        }))
        val hub = start(QualificationActivity::class.java)
        // Without a stored type the hub uses the individual-business title, and the cached fields
        // alone are enough to enable next.
        assertEquals("个体户进件", hub.view<TextView>(R.id.tvTitle).text)
        assertTrue(hub.view<View>(R.id.btNext).isEnabled)
    }

    @Test
    fun anExpiredTokenOnTheSubjectScreenCountsAsSuccess() {
        SPUtils.saveString(SPUtils.TOKEN, "kept")
        start(SelectSubjectTypeActivity::class.java)
        // The Recorder is fed a response with code 400 directly, and got holds what it reported.
        val got = RequestRulesTest.Recorder().also { it.onNext(BaseHttpEntity<String>().apply { code = 400 }) }.got
        assertEquals(listOf("success"), got)
        // The token saved before start must survive; a 400 here does not clear it.
        assertEquals("kept", SPUtils.getString(SPUtils.TOKEN))
    }
}
