/*
 * Shows short toasts with a stored application context; init must run first, or the lateinit field
 * throws.
 */
package com.obdezo.hualianpartner.utils

import android.content.Context
import android.widget.Toast

object ToastUtils {
    // 只保存应用级 Context，避免持有 Activity
    private lateinit var mContext: Context

    fun init(context: Context) {
        mContext = context.applicationContext
    }

    fun showToast(msg: String) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
    }
}
