/*
 * Converts dp to whole pixels, rounding half up: 10 dp at density 2.75 gives 28.
 */
package com.obdezo.hualianpartner.utils

import android.content.Context

object DisplayUtil {
    fun dipToPx(context: Context, dip: Float): Int {
        val density = context.resources.displayMetrics.density
        return (dip * density + 0.5f).toInt()
    }
}
