package com.obdezo.hualianpartner.utils

/**
 * State shared by every view using clickDelay. Only the most recently clicked view is throttled.
 */
object ViewClickDelay {
    var lastClickTime: Long = 0
    var hash = 0
    /**
     * Throttle window in milliseconds.
     */
    var SPACE_TIME: Long = 3000
}
