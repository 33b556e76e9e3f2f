/*
 * Covers the business licence, organisation code and tax registration screens reached from the
 * hub. Licence data read through the businessLicenseOcr endpoint is expected back on the hub's
 * qliEntity. The licence screen refuses an operator name that differs from the stored legal
 * contact and a merchant name containing a company keyword. The organisation code and tax rows
 * appear only after the three-in-one row is answered with the 否 option. reopens therefore makes
 * that choice, fills the screen and restarts it from the hub's next intent to read back what it
 * shows.
 */
package com.obdezo.hualianpartner.allinpay

import android.app.Activity
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.ui.IncomingBusinessLicenseActivity
import com.obdezo.hualianpartner.ui.IncomingOrganizationCodeActivity
import com.obdezo.hualianpartner.ui.TaxdetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The licence, organisation code and tax registration screens of the hub. */
class LicencesTest : AllinpayFlow() {
    @Test
    fun theLicenceIsPhotographedReadAndHandedToTheHub() {
        val ocr = answered("baiduOcr/businessLicenseOcr")
        val hub = hubWithRow(2, R.id.viewBusinessLicense, IncomingBusinessLicenseActivity::class.java) { giveLicence() }
        assertTrue(ocr())
        assertEquals(listOf("92130730MA0A1B2C3D", "怀来县张三花店", "河北省怀来县沙城镇1号", legal, "2040-12-31", true),
            hub.qliEntity.run { listOf(creditCode, merchantName, address, legal, creditCodeExpire, corpbusPic.uploadUrl.isNotEmpty()) })
    }

    @Test
    fun theLicenceHolderMustBeTheContactAndAnIndividualsNameNoCompany() {
        signIn()
        val hub = hubOf(2)
        hub.tap(R.id.viewBusinessLicense)
        // The screen is started with the very intent the hub launched for result, so any extras
        // the hub set reach the activity.
        val screen = start(IncomingBusinessLicenseActivity::class.java, shadowOf(hub).nextStartedActivityForResult.intent)
        screen.giveLicence(legalPerson = "李四")
        assertTrue(dialogTexts().contains("经营者姓名与联系信息中法人姓名不一致，请核对后正确填写"))
        // With the operator name now matching, the refusal that follows can only come from the
        // company keyword in the merchant name.
        screen.fill(R.id.inPersonName, legal)
        screen.fill(R.id.inName, "张三花艺有限公司")
        screen.click(R.id.btCommit)
        assertTrue(dialogTexts().contains("商户名称不能包含“有限公司、有限责任、有限责任公司、公司”关键字"))
        assertFalse(screen.isFinishing)
    }

    /** Fills [row] of a hub without a three-in-one licence through [screen], then reopens it: it shows [values]. */
    private fun <T : Activity> reopens(row: Int, screen: Class<T>, give: T.() -> Unit, shown: T.() -> List<String>, values: List<String>) {
        // before runs on the hub ahead of opening the row; without the 否 choice neither the
        // organisation code row nor the tax row is visible, as the row lists in QualificationTest
        // show.
        val hub = hubWithRow(1, row, screen, before = { tap(R.id.viewThreeCombination); choose("否") }, act = give)
        hub.tap(row)
        // Reopening from the hub's own intent checks that the screen restores the values it handed
        // back instead of starting empty.
        assertEquals(values, start(screen, shadowOf(hub).nextStartedActivityForResult.intent).shown())
    }

    @Test
    fun theOrganisationCodeIsHandedToTheHubAndReopensWithIt() = reopens(R.id.viewOrganizationCode,
        IncomingOrganizationCodeActivity::class.java, { giveOrganisationCode() },
        { listOf(row(R.id.inNumber).editText, row(R.id.inDate).tvRight) }, listOf("MA0A1B2C3", "2040-12-31"))

    @Test
    fun theTaxRegistrationIsHandedToTheHubAndReopensWithIt() = reopens(R.id.viewTaxdetail, TaxdetailActivity::class.java,
        { giveTaxRegistration() }, { listOf(row(R.id.incominTaxregCode).editText, row(R.id.incominTaxcodeExpire).tvRight) },
        listOf("130730MA0A1B2C3", "2040-12-31"))
}
