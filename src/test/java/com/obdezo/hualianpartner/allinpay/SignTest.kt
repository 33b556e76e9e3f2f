/*
 * Tests the signing screen, IncomingSignActivity, which submits the merchant. The first test fills
 * every row of a hub, saves it and signs with a rate. It then checks the fields server recorded
 * under allin/mchIn and that the otherFile zip holds each image's uploaded bytes as name.png. The
 * second checks the rate bounds, the server's refusal of a missing field, and that a second
 * merchant's zip holds only its own image. The third shows an image that cannot be downloaded
 * stopping with a message, the same screen succeeding once the file exists, and a draft with no
 * images being refused.
 */
package com.obdezo.hualianpartner.allinpay

import android.view.View
import com.google.gson.Gson
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.entity.UploadImageResult
import com.obdezo.hualianpartner.entity.cache.ManageInformationEntity
import com.obdezo.hualianpartner.entity.cache.QualificationEntity
import com.obdezo.hualianpartner.ui.IncomingBusinessLicenseActivity
import com.obdezo.hualianpartner.ui.IncomingOrganizationCodeActivity
import com.obdezo.hualianpartner.ui.IncomingSignActivity
import com.obdezo.hualianpartner.ui.IncomingSuccessActivity
import com.obdezo.hualianpartner.ui.LpcInformationActivity
import com.obdezo.hualianpartner.ui.OtherQualificationsActivity
import com.obdezo.hualianpartner.ui.PrivateInforActivity
import com.obdezo.hualianpartner.ui.SettlementPerInfoActivity
import com.obdezo.hualianpartner.ui.TaxdetailActivity
import com.obdezo.hualianpartner.utils.Final
import com.obdezo.hualianpartner.utils.SPUtils
import java.util.zip.ZipInputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SignTest : AllinpayFlow() {
    private val success = IncomingSuccessActivity::class.java.name
    /**
     * Looks up an upload by the file name after the last slash, the key server.uploads uses; !!
     * fails the test when that URL was never uploaded.
     */
    private fun bytes(url: String) = server.uploads[url.substringAfterLast('/')]!!

    @Test
    fun everyRowFilledFromTheHubIsSubmittedWithItsImagesZipped() {
        val hub = reachHub()
        hub.tap(R.id.viewThreeCombination); choose("否")
        hub.tap(R.id.viewSettlementType); choose("对私非法人")
        hub.fillRow(R.id.viewPersonMessage, LpcInformationActivity::class.java) { giveLegalPerson() }
        hub.fillRow(R.id.viewBusinessLicense, IncomingBusinessLicenseActivity::class.java) { giveLicence() }
        hub.fillRow(R.id.viewOrganizationCode, IncomingOrganizationCodeActivity::class.java) { giveOrganisationCode() }
        hub.fillRow(R.id.viewTaxdetail, TaxdetailActivity::class.java) { giveTaxRegistration() }
        hub.fillRow(R.id.viePrivateSettlementType, PrivateInforActivity::class.java) { givePrivateAccount() }
        hub.fillRow(R.id.viewSettlementCertificatesMessage, SettlementPerInfoActivity::class.java) { giveSettlementPerson("baiduOcr/idCardOcr") }
        hub.fillRow(R.id.viewOtherMessage, OtherQualificationsActivity::class.java) { giveOtherPhotos() }
        assertTrue(hub.view<View>(R.id.btNext).isEnabled)
        hub.click(R.id.btNext)
        // Next stores the hub's qliEntity as JSON, so the cache must equal a fresh Gson encoding
        // of it.
        assertEquals(Gson().toJson(hub.qliEntity), SPUtils.getString(Final.QUALIFICAION_CACHE))

        val sign = follow(hub, IncomingSignActivity::class.java)
        bindDownloader()
        sign.sign("0.38")
        waitAsTimePasses("the submission") { shadowOf(sign).peekNextStartedActivity()?.component?.className == success }
        // last() takes the most recent submission recorded for that endpoint.
        val merchant = server.merchants["allin/mchIn"]!!.last()
        // Each expected value lines up with the parameter name at the same index below, for
        // example 0.38 for both feerate501 and feerate511.
        assertEquals(listOf("怀来县张三花店", "花店-5992", "河北省-张家口市-怀来县", "0", "2", "0.38", "0.38", "103", "城东服务站", phone),
            listOf("merchantName", "mccId", "area", "thrcertFlag", "acctType", "feerate501", "feerate511", "partnerId", "busconactPerson",
                "loginAccount").map { merchant[it] })
        val zip = ZipInputStream(bytes(merchant["otherFile"]!!).inputStream())
        // generateSequence stops when nextEntry returns null, and readBytes reads only the current
        // entry because ZipInputStream ends each read at the entry boundary.
        val zipped = generateSequence { zip.nextEntry }.associate { it.name to zip.readBytes().toList() }
        val images = hub.qliEntity.run { mapOf("farmOutAgreement" to farmOutAgreement, "settBankCardPic" to settBankCardPic,
            "organPic" to organPic, "settIdFront" to settIdFront, "settIdBack" to settIdBack) }
        // Map equality demands exactly these five entries, each named after its field plus .png
        // and matching its upload byte for byte.
        assertEquals(images.map { (name, image) -> "$name.png" to bytes(image.uploadUrl).toList() }.toMap(), zipped)
    }

    @Test
    fun theRateIsBoundedByTheLoginRateAndAMissingFieldIsRefusedByTheStandIn() {
        signIn()
        // Two images are put into server.uploads, and each is wrapped as an upload result whose
        // URL points at it.
        val (front, back) = listOf("front.png", "back.png").map { name ->
            server.uploads[name] = photo(name).readBytes()
            server.url("files/$name").let { UploadImageResult(it, it) }
        }
        SPUtils.saveString(Final.MANAGE_INFORMATIONCACHE, Gson().toJson(ManageInformationEntity().apply { comproperty = "3" }))
        SPUtils.saveString(Final.QUALIFICAION_CACHE, Gson().toJson(QualificationEntity().apply { settIdFront = front; settIdBack = back }))
        val sign = start(IncomingSignActivity::class.java)
        bindDownloader()
        sign.sign("0.29")
        // 0.29 is below the lower bound of 0.30 in the message, so nothing is sent.
        assertTrue(dialogTexts().contains("请输入0.30 ～ 0.60保留两位小数"))

        // 0.60 is the upper bound and is accepted, so the request reaches server, which refuses it
        // for the missing merchantName.
        sign.type(R.id.editWechat, "0.60")
        sign.click(R.id.btCommit)
        waitAsTimePasses("the refusal") { dialogTexts().contains("缺少必填项：merchantName") }
        assertNotEquals(success, shadowOf(sign).peekNextStartedActivity()?.component?.className)

        // The next merchant's zip holds its own images alone.
        SPUtils.saveString(Final.QUALIFICAION_CACHE, Gson().toJson(QualificationEntity().apply { settIdFront = front }))
        // The zips already uploaded are noted so the new one can be picked out by name.
        val zips = server.uploads.keys.filter { it.endsWith(".zip") }
        val next = start(IncomingSignActivity::class.java)
        next.sign("0.60")
        waitAsTimePasses("the second refusal") { dialogTexts().contains("缺少必填项：merchantName") }
        // single requires exactly one new zip from this second submission.
        val zip = ZipInputStream(server.uploads.entries.single { it.key.endsWith(".zip") && it.key !in zips }.value.inputStream())
        // This draft sets only settIdFront, so the first merchant's back image must not carry
        // over.
        assertEquals(listOf("settIdFront.png"), generateSequence { zip.nextEntry }.map { it.name }.toList())
    }

    @Test
    fun anImageThatCannotBeDownloadedOrNoImageAtAllStopsTheSubmissionWithAMessage() {
        signIn()
        SPUtils.saveString(Final.MANAGE_INFORMATIONCACHE, Gson().toJson(ManageInformationEntity().apply { comproperty = "3" }))
        val later = server.url("files/later.png").let { UploadImageResult(it, it) }
        // later.png gets a URL but no bytes, so downloading it fails.
        SPUtils.saveString(Final.QUALIFICAION_CACHE, Gson().toJson(QualificationEntity().apply { settIdFront = later }))
        val sign = start(IncomingSignActivity::class.java)
        bindDownloader()
        sign.sign("0.60")
        waitAsTimePasses("the failure") { dialogTexts().contains("图片下载失败,请稍后重试") }

        // Once the image is there, the same screen submits it.
        server.uploads["later.png"] = photo("later.png").readBytes()
        sign.click(R.id.btCommit)
        waitAsTimePasses("the refusal") { dialogTexts().contains("缺少必填项：merchantName") }

        // An empty QualificationEntity has no images at all, which yields a different message from
        // a failed download.
        SPUtils.saveString(Final.QUALIFICAION_CACHE, Gson().toJson(QualificationEntity()))
        start(IncomingSignActivity::class.java).sign("0.60")
        waitAsTimePasses("the hint") { dialogTexts().contains("证件图片未上传,请检查资质信息") }
    }
}
