/*
 * Exercises the login screen reached from the main screen's two role buttons, tvAgent and
 * tvOperateCenter. loginScreen opens MainActivity, taps a role and follows the LoginActivity it
 * starts, while logIn covers the whole path through to Home. The tests check what a successful
 * login saves through SPUtils, the rule that enables the button, the screen's own phone check, and
 * server refusals shown in a dialog.
 */
package com.obdezo.hualianpartner

import android.widget.Button
import com.obdezo.hualianpartner.ui.LoginActivity
import com.obdezo.hualianpartner.ui.MainActivity
import com.obdezo.hualianpartner.utils.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class LoginTest : AppTest() {
    private fun loginScreen(agent: Boolean): LoginActivity {
        val main = start(MainActivity::class.java)
        main.click(if (agent) R.id.tvAgent else R.id.tvOperateCenter)
        return follow(main, LoginActivity::class.java)
    }

    @Test
    fun operateCentreLogsInAndKeepsTheSession() {
        val home = logIn("13800000001", "123456", agent = false)
        // A successful login persists the token, user name, rate and auth flag, and these later
        // screens read them back from SPUtils.
        assertTrue(SPUtils.getString(SPUtils.TOKEN).isNotEmpty())
        assertEquals("王运营", SPUtils.getString("user_name"))
        assertEquals("0.30", SPUtils.getString("loginRate"))
        assertTrue(SPUtils.getBoolean("isAuth", false))
        assertFalse(home.isFinishing)
    }

    @Test
    fun agentLogsIn() {
        logIn("13900000002", "654321", agent = true)
        assertEquals("李代理", SPUtils.getString("user_name"))
    }

    @Test
    fun loginNeedsElevenDigitsAndSixCharacters() {
        val login = loginScreen(agent = true)
        val button = login.view<Button>(R.id.btLogin)
        login.type(R.id.editPhone, "13900000002")
        login.type(R.id.editPsw, "65432")
        assertFalse(button.isEnabled)
        login.type(R.id.editPsw, "654321")
        assertTrue(button.isEnabled)
        login.type(R.id.editPhone, "1390000000")
        assertFalse(button.isEnabled)
    }

    @Test
    fun aBadPhoneIsRefusedBeforeAnyRequest() {
        val login = loginScreen(agent = true)
        // The number has eleven digits but starts with 12, so the button is enabled yet the screen
        // rejects the number itself. The dialog is checked without waiting, so the refusal is
        // shown synchronously.
        login.type(R.id.editPhone, "12900000002")
        login.type(R.id.editPsw, "654321")
        login.click(R.id.btLogin)
        assertTrue(dialogTexts().contains("请输入正确的手机号码"))
    }

    @Test
    fun aWrongPasswordOrTheWrongRoleShowsTheServersMessage() {
        val login = loginScreen(agent = true)
        login.type(R.id.editPhone, "13900000002")
        login.type(R.id.editPsw, "000000")
        login.click(R.id.btLogin)
        waitUntil("the refusal") { dialogTexts().contains("密码错误") }

        // An agent's account logging in through the operate-centre role is refused as unknown, so
        // the role takes part in the server's lookup.
        val asCentre = loginScreen(agent = false)
        asCentre.type(R.id.editPhone, "13900000002")
        asCentre.type(R.id.editPsw, "654321")
        asCentre.click(R.id.btLogin)
        waitUntil("the refusal") { dialogTexts().contains("账号不存在") }
        // A refusal starts no activity and stores no token.
        assertEquals(null, shadowOf(asCentre).nextStartedActivity)
        assertEquals("", SPUtils.getString(SPUtils.TOKEN))
    }
}
