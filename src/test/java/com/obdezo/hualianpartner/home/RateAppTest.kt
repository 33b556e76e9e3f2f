/*
 * Checks the rate entry on the home screen. The manufacturer set through ShadowBuild decides which
 * store package the ACTION_VIEW market intent is pinned to. A device with no matching store gets a
 * hint dialog and starts no activity.
 */
package com.obdezo.hualianpartner.home

import android.content.Intent
import com.obdezo.hualianpartner.AppTest
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.account.home
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

class RateAppTest : AppTest() {
    @Test
    fun rateOpensTheMarketOfTheRom() {
        ShadowBuild.setManufacturer("Xiaomi")
        val home = home()
        home.click(R.id.tvGiveScore)
        val market = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, market.action)
        // The market URI names the app's own package id; the intent is also limited to the store's
        // package.
        assertEquals("market://details?id=com.obdezo.hualianpartner", market.dataString)
        assertEquals("com.xiaomi.market", market.`package`)
    }

    @Test
    fun aRomWithoutAKnownMarketOnlyHints() {
        ShadowBuild.setManufacturer("Google")
        // Manufacturer and brand are both set, so neither names a store the screen knows.
        ShadowBuild.setBrand("google")
        val home = home()
        home.click(R.id.tvGiveScore)
        assertTrue(dialogTexts().contains("应用商店暂无该应用"))
        assertNull(shadowOf(home).nextStartedActivity)
    }
}
