package com.obdezo.hualianpartner.newland

import android.app.Activity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.obdezo.hualianpartner.AppTest
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.custom.CustomDialog
import com.obdezo.hualianpartner.custom.IncomingView
import com.obdezo.hualianpartner.entity.UploadImageResult
import com.obdezo.hualianpartner.entity.cache.NlManageInformationEntity
import com.obdezo.hualianpartner.entity.cache.NlQualificationEntity
import com.obdezo.hualianpartner.utils.SPUtils
import com.obdezo.hualianpartner.utils.ViewClickDelay
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Base of the Newland onboarding tests: taps, pickers and hints as a user meets them on these screens. */
abstract class NewlandTest : AppTest() {
    /** Taps [id] as a user who waits between taps (clickDelay ignores a second tap on a view within 3 s). */
    fun Activity.tap(id: Int) {
        ViewClickDelay.hash = 0
        assertTrue("${resources.getResourceEntryName(id)} is enabled", view<View>(id).isEnabled)
        click(id)
    }

    /**
     * The user taps photo slot [id] and picks an image in the picker it opens; returns once the stand-in
     * has stored the upload, [then] (the endpoint the screen calls next, e.g. OCR) has been asked and
     * [done] holds (by default: no loading dialog left, as each OCR answer closes it).
     */
    fun Activity.uploadPhoto(id: Int, then: String? = null, done: () -> Boolean = { dialog() !is CustomDialog }) {
        val uploads = server.uploads.size
        val asked = server.handled.count { it == then }
        tap(id)
        pickImage(this)
        waitUntil("the upload") {
            server.uploads.size > uploads && (then == null || server.handled.count { it == then } > asked) && done()
        }
    }

    /** Taps row [id] (an IncomingView) where a finger lands: its right-hand text when that takes taps, else the row. */
    fun Activity.tapRow(id: Int) {
        ViewClickDelay.hash = 0
        val right = view<IncomingView>(id).findViewById<TextView>(R.id.tvRight)
        check((if (right.hasOnClickListeners()) right else view<View>(id)).performClick()) { "row takes no tap" }
    }

    fun Activity.rowText(id: Int): String = view<IncomingView>(id).getTvRight()

    /** The message of the hint dialog on top, once one shows. */
    fun hint(): String {
        waitUntil("a hint") { dialog()?.findViewById<TextView>(R.id.tvContent) != null }
        return dialog()!!.findViewById<TextView>(R.id.tvContent).text.toString()
    }

    /** Taps the dialog button reading [text]. */
    fun answer(text: String) {
        waitUntil("a dialog offering $text") { dialogTexts().contains(text) }
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        check(find(dialog()!!.window!!.decorView)!!.performClick())
    }

    /** The Activity class the last intent started (Robolectric lists every start, latest first) names. */
    private fun opened(from: Activity) = shadowOf(from).peekNextStartedActivityForResult()?.intent?.component?.className

    /** Waits for [from] to open an Activity of [type] for a result, and starts it with that intent. */
    fun <T : Activity> openForResult(from: Activity, type: Class<T>, requestCode: Int): T {
        waitUntil("${type.simpleName} to open") { opened(from) == type.name }
        val started = shadowOf(from).nextStartedActivityForResult
        assertEquals(type.name, started.intent.component!!.className)
        assertEquals(requestCode, started.requestCode)
        return start(type, started.intent)
    }

    /** Taps [row] of the hub and starts the screen it opens for [requestCode]; a fresh screen first asks the user to get ready. */
    fun <T : Activity> Activity.openRow(row: Int, type: Class<T>, requestCode: Int, fresh: Boolean = true): T {
        tapRow(row)
        return openForResult(this, type, requestCode).also { if (fresh) answer("我准备好了") }
    }

    /** On a search list (NlSelectTrade, NlSelectBank) showing [all] rows, searches [key] and picks the single row found. */
    fun searchAndPick(screen: Activity, all: Int, key: String) {
        val list = screen.view<RecyclerView>(R.id.recyclerTrade)
        waitUntil("the list") { list.adapter!!.itemCount == all }
        screen.view<EditText>(R.id.editSearch).apply { setText(key) }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil("the search") { list.adapter!!.itemCount == 1 && list.childCount == 1 }
        list.getChildAt(0).performClick()
    }

    /** Hands the result [screen] finished with back to [to], which opened it with [openForResult]. */
    fun giveBack(screen: Activity, to: Activity) {
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        shadowOf(to).receiveResult(screen.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    /**
     * The state the screens before the qualification hub leave: an authorised login, subject type
     * [type] (1 small store, 2 company, 4 individual business), the contact 张三 / 13612345678, and
     * the business information draft.
     */
    fun businessDraft(type: Int = 4) {
        logIn("13800000001", "123456")
        SPUtils.saveInt("nl_incomeing_type", type)
        SPUtils.saveString("nl_legal", "张三")
        SPUtils.saveString("nl_servicePhone", "13612345678")
        NlManageInformationEntity().apply {
            incomType = "$type"; incomTypeStr = mapOf(1 to "个人", 2 to "企业", 4 to "个体工商户")[type]!!; mercNm = if (type == 1) "张三小店" else ""
            scanStoeCnm = "三哥便利"; provNm = "130000"; provNmStr = "河北省"; cityNm = "130700"; cityNmStr = "张家口市"
            areaNm = "130730"; areaNumStr = "怀来县"; storeAdds = if (type == 1) "沙城镇1号" else ""; mailbox = "merchant@mail.example"
            supMccNm = "02"; supMccNmStr = "零售"; mccTypNm = "0202"; mccTypNmStr = "便利店"; mccNm = "5499"; mccNumStr = "便利店、食品店"
            SPUtils.saveString("nl_manageInfomationCache", Gson().toJson(this))
        }
    }

    /** A qualification draft with every row filled, as the hub saves it, settling by [stlSign] (对公账户 for a company). */
    fun qualificationDraft(stlSign: String = "对私法人") = NlQualificationEntity().apply {
        fun pic(name: String) = server.url("files/$name.png").let { UploadImageResult(it, it) }
        legal = "张三"; legalIdNo = "130730199001011234"; legalIdExpire = "9999-12-31"
        legalidPicFront = pic("id-front"); legalidPicBack = pic("id-back")
        nlCorpbusPicUrl = pic("licence"); creditCode = "91130730MA0A0B0C0D"; merchantName = "怀来县三哥便利店"
        address = "沙城镇1号"; creditCodeExpire = "2035-05-20"; this.stlSign = stlSign
        bankCardPic = pic("card"); bankName = "张三"; bankNum = "6217 0000 1111 2222"; depositBank = "中国建设银行"
        subBankAddress = "河北省-张家口市-怀来县"; subBankName = "中国建设银行怀来支行"; wcLbnkNo = "105138000202"
        bankProvCode = "130000"; bankCityCode = "130700"; bankAreaNameCode = "130730"
        otherImg3 = pic("inside"); otherImg4 = pic("indoor"); otherImg5 = pic("cashier")
        if (stlSign == "对私非法人") {
            bankName = "李四"; settlementBookPic = pic("authorisation"); settlementBookGroupPic = pic("group")
            crpLegalIdNo = "130730199202022345"; crpLegalIdExpire = "2036-01-01"
            crpLegalidPicFront = pic("settler-front"); crpLegalidPicBack = pic("settler-back")
        }
    }
}
