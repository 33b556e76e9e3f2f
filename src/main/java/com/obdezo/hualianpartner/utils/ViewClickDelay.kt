/*
 * Holds global click-throttle state shared by every view that uses clickDelay.
 */
package com.obdezo.hualianpartner.utils

import android.view.View

object ViewClickDelay {
    var lastClickTime: Long = 0
    var hash = 0
    var SPACE_TIME: Long = 3000
}

/**
 * 防止重复点击：同一个 View 在 SPACE_TIME 毫秒内只响应一次
 */
inline fun View.clickDelay(crossinline clickAction: () -> Unit) {
    setOnClickListener {
        // Only the last clicked view's hash is kept. A different view always fires, while the same
        // view fires again only after more than 3000 ms, so at 3001 ms but not at 3000.
        if (hashCode() != ViewClickDelay.hash) {
            ViewClickDelay.hash = hashCode()
            ViewClickDelay.lastClickTime = System.currentTimeMillis()
            clickAction()
        } else if (System.currentTimeMillis() - ViewClickDelay.lastClickTime > ViewClickDelay.SPACE_TIME) {
            ViewClickDelay.lastClickTime = System.currentTimeMillis()
            clickAction()
        }
    }
}
