package com.obdezo.hualianpartner.utils

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

object Util {
    /**
     * PNG bytes of bmp; with needRecycle the bitmap is recycled afterwards and must not be used
     * again.
     */
    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        if (needRecycle) {
            bmp.recycle()
        }
        return output.toByteArray()
    }
}
