/*
 * Covers the settlement account screen, reached from the hub with request code 333. settlement()
 * saves the business draft for a subject type and, when a lambda is given, a qualification draft
 * that the lambda edits, then opens the screen. The tests cover card photo with OCR, bank, area
 * and searched branch into a result; the corporate name check; branch paging across a stop and
 * restart; and downloading the authorisation template after a failed try.
 */
package com.obdezo.hualianpartner.newland

import android.content.Intent
import android.os.Environment
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.entity.UploadImageResult
import com.obdezo.hualianpartner.entity.cache.NlQualificationEntity
import com.obdezo.hualianpartner.help.loadMore
import com.obdezo.hualianpartner.ui.newland.NlQualificationActivity
import com.obdezo.hualianpartner.ui.newland.NlSelectBankActivity
import com.obdezo.hualianpartner.ui.newland.NlSettlementInfomationActivity
import com.obdezo.hualianpartner.utils.SPUtils
import java.io.File
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** N8: the settlement account, with the bank, its area and branch from the stand-in. */
class NlSettlementTest : NewlandTest() {
    /** The hub of subject [type], with a qualification [draft] when given, and the settlement screen it opens. */
    private fun settlement(type: Int = 4, draft: (NlQualificationEntity.() -> Unit)? = null): Pair<NlQualificationActivity, NlSettlementInfomationActivity> {
        allowStorageAndCamera()
        businessDraft(type)
        // Type 2 gets a corporate account draft and other types a non-legal one; the lambda edits
        // it before it is saved.
        draft?.let { SPUtils.saveString("nl_qualificationCache", Gson().toJson(qualificationDraft(if (type == 2) "对公账户" else "对私非法人").apply(it))) }
        val hub = start(NlQualificationActivity::class.java)
        // With a draft the screen opens filled and is not fresh, so the ready prompt is not
        // answered.
        return hub to hub.openRow(R.id.viewCorporateSettlementType, NlSettlementInfomationActivity::class.java, 333, fresh = draft == null)
    }

    @Test
    fun cardBankAreaAndSearchedBranchMakeTheAccount() {
        val (hub, screen) = settlement()
        screen.uploadPhoto(R.id.ivBankCard, "baiduOcr/bankCardOcr")
        screen.fill(R.id.incominBankName, "张三")
        screen.fill(R.id.incominBankNum, "6212 2600 0000 1234")
        screen.tapRow(R.id.incominDepositBank)
        choose("中国工商银行")
        screen.tapRow(R.id.incominSubBankAddress)
        choose("北京市", "北京市", "朝阳区")
        screen.tapRow(R.id.incominSubBankName)
        val banks = openForResult(screen, NlSelectBankActivity::class.java, 123)
        // The branch list gets the bank name and the area codes of 北京市-北京市-朝阳区: 110000, 110100 and
        // 110105.
        assertEquals(listOf("中国工商银行", "110000", "110100", "110105"),
            listOf("bankName", "provCode", "cityCode", "areaName").map { banks.intent.getStringExtra(it) })
        searchAndPick(banks, 2, "望京")
        giveBack(banks, screen)
        assertEquals("中国工商银行北京望京支行", screen.rowText(R.id.incominSubBankName))

        screen.tap(R.id.btnConfirm)
        val account = shadowOf(screen).resultIntent
        // The result carries the branch code and the area as a hyphen-joined label.
        assertEquals(listOf("102100000102", "北京市-北京市-朝阳区"),
            listOf(account.getStringExtra("wcLbnkNo"), account.getStringExtra("subBankAddress")))
        giveBack(screen, hub)
        assertEquals("已上传", hub.rowText(R.id.viewCorporateSettlementType))
    }

    @Test
    fun aCorporateAccountGetsNoCardOcrAndMustBearTheMerchantsName() {
        // A blank card photo, plus an account name other than the merchant's, sets up the name
        // check.
        val (_, screen) = settlement(2) { bankName = "王五"; bankCardPic = UploadImageResult("", "") }
        // For a corporate account the photo slot asks for the account opening permit instead of a
        // card.
        assertEquals("拍摄开户许可证", screen.view<TextView>(R.id.tvhint1).text)
        val ocr = server.handled.count { it == "baiduOcr/bankCardOcr" }
        screen.uploadPhoto(R.id.ivBankCard) { screen.view<android.widget.Button>(R.id.btnConfirm).isEnabled }
        // This upload made no bankCardOcr request, so done waits for Confirm to become enabled
        // instead.
        assertEquals(ocr, server.handled.count { it == "baiduOcr/bankCardOcr" })
        screen.tap(R.id.btnConfirm)
        assertEquals("开户名称与商户进件名称不一致", hint())
        answer("确定")
        // The account name must equal the draft's merchantName.
        screen.fill(R.id.incominBankName, "怀来县三哥便利店")
        screen.tap(R.id.btnConfirm)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun moreBranchesComeOnceEvenAfterTheListIsLeftAndResumed() {
        logIn("13800000001", "123456")
        val intent = Intent(app, NlSelectBankActivity::class.java).putExtra("bankName", "中国农业银行")
            .putExtra("provCode", "440000").putExtra("cityCode", "440300").putExtra("areaName", "440305")
        val banks = Robolectric.buildActivity(NlSelectBankActivity::class.java, intent).setup()
        val list = banks.get().view<RecyclerView>(R.id.recyclerTrade)
        // The first page holds 20 branches, and loadMore adds 2, making 22.
        waitUntil("the first page") { list.adapter!!.itemCount == 20 && list.childCount > 0 }
        loadMore(list, banks.get().view(R.id.smartRefreshTrade))
        waitUntil("the second page") { list.adapter!!.itemCount == 22 }
        // Leaving and resuming reloads only the first page, 20 rows, so the two extra branches are
        // not added twice.
        banks.pause().stop().restart().resume()
        waitUntil("the branches from the first page again") { list.adapter!!.itemCount == 20 }
    }

    @Test
    fun aNonLegalAccountDownloadsTheAuthorisationTemplateOnce() {
        val (_, screen) = settlement { }
        val saved = File(Environment.getExternalStorageDirectory(), "hualian/非法人授权委托书（须盖章或手印，结算卡为非法人须提供）.docx")
        // Any copy left by an earlier run is deleted, so the successful click really writes the
        // file.
        saved.delete()
        val link = screen.view<TextView>(R.id.tvDownload).text as Spanned
        // A server that refuses the template (500) fails the download.
        throughProxyAnswering(MockResponse().setResponseCode(500)) {
            // Only this click, inside the block, meets the 500 answer and must report failure.
            link.getSpans(0, link.length, ClickableSpan::class.java).single().onClick(screen.view(R.id.tvDownload))
            assertEquals("下载失败请重试", hint())
        }
        answer("确定")
        link.getSpans(0, link.length, ClickableSpan::class.java).single().onClick(screen.view(R.id.tvDownload))
        assertEquals("下载成功", hint())
        answer("确定")
        // The saved bytes must equal the test resource of the same name under /partnerapi/newland.
        assertTrue(saved.readBytes().contentEquals(javaClass.getResourceAsStream("/partnerapi/newland/${saved.name}")!!.readBytes()))
        link.getSpans(0, link.length, ClickableSpan::class.java).single().onClick(screen.view(R.id.tvDownload))
        // A third click finds the file in place and says it already exists.
        assertEquals("文件已存在，无需下载", hint())
    }
}
