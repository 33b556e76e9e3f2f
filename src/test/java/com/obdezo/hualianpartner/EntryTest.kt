/*
 * Robolectric tests of the entry path: the launcher splash, the terms dialog on the role screen
 * and the two role buttons. Each test starts from the fresh state set up by AppTest and drives
 * real Activities. It then checks which Activity is started next and what SPUtils has stored.
 */
package com.obdezo.hualianpartner

import android.content.Intent
import com.obdezo.hualianpartner.ui.HomeActivity
import com.obdezo.hualianpartner.ui.LoginActivity
import com.obdezo.hualianpartner.ui.MainActivity
import com.obdezo.hualianpartner.ui.WebActivity
import com.obdezo.hualianpartner.utils.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class EntryTest : AppTest() {
    /** Starts the launcher Activity the manifest names and returns what it opens after its delay. */
    private fun launchAndWait(): Intent {
        val splash = startLauncher()
        waitUntil("the splash to move on") { shadowOf(splash).peekNextStartedActivity() != null }
        // The splash finishes itself once it moves on, so it does not stay behind the next screen.
        assertTrue(splash.isFinishing)
        return shadowOf(splash).nextStartedActivity
    }

    @Test
    fun splashOpensMainWithoutTokenAndHomeWithOne() {
        assertEquals(MainActivity::class.java.name, launchAndWait().component!!.className)
        // With a saved token, a second launch in the same test goes to Home instead.
        SPUtils.saveString(SPUtils.TOKEN, "saved-token")
        assertEquals(HomeActivity::class.java.name, launchAndWait().component!!.className)
    }

    @Test
    fun termsDialogUntilAcceptedAndItsLinks() {
        val main = start(MainActivity::class.java)
        assertTrue(dialogTexts().contains("用户服务协议及隐私条款"))
        main.click(R.id.tvUserAgreement)
        // follow consumes the started Intent, so after the next click only the Intent for the
        // second link is pending; "H" and "A" tell the two documents apart.
        assertEquals("H", follow(main, WebActivity::class.java).intent.getStringExtra("WEB_TYPE"))
        main.click(R.id.tvAdvertAgreement)
        assertEquals("A", follow(main, WebActivity::class.java).intent.getStringExtra("WEB_TYPE"))

        // tvTop accepts the terms, which stores isAgreement as true.
        dialog()!!.findViewById<android.view.View>(R.id.tvTop).performClick()
        assertTrue(SPUtils.getBoolean("isAgreement", false))
        // The old dialog is dismissed so that the null check below sees only a dialog shown by the
        // new MainActivity.
        dialog()?.dismiss()
        start(MainActivity::class.java)
        assertNull("accepted terms are not asked again", dialog())
    }

    @Test
    fun decliningTheTermsExits() {
        val main = start(MainActivity::class.java)
        // tvButtom declines, which finishes the screen and leaves isAgreement unset.
        dialog()!!.findViewById<android.view.View>(R.id.tvButtom).performClick()
        assertTrue(main.isFinishing)
        assertFalse(SPUtils.getBoolean("isAgreement", false))
    }

    @Test
    fun rolesPickTheAccountType() {
        val main = start(MainActivity::class.java)
        main.click(R.id.tvAgent)
        follow(main, LoginActivity::class.java)
        // The default of -1 shows that nothing was stored; the agent button stores 1 and the
        // operate centre button stores 0.
        assertEquals(1, SPUtils.getInt("accountType", -1))
        main.click(R.id.tvOperateCenter)
        follow(main, LoginActivity::class.java)
        assertEquals(0, SPUtils.getInt("accountType", -1))
    }
}
