package com.obdezo.hualianpartner.allinpay

import android.app.Activity
import android.app.ProgressDialog
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.filedownloader.services.FileDownloadService
import com.obdezo.hualianpartner.AppTest
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.custom.CustomDialog
import com.obdezo.hualianpartner.custom.IncomingView
import com.obdezo.hualianpartner.help.loadMore
import com.obdezo.hualianpartner.ui.CorporateInforActivity
import com.obdezo.hualianpartner.ui.IncomingBusinessLicenseActivity
import com.obdezo.hualianpartner.ui.IncomingContactInfoActivity
import com.obdezo.hualianpartner.ui.IncomingOrganizationCodeActivity
import com.obdezo.hualianpartner.ui.IncomingSignActivity
import com.obdezo.hualianpartner.ui.LpcInformationActivity
import com.obdezo.hualianpartner.ui.ManageInformationActivity
import com.obdezo.hualianpartner.ui.OtherQualificationsActivity
import com.obdezo.hualianpartner.ui.PrivateInforActivity
import com.obdezo.hualianpartner.ui.QualificationActivity
import com.obdezo.hualianpartner.ui.SelectBankActivity
import com.obdezo.hualianpartner.ui.SelectSubjectTypeActivity
import com.obdezo.hualianpartner.ui.SelectTradeActivity
import com.obdezo.hualianpartner.ui.SettlementPerInfoActivity
import com.obdezo.hualianpartner.ui.TaxdetailActivity
import com.obdezo.hualianpartner.utils.SPUtils
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The Allinpay onboarding as a user goes through it, step by step, for the tests of this area. */
abstract class AllinpayFlow : AppTest() {
    companion object {
        private var downloaderBound = false
    }

    val legal = "张三"
    val phone = "13912345678"

    fun Activity.row(id: Int): IncomingView = view(id)
    /** Taps a form row (its right-hand text). */
    fun Activity.tap(id: Int) = check(row(id).findViewById<View>(R.id.tvRight).performClick())

    /** Taps [slot], picks a photo in the picker it opens, and waits until the screen has [taken] it. */
    fun Activity.pickPhoto(slot: Int, taken: () -> Boolean) {
        click(slot)
        pickImage(this)
        waitUntil("the upload") { taken() && dialog() !is ProgressDialog }
    }

    /** True once the stand-in has answered [path] again. */
    fun answered(path: String): () -> Boolean = server.handled.count { it == path }.let { n -> { server.handled.count { it == path } > n } }

