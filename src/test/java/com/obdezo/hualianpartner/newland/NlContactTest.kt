/*
 * Covers the contact screen. contact() logs in, types name and phone, taps send, and waits until
 * the server holds a code for that phone and no dialog is showing. The right code saves name and
 * phone to SPUtils and opens the business information screen. A wrong code shows an error hint and
 * saves nothing, and the name field drops spaces and symbols as they are typed.
 */
package com.obdezo.hualianpartner.newland

import android.widget.EditText
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.ui.newland.NlIncomingContactInfoActivity
import com.obdezo.hualianpartner.ui.newland.NlManageInformationActivity
import com.obdezo.hualianpartner.utils.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Test

/** N3: the contact, whose phone gets the stand-in's code. */
class NlContactTest : NewlandTest() {
    private fun contact(): NlIncomingContactInfoActivity {
        logIn("13800000001", "123456")
        SPUtils.saveInt("nl_incomeing_type", 4)
        return start(NlIncomingContactInfoActivity::class.java).apply {
            type(R.id.editName, "张三")
            type(R.id.editPhone, "13612345678")
            tap(R.id.tvSendSms)
            // Also waiting for the loading dialog to close ensures the send request has finished
            // before any code is typed.
            waitUntil("the code") { server.sentCodes["13612345678"] != null && dialog()?.isShowing != true }
        }
    }

    @Test
    fun theCodeSentToTheSellerIsCheckedAndTheContactSaved() {
        val screen = contact()
        // The code goes into the field with id editWechat, which is where this screen takes the
        // code from.
        screen.type(R.id.editWechat, server.sentCodes["13612345678"]!!)
        screen.tap(R.id.btCommit)
        waitUntil("the check") { screen.isFinishing }
        follow(screen, NlManageInformationActivity::class.java)
        assertEquals("张三", SPUtils.getString("nl_legal"))
        assertEquals("13612345678", SPUtils.getString("nl_servicePhone"))
    }

    @Test
    fun aWrongCodeShowsTheMessageAndTheNameKeepsOnlyLettersAndDigits() {
        val screen = contact()
        // Picks a code that is sure to differ from the one sent, whatever that was.
        val wrong = if (server.sentCodes["13612345678"] == "000000") "111111" else "000000"
        screen.type(R.id.editWechat, wrong)
        screen.tap(R.id.btCommit)
        assertEquals("验证码错误", hint())
        assertEquals("", SPUtils.getString("nl_legal"))

        screen.type(R.id.editName, "李 四-Li4!")
        // Example: 李 四-Li4! becomes 李四Li4, with the space, hyphen and ! removed.
        assertEquals("李四Li4", screen.view<EditText>(R.id.editName).text.toString())
    }
}
