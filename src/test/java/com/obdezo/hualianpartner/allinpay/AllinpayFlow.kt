package com.obdezo.hualianpartner.allinpay

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.obdezo.hualianpartner.AppTest
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.custom.IncomingView
import com.obdezo.hualianpartner.ui.IncomingContactInfoActivity
import com.obdezo.hualianpartner.ui.ManageInformationActivity
import com.obdezo.hualianpartner.ui.QualificationActivity
import com.obdezo.hualianpartner.ui.SelectSubjectTypeActivity
import com.obdezo.hualianpartner.ui.SelectTradeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The Allinpay onboarding as a user goes through it, step by step, for the tests of this area. */
abstract class AllinpayFlow : AppTest() {
    val legal = "张三"
    val phone = "13912345678"

    fun Activity.row(id: Int): IncomingView = view(id)
    /** Taps a form row (its right-hand text). */
    fun Activity.tap(id: Int) = check(row(id).findViewById<View>(R.id.tvRight).performClick())
    fun Activity.fill(id: Int, text: String) = row(id).findViewById<EditText>(R.id.editRight).setText(text)

    /** Picks [labels] level by level in the option picker on screen. */
    fun choose(vararg labels: String) = labels.forEach { label ->
        waitUntil("the picker") { (dialog() as? AlertDialog)?.listView != null }
        val picker = dialog() as AlertDialog
        val items = picker.listView.adapter
        shadowOf(picker).clickOnItem((0 until items.count).first { items.getItem(it) == label })
    }

    /** Opens the screen [from] asked a result of, lets [act] work on it, and hands its result back. */
    fun <T : Activity> answer(from: Activity, type: Class<T>, act: T.() -> Unit): T {
        val asked = shadowOf(from).nextStartedActivityForResult ?: error("nothing was asked of ${type.simpleName}")
        assertEquals(type.name, asked.intent.component!!.className)
        val screen = start(type, asked.intent).apply(act)
        assertTrue(screen.isFinishing)
        shadowOf(from).receiveResult(asked.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        return screen
    }

    /** The subject type screen, opened by the user [phone] once signed in (an operate centre by default). */
    fun subjectScreen(phone: String = "13800000001", password: String = "123456"): SelectSubjectTypeActivity {
        signIn(phone, password)
        return start(SelectSubjectTypeActivity::class.java)
    }

    fun signIn(phone: String = "13800000001", password: String = "123456") {
        allowStorageAndCamera()
        logIn(phone, password)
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
        screen.tap(R.id.viewMerchantAddress)
        waitUntil("the areas") { dialog() is AlertDialog }
        choose("河北省", "张家口市", "怀来县")
        screen.tap(R.id.viewTrade)
        answer(screen, SelectTradeActivity::class.java) { search("花").getChildAt(0).performClick() }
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

    /** A1 to A3 for [card]: the qualification hub. */
    fun reachHub(card: Int = R.id.conIndividual): QualificationActivity {
        val screen = businessStep(card)
        describeBusiness(screen)
        assertTrue(screen.view<View>(R.id.btMInformationNext).isEnabled)
        screen.click(R.id.btMInformationNext)
        return follow(screen, QualificationActivity::class.java)
    }
}
