/*
 * Builds a popup dialog from home_dialog_layout through a fluent Builder. Its setters only record
 * the title, message, des, type and listeners, and create applies them in one pass: it inflates
 * the layout, fills in the text, wires the OK, close and download views, and sizes the window to
 * 80% of screen width. The Builder's context must be an Activity, because create casts it to reach
 * the window manager. Each create call returns a new dialog, and showing it is left to the caller.
 */
package com.obdezo.hualianpartner.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.obdezo.hualianpartner.R

class HomeDialog(context: Context, layoutId: Int) : Dialog(context, layoutId) {
    class Builder constructor(private val context: Context) {
        private var title: String? = null
        private var message: String? = null
        /**
         * des and type default to 0, which matches neither branch in create, so the layout keeps
         * the text and visibility it was inflated with.
         */
        private var des: Int = 0
        private var positiveButtonListener: DialogInterface.OnClickListener? = null
        private var negativeButtonListener: DialogInterface.OnClickListener? = null
        private var type: Int = 0

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setTitle(title: Int): Builder {
            this.title = context.getText(title) as String
            return this
        }

        fun setType(type: Int): Builder {
            this.type = type
            return this
        }

        fun setDes(des: Int): Builder {
            this.des = des
            return this
        }


        fun setMessage(message: String): Builder {
            this.message = message
            return this
        }

        fun setPositiveButton(listener: DialogInterface.OnClickListener): Builder {
            positiveButtonListener = listener
            return this
        }

        fun setNegativeButton(listener: DialogInterface.OnClickListener): Builder {
            negativeButtonListener = listener
            return this
        }

        fun create(): HomeDialog {
            val dialog = HomeDialog(context, R.style.MyDialog)
            // requestFeature has to run before any content is added to the window, which is why it
            // comes ahead of addContentView below; Android throws if the order is reversed.
            dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            val inflate = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val layout = inflate.inflate(R.layout.home_dialog_layout, null)
            dialog.addContentView(layout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            if (!TextUtils.isEmpty(title)) {
                (layout.findViewById<View>(R.id.tv_title) as TextView).text = title
            }
            if (!TextUtils.isEmpty(message)) {
                (layout.findViewById<View>(R.id.tv_content) as TextView).text = message
            }
            // des 1 swaps in the newland texts without touching visibility, so they appear only if
            // the views are already visible or type is 1. des 2 reveals tv_des with the dc tip.
            if (des == 1){
                (layout.findViewById<View>(R.id.tv_des) as TextView).text = context.getString(R.string.app_newland_dialog_tips)
                (layout.findViewById<View>(R.id.tv_download) as TextView).text = context.getString(R.string.app_newland_dialog_download)
            }else if (des == 2 ){
                (layout.findViewById<View>(R.id.tv_des) as TextView).visibility = View.VISIBLE
                (layout.findViewById<View>(R.id.tv_des) as TextView).text = context.getString(R.string.app_dc_dialog_tips)
            }
            // tv_ok is looked up on the dialog rather than on layout, and it is found only because
            // addContentView has already attached layout. The listener does not dismiss the
            // dialog, so it must do that itself if needed.
            if (positiveButtonListener != null) {
                (dialog.findViewById<View>(R.id.tv_ok) as TextView).setOnClickListener(View.OnClickListener { view -> positiveButtonListener!!.onClick(dialog, DialogInterface.BUTTON_POSITIVE) })
            }
            (layout.findViewById<View>(R.id.iv_close) as ImageView).setOnClickListener { dialog.dismiss() }
            // type 1 reveals tv_des and the download view. The negative listener fires from the
            // download view but is passed BUTTON_POSITIVE, the same which value that tv_ok passes.
            if (type == 1) {
                (layout.findViewById<View>(R.id.tv_des) as TextView).visibility = View.VISIBLE
                (layout.findViewById<View>(R.id.tv_download) as TextView).visibility = View.VISIBLE
                if (negativeButtonListener != null) {
                    (layout.findViewById<View>(R.id.tv_download) as TextView).setOnClickListener(View.OnClickListener { view -> negativeButtonListener!!.onClick(dialog, DialogInterface.BUTTON_POSITIVE) })
                }
            }
            dialog.setContentView(layout)
            // Touches outside no longer close the dialog. The close icon, a listener or the back
            // key still can, since cancelable is left at its default.
            dialog.setCanceledOnTouchOutside(false)
            val windowManager = (context as Activity).windowManager
            val display = windowManager.defaultDisplay

            val lp = dialog.window!!.attributes
            // This width is applied after setLayout's MATCH_PARENT and overrides it; on a
            // 1080-pixel-wide display lp.width becomes 864.
            lp.width = (display.width * 0.8).toInt()
            dialog.window!!.attributes = lp
            return dialog
        }

    }


}
