/*
 * Covers an account's password and session flows. These are a reset with a texted code from the
 * login screen, the refusals of the reset screens, logout from My Account, and a password change
 * while logged in. keepingPassword gives the account its password back on the server after the
 * tests that change it. enterTextedCode types the code the server recorded in sentCodes, and
 * follow moves from one screen to the one it started.
 */
package com.obdezo.hualianpartner.account

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import android.widget.ViewFlipper
import com.obdezo.hualianpartner.AppTest
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.custom.IncomingView
import com.obdezo.hualianpartner.ui.ChangePswActivity
import com.obdezo.hualianpartner.ui.ForgetPswActivity
import com.obdezo.hualianpartner.ui.LoginActivity
import com.obdezo.hualianpartner.ui.MainActivity
import com.obdezo.hualianpartner.ui.MyAccountActivity
import com.obdezo.hualianpartner.ui.RevisePswActivity
import com.obdezo.hualianpartner.utils.SPUtils
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class AccountTest : AppTest() {
    /**
     * This account logs in with 111111 before any change, and the tests that change it run inside
     * keepingPassword.
     */
    private val phone = "13700000003"

    @Test
    fun aForgottenPasswordIsResetWithTheTextedCode() = keepingPassword(phone) {
        val main = start(MainActivity::class.java)
        main.click(R.id.tvAgent)
        val login = follow(main, LoginActivity::class.java)
        login.click(R.id.tvForgetPsw)
        val forget = follow(login, ForgetPswActivity::class.java)
        enterTextedCode(forget, phone)
        // The code is checked by the server, so the test waits until the forgot screen has started
        // its next screen.
        waitUntil("the code check") { shadowOf(forget).peekNextStartedActivity() != null }
        val change = follow(forget, ChangePswActivity::class.java)
        change.type(R.id.editNewPsw, "222222")
        change.type(R.id.editAgainPsw, "222222")
        change.click(R.id.btConfirm)
        // A completed reset finishes both the change screen and the forgot screen beneath it.
        waitUntil("the reset") { change.isFinishing }
        assertTrue(forget.isFinishing)

        // After the reset the old password is refused and the new one opens Home.
        refusedLogIn(phone, "111111")
        logIn(phone, "222222")
    }

    @Test
    fun theResetStepsRefuseWhatTheyMust() {
        // Typing a code before asking for one is refused on the screen, without waiting for the
        // server.
        val forget = start(ForgetPswActivity::class.java)
        forget.type(R.id.editPhone, phone)
        forget.type(R.id.editCode, "123456")
        forget.click(R.id.btMInformationNext)
        assertTrue(dialogTexts().contains("请先获取验证码后重试"))

        forget.click(R.id.tvGetCode)
        val getCode = forget.view<TextView>(R.id.tvGetCode)
        waitUntil("the countdown") { !getCode.isEnabled }
        // The sent code plus one, wrapped to six digits, always differs from it. For example,
        // 000123 becomes 000124 and 999999 becomes 000000.
        forget.type(R.id.editCode, "%06d".format((server.sentCodes[phone]!!.toInt() + 1) % 1_000_000))
        forget.click(R.id.btMInformationNext)
        waitUntil("the refusal") { dialogTexts().contains("验证码错误") }
        assertEquals(null, shadowOf(forget).nextStartedActivity)
        // After 60 seconds of main-looper time the countdown is over, and the button is enabled
        // again with its original text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertTrue(getCode.isEnabled && getCode.text == "获取验证码")

        // The change screen is started directly with the phone and code extras, which skips the
        // code step.
        val change = start(ChangePswActivity::class.java,
            Intent(app, ChangePswActivity::class.java).putExtra("phone", phone).putExtra("code", "123456"))
        change.type(R.id.editNewPsw, "222222")
        change.type(R.id.editAgainPsw, "333333")
        change.click(R.id.btConfirm)
        // Mismatched passwords are refused on the screen before any request.
        assertTrue(dialogTexts().contains("两次输入密码不一致"))
    }

    @Test
    fun loggingOutEndsTheTokenAndOpensMain() {
        val home = home()
        // The token is saved first so the test can check that the server dropped that session.
        val token = SPUtils.getString(SPUtils.TOKEN)
        home.click(R.id.consAccount)
        val account = follow(home, MyAccountActivity::class.java)
        account.click(R.id.btLoginOut)
        waitUntil("the logout") { shadowOf(account).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(account).nextStartedActivity.component!!.className)
        // Logout removes the session on the server as well as the local token and name.
        assertFalse(server.sessions.containsKey(token))
        assertEquals("", SPUtils.getString(SPUtils.TOKEN))
        assertEquals("", SPUtils.getString("user_name"))
        assertTrue(home.isFinishing && account.isFinishing)
    }

    @Test
    fun changingThePasswordEndsTheSession() = keepingPassword(phone) {
        val home = home(phone, "111111")
        home.click(R.id.consAccount)
        val account = follow(home, MyAccountActivity::class.java)
        // The row's action is on its right-hand text, so the test clicks that view rather than the
        // row.
        account.view<IncomingView>(R.id.incominUpdatePsw).findViewById<TextView>(R.id.tvRight).performClick()
        val revise = follow(account, RevisePswActivity::class.java)
        enterTextedCode(revise, phone)
        // The password change stays on one screen: a correct code flips the ViewFlipper to its
        // second child instead of starting an activity.
        waitUntil("the code check") { revise.view<ViewFlipper>(R.id.viewFlipper).displayedChild == 1 }
        revise.type(R.id.editNewPsw, "222222")
        revise.type(R.id.editAgainPsw, "222222")
        revise.click(R.id.btConfirm)
        waitUntil("the reset") { shadowOf(revise).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(revise).nextStartedActivity.component!!.className)
        // The server now holds the new password, and keepingPassword puts the old one back
        // afterwards.
        assertEquals("222222", server.accounts.first { it.loginAccount == phone }.password)
        assertEquals("", SPUtils.getString(SPUtils.TOKEN))
        // Changing the password ends the session: the token is cleared, MainActivity is opened,
        // and all three screens finish.
        assertTrue(home.isFinishing && account.isFinishing && revise.isFinishing)
    }
}
