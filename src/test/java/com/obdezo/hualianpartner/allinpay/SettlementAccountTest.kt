/*
 * Tests the settlement-account screens and the bank picker. The corporate test fills
 * CorporateInforActivity from the hub and expects the account and bank fields on qliEntity to be
 * mirrored into their c-prefixed copies. It then reopens the screen and shows next disabled by a
 * cleared name, and also by a new bank or city, each of which resets the branch. The private test
 * downloads the agreement template, fills PrivateInforActivity through card OCR and checks which
 * images were uploaded. It also checks that changing the settlement type resets the row. Other
 * tests cover the permission request before the agreement picker, paging the bank list, and the
 * name and branch checks.
 */
package com.obdezo.hualianpartner.allinpay

import android.Manifest
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.ui.CorporateInforActivity
import com.obdezo.hualianpartner.ui.PrivateInforActivity
import com.obdezo.hualianpartner.ui.SelectBankActivity
import com.obdezo.hualianpartner.utils.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SettlementAccountTest : AllinpayFlow() {
    /**
     * Expected values for accTpStr, acctTp, bankName, bankCode, bankAddr, cnapsName and cnapsNo,
     * in that order.
     */
    private val bank = listOf("借记卡", "00", "中国工商银行", "102", "河北省-张家口市", "中国工商银行张家口沙城支行", "102138000029")

    @Test
    fun aCompanysCorporateAccountIsTakenFromTheStandInsBanksAndBranches() {
        val hub = hubWithRow(1, R.id.viewCorporateSettlementType, CorporateInforActivity::class.java) { giveCorporateAccount() }
        hub.qliEntity.run {
            assertEquals(listOf("张家口张三花艺有限公司", "0407001234567") + bank,
                listOf(acctName, acctId, accTpStr, acctTp, bankName, bankCode, bankAddr, cnapsName, cnapsNo))
            // A corporate account must also copy name, number, bank code and branch code into the
            // c-prefixed fields.
            assertEquals(listOf(acctName, acctId, bankCode, cnapsNo), listOf(cacctName, cacctId, cbankCode, ccnapsNo))
            assertTrue(accountOpenLicensePic.uploadUrl.isNotEmpty())
        }
        // reopened: a cleared name, another bank or another city leaves nothing to go on with
        hub.fillRow(R.id.viewCorporateSettlementType, CorporateInforActivity::class.java) {
            val next = view<View>(R.id.btMInformationNext)
            // Reads the branch label and whether next is enabled together, so both can be checked
            // after each change.
            val branchAndNext = { listOf(row(R.id.incominSubBankName).tvRight, next.isEnabled) }
            assertTrue(next.isEnabled)
            fill(R.id.incominBankName, "")
            assertFalse(next.isEnabled)
            fill(R.id.incominBankName, "张家口张三花艺有限公司")
            tap(R.id.incominDepositBank)
            answer(this, SelectBankActivity::class.java) { pickRow("中国农业银行") }
            // A new bank resets the branch to its placeholder and keeps next disabled until a
            // branch is chosen again.
            assertEquals(listOf("请选择", false), branchAndNext())
            tap(R.id.incominSubBankName)
            answer(this, SelectBankActivity::class.java) { pickRow("中国农业银行怀来县支行") }
            assertEquals(listOf("中国农业银行怀来县支行", true), branchAndNext())
            // choose takes the province and then the city; changing the city resets the branch
            // just as a new bank does.
            tap(R.id.incominSubBankAddress); choose("河北省", "石家庄市")
            assertEquals(listOf("请选择", false), branchAndNext())
            click(R.id.ivBack)
        }
    }

    @Test
    fun aNonLegalPrivateAccountComesWithTheAgreementWhoseTemplateDownloads() {
        val ocr = answered("baiduOcr/bankCardOcr")
        val hub = hubWithRow(2, R.id.viePrivateSettlementType, PrivateInforActivity::class.java, "对私非法人") {
            val link = view<TextView>(R.id.tvDownload)
            (link.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }.single().onClick(link)
            waitUntil("the template") { dialogTexts().contains("下载成功") }
            // The account name row is prefilled with the legal contact name before anything is
            // typed.
            assertEquals(legal, row(R.id.incominBankName).editText)
            givePrivateAccount()
        }
        assertTrue(ocr())
        hub.qliEntity.run {
            assertEquals(listOf("张三", "6222020409001234567") + bank, listOf(acctName, acctId, accTpStr, acctTp, bankName, bankCode, bankAddr, cnapsName, cnapsNo))
            // For a non-legal account only the settlement card and the agreement are uploaded; the
            // legal person's card stays empty.
            assertEquals(listOf(true, true, false), listOf(settBankCardPic, farmOutAgreement, legalBankCardPic).map { it.uploadUrl.isNotEmpty() })
        }

        // reopened, the card number cleared: nothing to confirm
        hub.fillRow(R.id.viePrivateSettlementType, PrivateInforActivity::class.java) {
            assertTrue(view<View>(R.id.btnConfirm).isEnabled)
            fill(R.id.incominBankNum, "")
            assertFalse(view<View>(R.id.btnConfirm).isEnabled)
            click(R.id.ivBack)
        }

        hub.tap(R.id.viewSettlementType); choose("对私法人")
        // Switching the settlement type sends the filled private row back to its not-uploaded
        // label and clears acctName.
        assertEquals(listOf("未上传", ""), listOf(hub.row(R.id.viePrivateSettlementType).tvRight, hub.qliEntity.acctName))
    }

    @Test
    fun theAgreementPickerWaitsForTheStorageAndCameraPermissions() {
        logIn("13800000001", "123456")
        val screen = start(PrivateInforActivity::class.java, Intent(app, PrivateInforActivity::class.java).putExtra("type", "2"))
        screen.click(R.id.cardMove)
        // the tap asks the system for the permissions; the picker waits for the answer
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(screen).nextStartedActivityForResult.intent.action)
        val asked = shadowOf(screen).lastRequestedPermission
        assertTrue(asked.requestedPermissions.toList().containsAll(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)))
        allowStorageAndCamera()
        // An IntArray of zeros reports every permission granted, since PERMISSION_GRANTED is 0.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        pickImage(screen)
        // The upload's completion is seen on fileUrl2's request URL.
        waitUntil("the upload") { screen.fileUrl2.requestUrl.isNotEmpty() }
    }

    @Test
    fun theBanksComePageByPage() {
        signIn()
        pageThrough(SelectBankActivity::class.java, 22)
    }

    @Test
    fun theAccountNameMustBeTheContactAndABranchNeedsBankAndCityFirst() {
        signIn()
        SPUtils.saveString("legal", legal)
        val screen = start(PrivateInforActivity::class.java, Intent(app, PrivateInforActivity::class.java).putExtra("type", "1"))
        // Tapping the branch before a bank and a city are chosen only shows the choose-first
        // message.
        screen.tap(R.id.incominSubBankName)
        assertTrue(dialogTexts().contains("请先选择银行和省市"))
        screen.fill(R.id.incominBankName, "李四")
        screen.givePrivateAccount(agreement = false)
        // The account name differs from the stored legal name, so the mismatch message appears and
        // the screen stays open.
        assertTrue(dialogTexts().contains("开户名称与联系信息中法人姓名不一致，请核对后正确填写"))
        assertFalse(screen.isFinishing)
    }
}
