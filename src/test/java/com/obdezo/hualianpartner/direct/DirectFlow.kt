package com.obdezo.hualianpartner.direct

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.obdezo.hualianpartner.AppTest
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.custom.IncomingView
import com.obdezo.hualianpartner.entity.UploadImageResult
import com.obdezo.hualianpartner.entity.cache.DcAliSignEntity
import com.obdezo.hualianpartner.entity.cache.DcBasicInfoEntity
import com.obdezo.hualianpartner.ui.directconnect.DCSelectBankActivity
import com.obdezo.hualianpartner.ui.directconnect.DCWxSigningActivity
import com.obdezo.hualianpartner.utils.AppUtil
import com.obdezo.hualianpartner.utils.SPUtils
import com.obdezo.hualianpartner.utils.ViewClickDelay
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Steps of the direct-connect screens, done as a user does them. */
abstract class DirectFlow : AppTest() {
    /** A tap on a view the user sees enabled; the user pauses between taps, as the screens' double-tap guards expect. */
    fun tap(view: View) {
        check(view.isShown && view.isEnabled) { "the view can't be tapped" }
        AppUtil.lastClickTime = 0
        ViewClickDelay.hash = 0
        view.performClick()
    }

    fun Activity.tap(id: Int) = tap(view<View>(id))

    /** Taps the value of an IncomingView row, which opens its picker. */
    fun Activity.row(id: Int) = tap(view<IncomingView>(id).findViewById<View>(R.id.tvRight))

    /** Waits until [from] has started an Activity of [type] (the request answered), and starts it. */
    fun <T : Activity> followOnceStarted(from: Activity, type: Class<T>): T {
        waitUntil(type.simpleName) { shadowOf(from).peekNextStartedActivity()?.component?.className == type.name }
        return follow(from, type)
    }

    /** Accepts the date picker at the date it offers (today). */
    fun pickOfferedDate() = (dialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    /** Sets a validity that begins at the offered date (today) in row [begin] and is long-term in row [kind]. */
    fun Activity.longTerm(begin: Int, kind: Int) {
        row(begin)
        pickOfferedDate()
        row(kind)
        choose("长期有效")
    }

    /** Picks a photo for [target] of [screen] and waits until [uploaded] holds and the [ocr] that follows is done. */
    fun upload(screen: Activity, target: Int, ocr: Boolean = false, uploaded: () -> Boolean) {
        screen.tap(target)
        pickImage(screen)
        waitUntil("the upload") { uploaded() && !(ocr && dialog() != null) }
    }

    /** Taps the uploaded photo [id] and deletes it in the preview that opens. */
    fun Activity.deletePhoto(id: Int) {
        tap(id)
        check(shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tvDelete).performClick())
    }

    /** What the subject, contact, basic-info and Alipay screens have saved when the WeChat screen opens. */
    fun draftsUpToWeChat(type: Int) {
        val photo = UploadImageResult(server.url("files/store.png"), server.url("files/store.png"))
        SPUtils.saveInt("dc_incomeing_type", type)
        SPUtils.saveString("dc_legal", "张三")
        SPUtils.saveString("dc_servicePhone", "13912345678")
        SPUtils.saveString("dc_email", "zhangsan@example.com")
        SPUtils.saveString("dc_basicinfo_cache", Gson().toJson(DcBasicInfoEntity().apply {
            fullname = "怀来示例商贸有限公司"; alias = "示例商贸"; area = "河北省-张家口市-怀来县"; areaCode = "130000"
            stoeAdds = "沙城镇示例路1号"; partnerId = "102"; partnerName = "示例代理有限公司"; storePic = photo; storeInPic = photo
        }))
        SPUtils.saveString("dc_alisign_cache", Gson().toJson(DcAliSignEntity().apply {
            alipayAccount = "shop@example.com"; rate = "0.6"; trade = "餐饮"; mccTypNm = "美食"; mccNm = "B0001"; mccNumStr = "中餐"
        }))
    }

    /** Fills the WeChat signing form of a company with [licence] and bank account [account], up to the submission. */
    fun fillWeChat(wx: DCWxSigningActivity, licence: String, account: String) {
        wx.row(R.id.inDcWxIndustry)
        choose("食品生鲜")
        upload(wx, R.id.imgDc1) { wx.wxIncomingP.imdSpecial1.requestUrl.isNotEmpty() }
        upload(wx, R.id.cardDcBul, ocr = true) { wx.busPicIsUpload }
        wx.fill(R.id.inDcRegisterNo, licence)
        wx.longTerm(R.id.inDcBulTimeStart, R.id.inDcBulTimeType)
        upload(wx, R.id.ivDcPortrait, ocr = true) { wx.idCardCopyIsUpload }
        upload(wx, R.id.ivDcNational, ocr = true) { wx.idCardNationalIsUpload }
        wx.fill(R.id.inDcCardNo, "130730199001011234")
        wx.longTerm(R.id.inDcCardTimeStart, R.id.inDcCardTimeType)
        wx.row(R.id.inDcOpenBank)
        choose("中国工商银行")
        wx.row(R.id.inDcOpenBankArea)
        choose("河北省", "张家口市", "怀来县")
        wx.fill(R.id.inDcBankNumber, account)
        wx.row(R.id.inDcOpenSubBank)
        pickBranch(wx, "中国工商银行张家口怀来支行")
    }

    /** Picks the branch [name] on the branch screen [from] opened, which hands it back. */
    fun pickBranch(from: Activity, name: String) {
        val request = shadowOf(from).nextStartedActivityForResult
        assertEquals(DCSelectBankActivity::class.java.name, request.intent.component!!.className)
        val banks = Robolectric.buildActivity(DCSelectBankActivity::class.java, request.intent).setup().get()
        val list = banks.view<RecyclerView>(R.id.recyclerTrade)
        waitUntil("the branches") { list.childCount > 0 && dialog() == null }
        tap((0 until list.childCount).map { list.getChildAt(it) }.single { name in texts(it) })
        shadowOf(from).receiveResult(request.intent, shadowOf(banks).resultCode, shadowOf(banks).resultIntent)
    }
}
