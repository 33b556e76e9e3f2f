package com.obdezo.hualianpartner

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.obdezo.hualianpartner.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WelcomePageTest {
    /** The launcher from the manifest shows the splash, then opens ui.MainActivity when no token is saved. */
    @Test
    fun launcherRoutesToMainAfterTheDelay() {
        val app = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(launch, 0).single().activityInfo
        val splash = Robolectric.buildActivity(Class.forName(info.name).asSubclass(BaseActivity::class.java),
            launch.setClassName(app, info.name)).setup().get()
        var next: Intent? = null
        val end = System.currentTimeMillis() + 10_000
        while (next == null && System.currentTimeMillis() < end) {
            Thread.sleep(100)
            next = shadowOf(splash).nextStartedActivity
        }
        assertNotNull("the splash opened nothing", next)
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
    }
}
