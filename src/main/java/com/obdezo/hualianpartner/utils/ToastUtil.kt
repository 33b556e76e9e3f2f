/*
 * Shows a short toast through the application context that MyApplication holds.
 */
package com.obdezo.hualianpartner.utils

import android.widget.Toast

import com.obdezo.hualianpartner.MyApplication

object ToastUtil {
    fun show(msg: String) {
        Toast.makeText(MyApplication.mContext, msg, Toast.LENGTH_SHORT).show()
    }
}
