/*
 * Provides a PopupWindow that, on Android 7.0 (API 24) and later, sets its own height to the
 * bottom edge of the anchor window's visible display frame before dropping down below the anchor.
 * On earlier versions it keeps the height given in the constructor.
 */
package com.obdezo.hualianpartner.custom

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.widget.PopupWindow

import com.obdezo.hualianpartner.utils.LogUtil

class CustomPopupWindow(view: View, width: Int, height: Int) :
    PopupWindow(view, width, height) {
    override fun showAsDropDown(anchor: View?) {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            var rect = Rect();
            anchor?.getWindowVisibleDisplayFrame(rect);
            val rectangle = Rect();
            var activity = anchor?.context as Activity

            // The bottom of the visible frame is in window coordinates, so on API 24 and later the
            // popup height ignores the height passed to the constructor.
            height = rect.bottom
            LogUtil.e("height=",height.toString())
            activity.getWindow().decorView.getWindowVisibleDisplayFrame(rectangle)

        }
        super.showAsDropDown(anchor)
    }
}
