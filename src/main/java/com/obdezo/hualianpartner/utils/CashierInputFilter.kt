/*
 * Filters text typed into an amount field: only digits and one decimal point, at most two digits
 * after the point, no leading point, no digit after a lone leading zero, and a value no larger
 * than Int.MAX_VALUE. filter returns the text to put in place of dest[dstart, dend). Returning ""
 * drops the typed text, and returning the replaced range leaves dest as it was.
 */
package com.obdezo.hualianpartner.utils

import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * @description 检查输入框
 */
class CashierInputFilter : InputFilter {
    private var mPattern: Pattern

    init {
        mPattern = Pattern.compile("([0-9]|\\.)*")
    }

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence {
        val dValue = dest.toString()
        if (TextUtils.isEmpty(source.toString())) {
            return ""
        }
        var matcher: Matcher = mPattern.matcher(source)
        if (!dValue.contains(POINTER)) {// 小数点之前判断

            if (!matcher.matches()) {
                return ""
            } else {
                if ((POINTER == source.toString()) && TextUtils.isEmpty(dValue)) {// 首位点过滤
                    return ""
                }
                // With dest "0", typing "5" is dropped but "." is allowed, giving "0.".
                if ((POINTER != source.toString()) && ZERO == dValue) {// 首位0过滤
                    return ""
                }
            }
        } else {
            if (!matcher.matches()) {
                return ""
            } else if (POINTER == source.toString()) {// 第二次点过滤
                return ""
            } else {
                // The distance from the point to the edit end; in "12.34" an edit at the end gives
                // 5 - 2 = 3, which exceeds 2 and is refused, while edits before the point pass.
                var index = dend - dValue.indexOf(POINTER)
                if (index > POINTER_LENGTH) {
                    return dest.subSequence(dstart, dend)
                }
            }
        }
        // The value is checked as if source were appended at the end and must be a number not
        // over Int.MAX_VALUE.
        val value = (dValue + source).toDoubleOrNull() ?: return ""
        return if (value > MAX_VALUE) {
            dest.subSequence(dstart, dend)
        } else dest.subSequence(dstart, dend).toString() + source

    }


    companion object {
        private const val MAX_VALUE = Integer.MAX_VALUE
        private const val POINTER = "."
        private const val POINTER_LENGTH = 2
        private const val ZERO = "0"
    }
}
