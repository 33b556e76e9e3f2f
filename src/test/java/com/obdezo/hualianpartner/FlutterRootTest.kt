/*
 * Checks that launching the package-level MainActivity leaves it running and makes it start no
 * other activity.
 */
package com.obdezo.hualianpartner

import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class FlutterRootTest : AppTest() {
    @Test
    fun theRootFlutterScreenRunsOnThePlainEngine() {
        val root = start(MainActivity::class.java)
        assertFalse(root.isFinishing)
        assertNull(shadowOf(root).nextStartedActivity)
    }
}
