package com.obdezo.hualianpartner.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

/**
 * adjustResize does not shrink a full-screen window when the soft keyboard opens. This keeps the
 * content view's height equal to the part of the window the keyboard leaves visible.
 */
object AndroidBug5497Workaround {
    /**
     * Call after setContentView, so the content view already has its child.
     */
    fun assistActivity(activity: Activity) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val child: View = content.getChildAt(0) ?: return
        var lastHeight = 0
        child.viewTreeObserver.addOnGlobalLayoutListener {
            val visible = Rect()
            child.getWindowVisibleDisplayFrame(visible)
            val location = IntArray(2)
            child.getLocationOnScreen(location)
            // 可见区域底部到子布局顶部的距离，即键盘之上可用的高度
            val height = visible.bottom - location[1]
            if (height != lastHeight) {
                lastHeight = height
                child.layoutParams.height = height
                child.requestLayout()
            }
        }
    }
}
