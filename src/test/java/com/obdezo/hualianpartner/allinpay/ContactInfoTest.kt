/*
 * Drives the contact step that chooseSubject opens. The first test clicks each agreement link and
 * then submits a valid contact. It expects the legal name and phone to be saved in SPUtils, the
 * ManageInformationActivity screen to open and the screen to finish. The second test checks that
 * the name field drops digits and spaces. It also checks that a missing or wrong verification code
 * is refused and nothing is saved.
 */
package com.obdezo.hualianpartner.allinpay

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.ui.ManageInformationActivity
import com.obdezo.hualianpartner.utils.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ContactInfoTest : AllinpayFlow() {
    @Test
    fun theCheckedContactIsSavedAndTheAgreementsOpen() {
        val screen = chooseSubject()
        val protocol = screen.view<TextView>(R.id.tvProtocol)
        val links = (protocol.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        // Each clickable span of the protocol text is clicked in turn, and the WEB_TYPE extra of
        // the activity it starts is collected, so the expected list follows the order of the spans
        // in the text.
        assertEquals(listOf("I", "00"), links.map {
            it.onClick(protocol)
            shadowOf(screen).nextStartedActivity.getStringExtra("WEB_TYPE")
        })

        giveContact(screen)
        // peekNextStartedActivity, unlike nextStartedActivity, leaves the started intent queued,
        // so it is still there for follow below.
        waitUntil("the code check") { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(listOf(legal, phone), listOf(SPUtils.getString("legal"), SPUtils.getString("servicePhone")))
        follow(screen, ManageInformationActivity::class.java)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theNameTakesLettersOnlyAndTheCodeMustBeSentAndRight() {
        val screen = chooseSubject()
        screen.type(R.id.editName, "张三3号 Li")
        // The digit and the space are removed while Chinese and Latin letters stay: seven
        // characters typed, five kept.
        assertEquals("张三号Li", screen.view<TextView>(R.id.editName).text.toString())
        screen.type(R.id.editPhone, phone)
        screen.type(R.id.editWechat, "123456")
        screen.click(R.id.btCommit)
        assertTrue(dialogTexts().contains("请先获取验证码"))

        // The code answer is picked to differ from whatever server recorded for the phone: 000000,
        // or 111111 when 000000 was the code sent.
        giveContact(screen) { if (server.sentCodes[phone] == "000000") "111111" else "000000" }
        waitUntil("the refusal") { dialogTexts().contains("验证码错误") }
        assertEquals("", SPUtils.getString("legal"))
    }
}
