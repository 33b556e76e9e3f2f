package com.obdezo.hualianpartner.utils

import android.os.Build

/**
 * Tells the phone maker's ROM apart by Build.MANUFACTURER and Build.BRAND, compared without case.
 */
object RomUtil {
    fun isMiui(): Boolean = isMaker("xiaomi", "redmi")

    fun isVivo(): Boolean = isMaker("vivo")

    fun isOppo(): Boolean = isMaker("oppo")

    fun is360(): Boolean = isMaker("360", "qiku")

    fun isEmui(): Boolean = isMaker("huawei", "honor")

    private fun isMaker(vararg names: String): Boolean {
        return names.any { Build.MANUFACTURER.equals(it, true) || Build.BRAND.equals(it, true) }
    }
}