    /** Opens the screen [from] asked a result of, lets [act] work on it, and hands its result back. */
    fun <T : Activity> answer(from: Activity, type: Class<T>, act: T.() -> Unit): T {
        val asked = shadowOf(from).nextStartedActivityForResult ?: error("nothing was asked of ${type.simpleName}")
        assertEquals(type.name, asked.intent.component!!.className)
        val screen = start(type, asked.intent).apply(act)
        assertTrue(screen.isFinishing)
        shadowOf(from).receiveResult(asked.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        return screen
    }

    /** In a list screen (trades, banks): taps the row showing [label] once it is listed. */
    fun Activity.pickRow(label: String) {
        val list = view<RecyclerView>(R.id.recyclerTrade)
        val rows = { (0 until list.childCount).map { list.getChildAt(it) }.filter { texts(it).contains(label) } }
        waitUntil("$label in the list") { rows().isNotEmpty() }
        rows().first().performClick()
    }

    fun signIn(phone: String = "13800000001", password: String = "123456") {
        allowStorageAndCamera()
        logIn(phone, password)
    }

    /** The subject type screen, opened by the user [phone] once signed in (an operate centre by default). */
    fun subjectScreen(phone: String = "13800000001", password: String = "123456"): SelectSubjectTypeActivity {
        signIn(phone, password)
        return start(SelectSubjectTypeActivity::class.java)
    }

    /** A1: a signed-in operate centre picks the subject type [card] and confirms it. */
    fun chooseSubject(card: Int = R.id.conIndividual): IncomingContactInfoActivity {
        val screen = subjectScreen()
        screen.click(card)
        dialog()!!.findViewById<View>(R.id.tv_ok).performClick()
        return follow(screen, IncomingContactInfoActivity::class.java)
    }

    /** A2: the contact's name and phone, confirmed by the code the phone received. */
    fun giveContact(screen: IncomingContactInfoActivity, code: () -> String = { server.sentCodes[phone]!! }) {
        screen.type(R.id.editName, legal)
        screen.type(R.id.editPhone, phone)
        server.sentCodes.remove(phone)
        screen.click(R.id.tvSendSms)
        waitUntil("the code to be sent") { ShadowToast.getTextOfLatestToast() == "发送成功" }
        screen.type(R.id.editWechat, code())
        screen.click(R.id.btCommit)
    }

    /** A1 and A2 for [card]: the business screen. */
    fun businessStep(card: Int = R.id.conIndividual): ManageInformationActivity {
        val contact = chooseSubject(card)
        giveContact(contact)
        waitUntil("the code check") { shadowOf(contact).peekNextStartedActivity() != null }
        return follow(contact, ManageInformationActivity::class.java)
    }

    /** A3: the business, with area and trade from the stand-in's lists (all a company or individual needs). */
    fun describeBusiness(screen: ManageInformationActivity) {
        screen.fill(R.id.viewMerchantshortName, "张三花店")
        screen.tap(R.id.viewMerchantAddress); choose("河北省", "张家口市", "怀来县")
        screen.tap(R.id.viewTrade)
        answer(screen, SelectTradeActivity::class.java) { search("花"); pickRow("花店") }
        screen.tap(R.id.viewRegisterCapital); choose("10万元<注册资本<20万元")
        screen.tap(R.id.viewStaffSize); choose("员工数量<10")
        screen.tap(R.id.viewManagementArea); choose("城区")
        screen.tap(R.id.viewManagementLot); choose("商业区")
        screen.fill(R.id.viewMerchantshortBusDetail, "鲜花零售")
    }

    /** In SelectTradeActivity: searches [name] once the first page is in; the list shows the results. */
    fun SelectTradeActivity.search(name: String): RecyclerView {
        val list = view<RecyclerView>(R.id.recyclerTrade)
        waitUntil("the first page") { list.adapter!!.itemCount == 20 }
        view<EditText>(R.id.editSearch).apply { setText(name) }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil("the search") { list.adapter!!.itemCount < 20 && (!list.isShown || list.childCount == list.adapter!!.itemCount) }
        return list
    }

    /**
     * List screen [type] (trades, banks) with [all] rows on two pages: a load-more with the network down
     * fails, the next one still brings the second page; left and resumed, the list shows the first page again.
     */
    fun <T : Activity> pageThrough(type: Class<T>, all: Int) {
        val screen = Robolectric.buildActivity(type, Intent(app, type)).setup()
        val list = screen.get().view<RecyclerView>(R.id.recyclerTrade)
        fun more() {
            loadMore(list, screen.get().view(R.id.smartRefreshTrade))
            waitUntil("the load") { dialog() !is CustomDialog }
        }
        waitUntil("the first page") { list.adapter!!.itemCount == 20 && list.childCount > 0 }
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val connected = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        more()
        shadowOf(connectivity).setActiveNetworkInfo(connected)
        more()
        assertEquals(all, list.adapter!!.itemCount)
        screen.pause().stop().restart().resume()
        waitUntil("the first page again") { list.adapter!!.itemCount == 20 }
    }

    /** A1 to A3 for [card]: the qualification hub. */
    fun reachHub(card: Int = R.id.conIndividual): QualificationActivity {
        val screen = businessStep(card)
        describeBusiness(screen)
        assertTrue(screen.view<View>(R.id.btMInformationNext).isEnabled)
        screen.click(R.id.btMInformationNext)
        return follow(screen, QualificationActivity::class.java)
    }

    /** The hub of subject type [type] as A1 to A3 leave it, with the settlement account type [account] picked when given. */
    fun hubOf(type: Int, account: String? = null): QualificationActivity {
        SPUtils.saveInt("incomeing_type", type)
        SPUtils.saveString("legal", legal)
        SPUtils.saveString("servicePhone", phone)
        return start(QualificationActivity::class.java).apply { if (account != null) { tap(R.id.viewSettlementType); choose(account) } }
    }

    /** Taps the hub's [row], lets [act] fill the screen it opens, and hands the result back. */
    fun <T : Activity> QualificationActivity.fillRow(row: Int, type: Class<T>, act: T.() -> Unit): T {
        tap(row)
        return answer(this, type, act)
    }

    /**
     * A signed-in user's hub of subject [type], with [account] and what [before] does picked, where [row]
     * is filled through the screen it opens ([act]); the row then shows it is done.
     */
    fun <T : Activity> hubWithRow(type: Int, row: Int, screen: Class<T>, account: String? = null,
                                  before: QualificationActivity.() -> Unit = {}, act: T.() -> Unit): QualificationActivity {
        signIn()
        return hubOf(type, account).apply(before).apply {
            fillRow(row, screen, act)
            assertEquals("已上传", row(row).tvRight)
        }
    }

    /** A5: the legal person's ID, both sides photographed, the rest typed or picked. */
    fun LpcInformationActivity.giveLegalPerson(name: String = this@AllinpayFlow.legal) {
        pickPhoto(R.id.ivPortrait) { legalidPicFront.requestUrl.isNotEmpty() }
        pickPhoto(R.id.ivNational) { legalidPicBack.requestUrl.isNotEmpty() }
        fill(R.id.incominCardName, name)
        fill(R.id.incominCardNum, "130730199001011234")
        tap(R.id.incominCardTime); pickDate(2035, 6, 30)
        tap(R.id.incominCardLegalSex); choose("男")
        waitUntil("the occupations") { row(R.id.incominCardLegalOccupation).findViewById<View>(R.id.tvRight).hasOnClickListeners() }
        tap(R.id.incominCardLegalOccupation); choose("商业、服务业人员")
        fill(R.id.incominCardLegalPersonAddr, "河北省怀来县沙城镇1号")
        click(R.id.btCommitUpload)
    }

    /** A6 and A7: the bank account's number, type, province and city, bank and branch; then [confirm]. */
    fun Activity.giveBankAccount(number: String, confirm: Int) {
        fill(R.id.incominBankNum, number)
        tap(R.id.incominBankType); choose("借记卡")
        tap(R.id.incominSubBankAddress); choose("河北省", "张家口市")
        tap(R.id.incominDepositBank)
        answer(this, SelectBankActivity::class.java) { pickRow("中国工商银行") }
        tap(R.id.incominSubBankName)
        answer(this, SelectBankActivity::class.java) {
            pickRow("中国工商银行张家口沙城支行")
            // only the branches of the bank picked, in the city picked
            assertEquals(listOf("中国工商银行张家口怀来支行", "中国工商银行张家口沙城支行"), texts(view(R.id.recyclerTrade)))
        }
        click(confirm)
    }

    /** A6: the corporate account with its opening licence photo. */
    fun CorporateInforActivity.giveCorporateAccount() {
        pickPhoto(R.id.cardAcountName) { fileUrl.requestUrl.isNotEmpty() }
        fill(R.id.incominBankName, "张家口张三花艺有限公司")
        giveBankAccount("0407001234567", R.id.btMInformationNext)
    }

    /** A7: the private account: card photo (read by OCR), and the agreement photo when [agreement]. */
    fun PrivateInforActivity.givePrivateAccount(agreement: Boolean = true) {
        pickPhoto(R.id.cardAcountName, answered("baiduOcr/bankCardOcr"))
        if (agreement) pickPhoto(R.id.cardMove) { fileUrl2.requestUrl.isNotEmpty() }
        giveBankAccount("6222020409001234567", R.id.btnConfirm)
    }

    /** A8: the business licence, photographed (read by OCR) and typed. */
    fun IncomingBusinessLicenseActivity.giveLicence(legalPerson: String = legal, name: String = "怀来县张三花店") {
        pickPhoto(R.id.ivPhoto, answered("baiduOcr/businessLicenseOcr"))
        fill(R.id.inNumber, "92130730MA0A1B2C3D")
        fill(R.id.inName, name)
        fill(R.id.inAddress, "河北省怀来县沙城镇1号")
        fill(R.id.inPersonName, legalPerson)
        tap(R.id.inDate); pickDate(2040, 12, 31)
        click(R.id.btCommit)
    }

    /** A9: the organisation code certificate. */
    fun IncomingOrganizationCodeActivity.giveOrganisationCode() {
        fill(R.id.inNumber, "MA0A1B2C3")
        tap(R.id.inDate); pickDate(2040, 12, 31)
        pickPhoto(R.id.ivPhoto) { view<View>(R.id.btCommit).isEnabled }
        click(R.id.btCommit)
    }

    /** A12: the tax registration certificate. */
    fun TaxdetailActivity.giveTaxRegistration() {
        fill(R.id.incominTaxregCode, "130730MA0A1B2C3")
        tap(R.id.incominTaxcodeExpire); pickDate(2040, 12, 31)
        pickPhoto(R.id.ivTaxcodePic) { view<View>(R.id.btnConfirm).isEnabled }
        click(R.id.btnConfirm)
    }

    /** A10: the settlement person's ID, front read by the OCR endpoint [ocr] of its type. */
    fun SettlementPerInfoActivity.giveSettlementPerson(ocr: String) {
        pickPhoto(R.id.cardIDPositive, answered(ocr))
        pickPhoto(R.id.cardIDNegative) { cardBackUrl.requestUrl.isNotEmpty() }
        fill(R.id.incominCardNum, "130730199202021234")
        click(R.id.btnConfirm)
    }

    /** A11: the photos of the cards this subject type shows. */
    fun OtherQualificationsActivity.giveOtherPhotos() {
        listOf(R.id.cardPerPhoto to { cardFontUrl }, R.id.cardSotrePhoto to { shopUrl }, R.id.cardInteriorPhoto to { insideUrl },
            R.id.cardProvePhoto to { placeUrl }, R.id.cardPeasonheadPic to { peasonHeadPicUrl })
            .filter { view<View>(it.first).isShown }
            .forEach { (card, url) -> pickPhoto(card) { url().requestUrl.isNotEmpty() } }
        click(R.id.btnConfirm)
    }

    /**
     * Android runs FileDownloader's service (in its own process) and binds it for the app; Robolectric
     * binds nothing by itself, so the test creates the service and hands its binder to the app's bind.
     * FileDownloader stays bound for the rest of the run (it is static, as in a real process).
     */
    fun bindDownloader() {
        if (downloaderBound) return
        downloaderBound = true
        val type = FileDownloadService.SeparateProcessService::class.java
        val intent = Intent(app, type)
        val service = Robolectric.buildService(type, intent).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, type), service.onBind(intent))
    }

    /**
     * Waits like waitUntil while the main looper's clock moves on: FileDownloader hands its callbacks
     * to the main thread in batches, posted with a delay.
     */
    fun waitAsTimePasses(what: String, done: () -> Boolean) =
        waitUntil(what) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); done() }

    /** A13: owner and fee rate, then submit. */
    fun IncomingSignActivity.sign(rate: String) {
        tap(R.id.viewPerson); choose("城东服务站")
        type(R.id.editWechat, rate)
        click(R.id.btCommit)
    }
}
