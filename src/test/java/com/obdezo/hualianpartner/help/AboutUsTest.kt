/*
 * Checks the about screen: the version text, three links that each open the web screen with their
 * own WEB_TYPE, and dialing the service number behind the CALL_PHONE runtime permission, both
 * granted and refused.
 */
package com.obdezo.hualianpartner.help

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.TextView
import com.obdezo.hualianpartner.AppTest
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.account.home
import com.obdezo.hualianpartner.ui.AboutUsActivity
import com.obdezo.hualianpartner.ui.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class AboutUsTest : AppTest() {
    /** The user taps the service number and answers the system's CALL_PHONE question; returns what the screen started. */
    private fun dial(about: AboutUsActivity, answer: Int): List<Intent> {
        about.click(R.id.tvTelPhone)
        val asked = shadowOf(about).lastRequestedPermission
        assertTrue(Manifest.permission.CALL_PHONE in asked.requestedPermissions)
        // Hands the answer to the activity's callback, as the system does after its permission
        // dialog.
        about.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(answer))
        // Takes every started intent in turn until none is left, so callers can search for
        // ACTION_CALL among any other starts.
        return generateSequence { shadowOf(about).nextStartedActivity }.toList()
    }

    @Test
    fun showsTheVersionOpensTheLinksAndDials() {
        val home = home()
        home.click(R.id.tvAboutAsC)
        val about = follow(home, AboutUsActivity::class.java)
        assertEquals("当前版本  1.0.0", about.view<TextView>(R.id.tvVersion).text)
        // Each link is paired with the WEB_TYPE letter the web screen must receive.
        for ((link, type) in listOf(R.id.tvUserAgreement to "H", R.id.tvAdvertAgreement to "A", R.id.tvAdvert to "I")) {
            about.click(link)
            assertEquals(type, follow(about, WebActivity::class.java).intent.getStringExtra("WEB_TYPE"))
        }
        val call = dial(about, PackageManager.PERMISSION_GRANTED).single { it.action == Intent.ACTION_CALL }
        // A granted permission starts ACTION_CALL with the service number.
        assertEquals("tel:400-555-0100", call.dataString)
    }

    @Test
    fun aRefusedCallPermissionDialsNothing() {
        val about = start(AboutUsActivity::class.java)
        // A refusal starts no call, and the screen must instead show the retry hint.
        assertTrue(dial(about, PackageManager.PERMISSION_DENIED).none { it.action == Intent.ACTION_CALL })
        assertTrue(dialogTexts().contains("请允许拨打电话权限后重试"))
    }
}
