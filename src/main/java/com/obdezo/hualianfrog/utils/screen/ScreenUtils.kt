/*
 * Rescales an Activity's display metrics so that a design size in dp spans exactly the screen's
 * width or height, and reports whether the app is in portrait. Both public adapters go through
 * adaptScreen, which rewrites density, scaledDensity and densityDpi together on that Activity's
 * resources.
 */
package com.obdezo.hualianfrog.utils.screen

import android.app.Activity
import android.content.res.Configuration
import android.content.res.Resources
import android.util.DisplayMetrics

object ScreenUtils {
    fun isPortrait(): Boolean {
        return Utils.getApp().resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    /**
     * Sets the activity's density so the screen width is designWidthInDp dp wide.
     */
    fun adaptScreen4VerticalSlide(activity: Activity, designWidthInDp: Int) {
        adaptScreen(activity, designWidthInDp, true)
    }

    /**
     * Sets the activity's density so the screen height is designHeightInDp dp high.
     */
    fun adaptScreen4HorizontalSlide(activity: Activity, designHeightInDp: Int) {
        adaptScreen(activity, designHeightInDp, false)
    }

    private fun adaptScreen(activity: Activity, sizeInDp: Int, byWidth: Boolean) {
        val systemMetrics = Resources.getSystem().displayMetrics
        val metrics = activity.resources.displayMetrics
        val sizeInPx = if (byWidth) metrics.widthPixels else metrics.heightPixels
        // A 1080 px wide screen with a 360 dp design gives a density of 3.0. A sizeInDp of 0 gives
        // an infinite density.
        metrics.density = sizeInPx.toFloat() / sizeInDp
        // 字体缩放比例保持系统设置不变
        metrics.scaledDensity = metrics.density * (systemMetrics.scaledDensity / systemMetrics.density)
        // DENSITY_DEFAULT is 160, so a density of 3.0 gives 480 dpi, with any fraction cut off.
        metrics.densityDpi = (metrics.density * DisplayMetrics.DENSITY_DEFAULT).toInt()
    }
}
