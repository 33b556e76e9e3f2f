/*
 * Drives the home screen after a real login against the test server, covering the account header,
 * the exit on a second back press, both outcomes of the update check, and an expired session.
 * versionChecks counts the "version" requests the server has handled. A test takes that count
 * before logging in, and awaitVersionCheck then waits for a count above it, so it can tell Home's
 * own check from earlier ones. The update test changes server.latest and puts it back in a finally
 * block, so the newer version does not outlast the test.
 */
package com.obdezo.hualianpartner

import android.content.Intent
import android.os.Environment
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obdezo.hualianpartner.ui.HomeActivity
import com.obdezo.hualianpartner.ui.MainActivity
import com.obdezo.hualianpartner.utils.SPUtils
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class HomeTest : AppTest() {
    private fun versionChecks() = server.handled.count { it == "version" }

    /** Waits until Home's update check, the one after [checks] earlier ones, has been answered and its answer handled. */
    private fun awaitVersionCheck(checks: Int) {
        waitUntil("the version check") { versionChecks() > checks }
        // A response arriving at the server does not mean Home has handled it yet. The pause and a
        // wait whose condition is already met give queued main-thread work a chance to run before
        // the caller asserts.
        Thread.sleep(300)
        waitUntil("the main looper") { true }
    }

    @Test
    fun showsTheAccountAndBackTwiceExits() {
        val home = logIn("13800000001", "123456")
        assertEquals("王运营", home.view<TextView>(R.id.tvUserName).text)
        assertEquals("示例运营中心", home.view<TextView>(R.id.tvCompanyName).text)
        // The phone keeps its first three and last three digits around five asterisks, so
        // 13800000001 becomes 138*****001.
        assertEquals("138*****001", home.view<TextView>(R.id.tvUserPhone).text)
        assertEquals("1.0.0", home.view<TextView>(R.id.tvAboutAsC).text)
        // This account's home list has exactly one tile.
        assertEquals(1, home.view<RecyclerView>(R.id.recycler).adapter!!.itemCount)

        // The first back press only shows the toast and leaves Home open; the second one finishes
        // it.
        home.onBackPressed()
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(home.isFinishing)
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }

    @Test
    fun aNewerVersionIsOfferedDownloadedAndInstalled() {
        allowStorageAndCamera()
        // This is newer than the installed 1.0.0 that the About row shows, which is what triggers
        // the update dialog.
        server.latest.versionNo = "1.0.1"
        try {
            val home = logIn("13800000001", "123456")
            waitUntil("the update dialog") { dialogTexts().contains("花脸合伙人更新啦！") }
            dialog()!!.findViewById<android.view.View>(R.id.bt_confirm).performClick()
            // The download is asynchronous, so the test waits for the installer intent rather than
            // checking right after the click.
            waitUntil("the installer") { shadowOf(home).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
            val install = shadowOf(home).nextStartedActivity
            assertEquals("application/vnd.android.package-archive", install.type)
            val apk = File(Environment.getExternalStorageDirectory(), "花脸合伙人.apk")
            // The server's package body starts with this marker, which proves the file written to
            // external storage is the one just served.
            assertTrue(apk.readText().startsWith("update package 1.0.1"))
            waitUntil("the download dialog to close") { dialog() == null }
        } finally {
            server.latest.versionNo = "1.0.0"
        }
    }

    @Test
    fun theSameVersionOffersNothing() {
        allowStorageAndCamera()
        // The count is taken before logging in, so awaitVersionCheck waits for Home's own check
        // and not an earlier one.
        val checks = versionChecks()
        logIn("13800000001", "123456")
        awaitVersionCheck(checks)
        // When the server's version equals the installed one, the update dialog never appears.
        assertFalse(dialogTexts().contains("花脸合伙人更新啦！"))
    }

    @Test
    fun anExpiredTokenEndsTheSessionAndOpensMain() {
        allowStorageAndCamera()
        val checks = versionChecks()
        val home = logIn("13800000001", "123456")
        // Home's update check is answered before the session ends, so only the tile's request meets it.
        awaitVersionCheck(checks)
        // Sessions expire only after Home's version check is handled, so the tile click is the
        // first request to meet the dead token.
        server.expireSessions()
        val tile = home.view<RecyclerView>(R.id.recycler)
        waitUntil("the tiles") { tile.childCount > 0 }
        tile.getChildAt(0).performClick()
        waitUntil("the session to end") { shadowOf(home).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        // The token and the stored user name are both cleared, while Home finishes and starts
        // exactly one activity.
        assertEquals("", SPUtils.getString(SPUtils.TOKEN))
        assertEquals("", SPUtils.getString("user_name"))
        assertTrue(home.isFinishing)
        assertNull(shadowOf(home).nextStartedActivity)
    }
}
