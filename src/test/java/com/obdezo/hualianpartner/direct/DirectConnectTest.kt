/*
 * Drives the direct-connect onboarding screens through the DirectFlow helpers: subject type,
 * contact with an SMS code, basic information, Alipay signing, WeChat signing and bank branch
 * search. Every test first allows storage and camera and logs in, then taps only views that are
 * shown and enabled. A hidden or disabled target therefore fails the step instead of being clicked
 * anyway. Screens pass data forward through dc_-prefixed SharedPreferences keys and Gson drafts.
 * The tests either seed these with draftsUpToWeChat or read them back after a screen moves on.
 * Server effects are checked through the fake server's recorded SMS codes, handled paths and
 * stored merchants.
 */
package com.obdezo.hualianpartner.direct

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.custom.IncomingView
import com.obdezo.hualianpartner.entity.cache.DcAliSignEntity
import com.obdezo.hualianpartner.entity.cache.DcBasicInfoEntity
import com.obdezo.hualianpartner.ui.IncomingSuccessActivity
import com.obdezo.hualianpartner.ui.directconnect.DCAliSignActivity
import com.obdezo.hualianpartner.ui.directconnect.DCBasicInfoActivity
import com.obdezo.hualianpartner.ui.directconnect.DCIncomingContactInfoActivity
import com.obdezo.hualianpartner.ui.directconnect.DCSelectBankActivity
import com.obdezo.hualianpartner.ui.directconnect.DCSelectSubjectTypeActivity
import com.obdezo.hualianpartner.ui.directconnect.DCWxSigningActivity
import com.obdezo.hualianpartner.utils.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class DirectConnectTest : DirectFlow() {
    @Test
    fun theSubjectTypeIsStoredForTheFlow() {
        allowStorageAndCamera()
        logIn("13900000002", "654321")
        val subject = start(DCSelectSubjectTypeActivity::class.java)
        // The individual card stores subject type 2 under dc_incomeing_type, and the next screen's
        // title must match that type.
        subject.tap(R.id.conIndividual)
        tap(dialog()!!.findViewById(R.id.tv_ok))
        assertEquals(2, SPUtils.getInt("dc_incomeing_type", 0))
        assertEquals("个体工商户进件", follow(subject, DCIncomingContactInfoActivity::class.java).view<TextView>(R.id.tvTitle).text)
    }

    @Test
    fun withoutPermissionOnlyAHintShows() {
        allowStorageAndCamera()
        // These credentials belong to an account without operation rights.
        logIn("13700000003", "111111")
        val subject = start(DCSelectSubjectTypeActivity::class.java)
        subject.tap(R.id.conCompany)
        assertTrue(dialogTexts().contains("该账号暂无操作权限"))
        assertNull(shadowOf(subject).nextStartedActivity)
    }

    @Test
    fun aDraftIsOfferedToResumeOrGiveUp() {
        allowStorageAndCamera()
        logIn("13900000002", "654321")
        // Seeds the contact plus the basic-info and Alipay drafts, so the subject screen offers to
        // resume with the saved name and phone.
        draftsUpToWeChat(1)
        val subject = start(DCSelectSubjectTypeActivity::class.java)
        assertTrue(dialogTexts().containsAll(listOf("张三", "13912345678")))
        // tvContinueInput resumes the draft, which leads to the basic-info screen.
        tap(dialog()!!.findViewById(R.id.tvContinueInput))
        follow(subject, DCBasicInfoActivity::class.java)

        start(DCSelectSubjectTypeActivity::class.java)
        // tvLeft gives the draft up; joining the two caches gives "" only when both are empty.
        tap(dialog()!!.findViewById(R.id.tvLeft))
        assertEquals("", SPUtils.getString("dc_basicinfo_cache") + SPUtils.getString("dc_alisign_cache"))
    }

    @Test
    fun theContactIsCheckedBySmsAndSaved() {
        allowStorageAndCamera()
        logIn("13900000002", "654321")
        val contact = start(DCIncomingContactInfoActivity::class.java)
        contact.type(R.id.editName, "张三")
        contact.type(R.id.editPhone, "13912345678")
        contact.type(R.id.editEmail, "zhangsan@example.com")
        contact.tap(R.id.tvSendSms)
        // The code is taken from what the fake server recorded as sent, once the loading dialog
        // has closed.
        waitUntil("the SMS code") { server.sentCodes["13912345678"] != null && dialog() == null }
        contact.type(R.id.editWechat, server.sentCodes["13912345678"]!!)
        contact.tap(R.id.btCommit)
        // Commit sends a request first, so the next screen is awaited rather than expected at
        // once.
        followOnceStarted(contact, DCBasicInfoActivity::class.java)
        assertEquals(listOf("张三", "13912345678", "zhangsan@example.com"),
            listOf("dc_legal", "dc_servicePhone", "dc_email").map { SPUtils.getString(it) })
    }

    @Test
    fun theBasicInfoIsSavedAsADraft() {
        allowStorageAndCamera()
        logIn("13900000002", "654321")
        // Type 2 makes the screen apply the individual-business name rule checked below.
        SPUtils.saveInt("dc_incomeing_type", 2)
        val basic = start(DCBasicInfoActivity::class.java)
        basic.fill(R.id.viewMerchantName, "示例便利店有限公司")
        basic.fill(R.id.viewMerchantshortName, "示例便利店")
        basic.fill(R.id.viewDetailAddress, "沙城镇示例路1号")
        basic.row(R.id.viewMerchantAddress)
        // choose takes the picker levels in order: province, city, county.
        choose("河北省", "张家口市", "怀来县")
        basic.row(R.id.viewAscription)
        choose("城东服务站")
        upload(basic, R.id.ivStore) { basic.storeIsUpload }
        upload(basic, R.id.ivPhoto) { basic.storeInIsUpload }
        // A name ending in 有限公司 is refused for type 2 with the hint below, and no screen opens.
        basic.tap(R.id.btMInformationNext)
        assertTrue(dialogTexts().contains("个体户工商户进件，商户名称不能以公司结尾"))

        basic.fill(R.id.viewMerchantName, "张三便利店")
        basic.tap(R.id.btMInformationNext)
        follow(basic, DCAliSignActivity::class.java)
        val draft = Gson().fromJson(SPUtils.getString("dc_basicinfo_cache"), DcBasicInfoEntity::class.java)
        // The draft joins the chosen area with "-" and stores the resolved area code, the id of
        // the picked station and the second photo's upload URL.
        assertEquals(listOf("张三便利店", "河北省-张家口市-怀来县", "130730", "103", basic.storeInPic.uploadUrl),
            listOf(draft.fullname, draft.area, draft.areaCode, draft.partnerId, draft.storeInPic.uploadUrl))
    }

    /**
     * True only while the image still shows the empty-slot drawable, matched by the resource id it
     * was created from; a null drawable counts as false.
     */
    private fun Activity.showsPlaceholder(id: Int) =
        view<ImageView>(id).drawable?.let { shadowOf(it).createdFromResId } == R.mipmap.app_incoming_business_choose_bg

    @Test
    fun theAlipaySigningNeedsTheLicenceTheSpecialPhotoAndARateWithinBounds() {
        allowStorageAndCamera()
        logIn("13900000002", "654321")
        SPUtils.saveInt("dc_incomeing_type", 3)
        val ali = start(DCAliSignActivity::class.java)
        val next = ali.view<View>(R.id.btMInformationNext)
        ali.fill(R.id.viewAliAccount, "shop@example.com")
        ali.row(R.id.viewMerchantAddress)
        choose("餐饮")
        ali.row(R.id.viewAscription)
        choose("美食", "中餐")
        // ocr = true also waits for the licence OCR dialog to close, and the server must have
        // handled the OCR request.
        upload(ali, R.id.ivStore, ocr = true) { ali.storeIsUpload }
        assertTrue(server.handled.contains("baiduOcr/businessLicenseOcr"))
        ali.fill(R.id.viewBussinessNum, "92130730MA0000001X")
        ali.row(R.id.viewDateType)
        choose("长期有效")
        ali.fill(R.id.viewSetting, "3.01")
        // The rate 3.01 is outside the allowed range, yet the button is enabled: the range is only
        // checked on submit.
        assertTrue(next.isEnabled)
        ali.row(R.id.viewDateType)
        // Switching to a non-long-term validity turns the button off.
        choose("非长期有效")
        assertFalse(next.isEnabled)
        ali.row(R.id.viewDateType)
        choose("长期有效")
        // Deleting the licence photo turns the button off until a new one is uploaded.
        ali.deletePhoto(R.id.ivStore)
        assertFalse(next.isEnabled)
        upload(ali, R.id.ivStore, ocr = true) { ali.storeIsUpload }
        // Re-upload from the preview, then cancel the picker; the licence must still count as
        // missing, so the button stays off.
        ali.tap(R.id.ivStore)
        check(shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tvAgainUpload).performClick())
        ali.awaitPicker()
        shadowOf(ali).receiveResult(shadowOf(ali).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertFalse(next.isEnabled)
        upload(ali, R.id.ivStore, ocr = true) { ali.storeIsUpload }

        // With the 酒吧 category, the button stays off until the ivPhoto special photo is also
        // uploaded.
        ali.row(R.id.viewAscription)
        choose("美食", "酒吧")
        assertFalse(next.isEnabled)
        upload(ali, R.id.ivPhoto) { ali.storeInIsUpload }
        val photos = listOf(R.id.ivStore, R.id.ivPhoto)
        // Images load asynchronously, so the test waits until both slots show a real picture
        // instead of the placeholder.
        waitUntil("the photos") { photos.all { ali.view<ImageView>(it).drawable != null && !ali.showsPlaceholder(it) } }
        ali.deletePhoto(R.id.ivPhoto)
        assertFalse(next.isEnabled)
        // Deleting ivPhoto brings back only its own placeholder; the licence image stays.
        assertEquals(listOf(false, true), photos.map { ali.showsPlaceholder(it) })
        upload(ali, R.id.ivPhoto) { ali.storeInIsUpload }
        ali.tap(R.id.btMInformationNext)
        // 3.01 is above the upper bound of 3, so submit shows the range hint.
        assertTrue(dialogTexts().contains("服务费率在0.38~3之间"))
        dialog()!!.dismiss()
        // The user types "0." and deletes the 0, as the rate box refuses a leading ".".
        ali.view<IncomingView>(R.id.viewSetting).findViewById<EditText>(R.id.editRight).apply { setText(""); setText("0."); text.delete(0, 1) }
        // The field holds a lone ".", which must also get the range hint on submit.
        assertEquals(".", ali.view<IncomingView>(R.id.viewSetting).getEditTextMessage())
        ali.tap(R.id.btMInformationNext)
        assertTrue(dialogTexts().contains("服务费率在0.38~3之间"))

        // 3 sits on the inclusive upper bound, so submit opens the WeChat screen.
        ali.fill(R.id.viewSetting, "3")
        ali.tap(R.id.btMInformationNext)
        assertEquals(DCWxSigningActivity::class.java.name, shadowOf(ali).nextStartedActivity.component!!.className)
        val draft = Gson().fromJson(SPUtils.getString("dc_alisign_cache"), DcAliSignEntity::class.java)
        // The draft keeps the code of the last category picked, the typed rate, 9999-12-31 for a
        // long-term validity, and the special photo's upload URL.
        assertEquals(listOf("B0003", "3", "9999-12-31", ali.storeInPic.uploadUrl),
            listOf(draft.mccNm, draft.rate, draft.busExpDt, draft.special.uploadUrl))

        // Reopening restores the licence number and validity from the draft and enables the button
        // again.
        val reopened = start(DCAliSignActivity::class.java)
        assertEquals(listOf("92130730MA0000001X", "长期有效"),
            listOf(reopened.view<IncomingView>(R.id.viewBussinessNum).getEditTextMessage(), reopened.view<IncomingView>(R.id.viewDateType).getTvRight()))
        assertTrue(reopened.view<View>(R.id.btMInformationNext).isEnabled)
    }

    @Test
    fun theWeChatSigningIsStoredAndASecondOneForTheLicenceEditsIt() {
        allowStorageAndCamera()
        logIn("13900000002", "654321")
        draftsUpToWeChat(1)
        val wx = start(DCWxSigningActivity::class.java)
        fillWeChat(wx, "91130730MA0000002Y", "6222000000000001")
        // After branch picking, no "fetching branch" progress dialog may remain showing.
        assertFalse(ShadowDialog.getShownDialogs().any { it.isShowing && "正在获取开户支行..." in texts(it.window!!.decorView) })
        // Deleting the ivDcNational photo and setting its validity again leaves the button off
        // until the photo is re-uploaded.
        wx.deletePhoto(R.id.ivDcNational)
        wx.longTerm(R.id.inDcCardTimeStart, R.id.inDcCardTimeType)
        assertFalse(wx.view<View>(R.id.btDcCommit).isEnabled)
        upload(wx, R.id.ivDcNational, ocr = true) { wx.idCardNationalIsUpload }
        // With imgDc1 deleted, the button stays enabled, but submit asks for the special
        // qualification.
        wx.deletePhoto(R.id.imgDc1)
        wx.tap(R.id.btDcCommit)
        assertTrue(dialogTexts().contains("请上传特殊资质"))
        dialog()!!.dismiss()
        // A photo in the second slot, imgDc2, satisfies that requirement.
        upload(wx, R.id.imgDc2) { wx.wxIncomingP.imdSpecial2.requestUrl.isNotEmpty() }
        wx.tap(R.id.btDcCommit)
        followOnceStarted(wx, IncomingSuccessActivity::class.java)
        // single fails unless exactly one stored merchant has this licence number.
        val (sellerId, merchant) = server.directMerchants.entries.single { it.value["licenseNumber"] == "91130730MA0000002Y" }
        // The first submission is an add. areaCode is 130730, not the 130000 in the basic-info
        // draft, and the branch id and special-photo URL match what was picked.
        assertEquals(listOf("add", "河北省-张家口市-怀来县", "130730", "102138100021", wx.wxIncomingP.imdSpecial2.uploadUrl),
            listOf("edit", "area", "areaCode", "bankBranchId", "wxSpecial").map { merchant[it] })

        val again = start(DCWxSigningActivity::class.java)
        fillWeChat(again, "91130730MA0000002Y", "6222000000000002")
        // Tapping imgIsThreeInOne asks for an organization-code photo and number, so the button
        // turns off until they are given.
        again.tap(R.id.imgIsThreeInOne)
        assertFalse(again.view<View>(R.id.btDcCommit).isEnabled)
        upload(again, R.id.ivDcPhoto) { again.orgCodeIsUpload }
        again.fill(R.id.inDcOrgCide, "MA0000002")
        again.longTerm(R.id.inDcTimeStart, R.id.inDcTimeType)
        again.tap(R.id.btDcCommit)
        // The server answers that this licence already exists, and submitting again will edit that
        // merchant.
        waitUntil("the refusal") { dialogTexts().contains("该营业执照已进件，再次提交将修改该商户信息") }
        tap(dialog()!!.findViewById(R.id.tvContinueInput))
        again.tap(R.id.btDcCommit)
        followOnceStarted(again, IncomingSuccessActivity::class.java)
        // The second submission edits the same seller with the new account and organization code;
        // certUnit is sent as "0".
        assertEquals(listOf("edit", "6222000000000002", "0", "MA0000002"),
            listOf("edit", "accountNumber", "certUnit", "organizationCode").map { server.directMerchants[sellerId]!![it] })
        // Still one merchant for this licence, so the second run edited rather than added.
        assertEquals(1, server.directMerchants.values.count { it["licenseNumber"] == "91130730MA0000002Y" })
    }

    @Test
    fun branchesOfTheCountyAndBankAreSearchedInTheLoadedList() {
        allowStorageAndCamera()
        logIn("13900000002", "654321")
        // The extras give the bank, city and county whose branches the screen loads.
        val banks = start(DCSelectBankActivity::class.java, Intent(app, DCSelectBankActivity::class.java)
            .putExtra("bankName", "中国工商银行").putExtra("cityNm", "张家口市").putExtra("lbnkAddNm", "怀来县"))
        val list = banks.view<RecyclerView>(R.id.recyclerTrade)
        waitUntil("the branches") { list.childCount > 0 }
        // Each row's first text is its branch name; both loaded branches are listed in this order.
        assertEquals(listOf("中国工商银行张家口怀来支行", "中国工商银行张家口沙城支行"),
            (0 until list.childCount).map { texts(list.getChildAt(it)).first() })
        val search = banks.view<EditText>(R.id.editSearch)
        search.setText("沙城")
        // The IME search action filters the list already loaded: "沙城" leaves one row.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(1, list.adapter!!.itemCount)
        val noMessage = banks.view<View>(R.id.tvNoMessage)
        search.setText("农业")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // A search with no match shows the empty hint.
        assertEquals(View.VISIBLE, noMessage.visibility)
        search.setText("沙城")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // A matching search hides the hint again.
        assertEquals(View.GONE, noMessage.visibility)
        search.setText("农业")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Clearing the search restores both rows and hides the hint.
        banks.tap(R.id.ivCleanSearch)
        assertEquals(listOf(View.GONE, 2), listOf(noMessage.visibility, list.adapter!!.itemCount))
    }
}
