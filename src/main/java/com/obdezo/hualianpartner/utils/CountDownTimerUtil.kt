/*
 * Runs a countdown on a TextView, showing the remaining whole seconds and keeping the view
 * disabled while it runs, then restoring it as an enabled "重新获取" button. The caller must call
 * start(), and each tick overwrites the text.
 */
package com.obdezo.hualianpartner.utils

import android.content.Context
import android.os.CountDownTimer
import android.widget.TextView

class CountDownTimerUtil(context: Context, textView: TextView, millisInFuture: Long, countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval) {

    private var mTextView: TextView? = null
    private var mContext: Context

    init {
        mContext = context
        mTextView = textView
    }

    override fun onTick(millisUntilFinished: Long) {
        if (mTextView != null) {
            mTextView!!.isEnabled = false
            // Whole seconds are truncated, so 59500 ms shows "59s".
            mTextView!!.text = (millisUntilFinished / 1000).toString() + "s"
        }
    }

    override fun onFinish() {
        if (mTextView != null) {
            mTextView!!.text = "重新获取"
        }
        if (mTextView != null) {
            mTextView!!.isEnabled = true
        }

    }

}
