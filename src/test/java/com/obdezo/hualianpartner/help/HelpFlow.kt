package com.obdezo.hualianpartner.help

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf

/** A finger drags [view] vertically by [dy] pixels from its middle (positive: down) and lets go. */
fun drag(view: View, dy: Float) {
    val x = view.width / 2f
    val y = view.height / 2f
    val time = SystemClock.uptimeMillis()
    for ((action, at) in listOf(MotionEvent.ACTION_DOWN to y, MotionEvent.ACTION_MOVE to y + dy, MotionEvent.ACTION_UP to y + dy)) {
        val event = MotionEvent.obtain(time, time, action, x, at, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** Scrolls [list] to its last row and drags [refresh] up: a load-more. */
fun loadMore(list: RecyclerView, refresh: View) {
    list.scrollToPosition(list.adapter!!.itemCount - 1)
    shadowOf(Looper.getMainLooper()).idle()
    drag(refresh, -200f)
}
