/*
 * Keeps Chinese characters and letters, and ASCII digits too.
 */
package com.obdezo.hualianpartner.utils

/**
 * 只允许输入中文、英文字母和数字，其他字符被去掉
 */
class CnEnNumInputFilter : CnEnInputFilter() {
    override fun isAllowed(c: Char) = super.isAllowed(c) || c in '0'..'9'
}
