/*
 * Strips typed or pasted characters that fall outside an allowed set, and keeps the rest;
 * subclasses widen the set by overriding isAllowed.
 */
package com.obdezo.hualianpartner.utils

import android.text.InputFilter
import android.text.Spanned

/**
 * 只允许输入中文和英文字母，其他字符被去掉
 */
open class CnEnInputFilter : InputFilter {
    /**
     * Returns null (accept unchanged) when every character is allowed, else the allowed
     * characters only.
     */
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val builder = StringBuilder()
        for (i in start until end) {
            val c = source[i]
            if (isAllowed(c)) {
                builder.append(c)
            }
        }
        // Typing "a1b" keeps "ab", whose length 2 differs from 3, so "ab" replaces the input.
        return if (builder.length == end - start) null else builder.toString()
    }

    /**
     * The first range is the basic CJK Unified Ideographs block.
     */
    protected open fun isAllowed(c: Char) = c in '\u4e00'..'\u9fa5' || c in 'a'..'z' || c in 'A'..'Z'
}
