/*
 * Builds modal MaterialDialog prompts from custom layouts. Each builder inflates a layout, finds
 * its views by id, and fills text and visibility from the arguments. It then wires button handlers
 * that dismiss the dialog before running the caller's callback. Every dialog here turns off
 * back-press and outside-touch cancelling, so a button is the only way to close it.
 * showNoNetworkConnected reuses the first showHint overload through the shared main-looper
 * handler, and callbacks come either as the two nested listener interfaces or as Kotlin lambdas,
 * depending on the overload.
 */
package com.obdezo.hualianpartner.utils

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.obdezo.hualianpartner.R

class MaterialDialogUtils {
    companion object {
        /**
         * Tied to the main looper, so posted code runs on the UI thread, where dialogs and views
         * must be created.
         */
        internal var handler: Handler = Handler(Looper.getMainLooper())

        /**
         * The button texts double as switches: a null leftMessage or rightMessage hides that
         * button with GONE, and leftColor is ignored when leftMessage is null. contentColor and
         * leftColor are resolved color ints, not resource ids.
         */
        fun showHint(context: Context,
                     message: String,
                     contentColor: Int? = null,
                     leftMessage: String? =null,
                     leftColor:Int? = null,
                     rightMessage: String? = null,
                     leftClick: onLeftClickLisenter?=null,
                     rightClick: onRightClickLisenter?=null) {
            val dialog = MaterialDialog(context)
            dialog.customView(R.layout.view_materialdialog, null, false, true)
            dialog.cornerRadius(5f)
            dialog.cancelable(false)
            dialog.cancelOnTouchOutside(false)
            // These lookups search the custom layout, so they only succeed after customView has
            // attached it.
            val tvContent = dialog.view.findViewById<TextView>(R.id.tvContent)
            val tvLeft = dialog.view.findViewById<TextView>(R.id.tvLeft)
            val tvRgiht = dialog.view.findViewById<TextView>(R.id.tvContinueInput)
            val viewSu = dialog.view.findViewById<View>(R.id.viewSu)
            tvContent.text = message

            if (contentColor != null) tvContent.setTextColor(contentColor)

            if (leftMessage != null) {
                tvLeft.visibility = View.VISIBLE
                tvLeft.text = leftMessage
                if (leftColor != null) tvLeft.setTextColor(leftColor)
            } else {
                tvLeft.visibility = View.GONE
            }

            if (rightMessage !=null) {
                tvRgiht.visibility = View.VISIBLE
                tvRgiht.text = rightMessage
            } else {
                tvRgiht.visibility = View.GONE
            }

            // The divider viewSu is hidden whenever a right button is shown, whatever the left one
            // does. With no right button it keeps the visibility the layout gives it, e.g.
            // left-only leaves viewSu untouched.
            if (leftMessage ==null && rightMessage !=null) {
                viewSu.visibility = View.GONE
            } else if (leftMessage != null && rightMessage != null) {
                viewSu.visibility =View.GONE
            }

            // Dismissing first means the dialog is already closed when the listener runs; with a
            // null listener the tap only closes it.
            tvLeft.setOnClickListener {
                dialog.dismiss()
                leftClick?.onLeftClick()
            }

            tvRgiht.setOnClickListener {
                dialog.dismiss()
                rightClick?.onRgihtClick()
            }

            dialog.show()
        }

        /**
         * Title and rich-text variant: both buttons are always shown, and both lambdas are
         * required and run after dismissal.
         */
        fun showHint(context: Context, title: String, messageContent: SpannableStringBuilder, topMsg: String, bouttomMsg: String, topClick: ()-> Unit, bouttomClick: ()->Unit) {
            val dialog = MaterialDialog(context)
            dialog.customView(R.layout.view_materialdialog2, null, false, true)
            dialog.cancelOnTouchOutside(false)
            dialog.cancelable(false)
            dialog.cornerRadius(5f)
            val tvTitle = dialog.view.findViewById<TextView>(R.id.tvMaTitle)
            val tvContent = dialog.view.findViewById<TextView>(R.id.tvContent)
            val tvTop = dialog.view.findViewById<TextView>(R.id.tvTop)
            val tvButtom = dialog.view.findViewById<TextView>(R.id.tvButtom)
            tvTitle.text=title
            // LinkMovementMethod lets ClickableSpan parts of messageContent react to taps; without
            // it the spans render but do nothing.
            tvContent.movementMethod = LinkMovementMethod.getInstance()
            tvContent.text =messageContent
            tvTop.text = topMsg
            tvButtom.text = bouttomMsg

            tvTop.setOnClickListener {
                dialog.dismiss()
                topClick()
            }

            tvButtom.setOnClickListener {
                dialog.dismiss()
                bouttomClick()
            }
            dialog.show()
        }

        /**
         * Offers to discard or continue a saved draft shown as name and phone. nlType picks which
         * pair of SPUtils keys the left button blanks; a value other than 0, 1 or 2 clears nothing
         * but still closes the dialog.
         */
        fun showHint(context: Context, name: String, phone: String, nlType: Int =0, click: () -> Unit) {
            val dialog = MaterialDialog(context)
            dialog.customView(R.layout.view_materialdialog_cache, null, false, true)
            dialog.cancelOnTouchOutside(false)
            dialog.cancelable(false)
            dialog.cornerRadius(5f)
            val tvLeft = dialog.view.findViewById<TextView>(R.id.tvLeft)
            val tvPhone = dialog.view.findViewById<TextView>(R.id.tvPhone)
            val tvName = dialog.view.findViewById<TextView>(R.id.tvName)
            val tvContinueInput = dialog.view.findViewById<TextView>(R.id.tvContinueInput)
            tvName.text = name
            tvPhone.text = phone
            // Clears the cached form data for the given type
            tvLeft.setOnClickListener {
                when (nlType) {
                    1 -> {
                        SPUtils.saveString("nl_manageInfomationCache", "")
                        SPUtils.saveString("nl_qualificationCache", "")
                    }
                    0 -> {
                        SPUtils.saveString(Final.MANAGE_INFORMATIONCACHE, "")
                        SPUtils.saveString(Final.QUALIFICAION_CACHE, "")
                    }
                    2 -> {
                        SPUtils.saveString("dc_basicinfo_cache", "")
                        SPUtils.saveString("dc_alisign_cache", "")
                    }
                }
                dialog.dismiss()
            }
            // Continuing leaves the cached values in place and hands control to click.
            tvContinueInput.setOnClickListener {
                dialog.dismiss()
                click()
            }
            dialog.show()
        }

        /**
         * Posting through handler lets callers on worker threads use this, because the dialog is
         * built on the main thread. contentColor and leftClick are null, so the left button only
         * dismisses, while the right button opens the system Settings screen.
         */
        fun showNoNetworkConnected(context: Context) {
            handler.post {
                showHint(context, "\u6682\u65e0\u7f51\u7edc\u8fde\u63a5\uff0c\u8bf7\u68c0\u67e5\u4f60\u7684\u7f51\u7edc", null, "\u53d6\u6d88", ContextCompat.getColor(context, R.color.c6c5d2), "\u53bb\u8bbe\u7f6e", null, object : onRightClickLisenter {
                    override fun onRgihtClick() {
                        val intent = Intent(Settings.ACTION_SETTINGS)
                        context.startActivity(intent)
                    }
                })
            }
        }

        /**
         * Shows a page in a WebView with refuse and agree buttons: refusing only dismisses, and
         * agreeing dismisses and then calls rightClick if one was given.
         */
        fun showUserInfoAgreementDialog(context: Context, rightClick: onRightClickLisenter?=null) {
            val dialog = MaterialDialog(context)
            dialog.customView(R.layout.dialog_user_info_agreement_layout, null, false, true)
            dialog.cancelOnTouchOutside(false)
            dialog.cancelable(false)
            dialog.cornerRadius(5f)
            val webview = dialog.view.findViewById<WebView>(R.id.webview)
            val tvRefuse = dialog.view.findViewById<TextView>(R.id.tvRefuse)
            val tvAgree = dialog.view.findViewById<TextView>(R.id.tvAgree)

            // The buttons are wired independently of this load, so they respond whether or not the
            // page has finished loading.
            webview.loadUrl("https://www.partner-app.example/personInfo.html")

            tvRefuse.setOnClickListener {
                dialog.dismiss()
            }
            tvAgree.setOnClickListener {
                dialog.dismiss()
                rightClick?.onRgihtClick()
            }
            dialog.show()
        }
    }


    /**
     * Left-button callback for the first showHint overload; it runs after the dialog is dismissed.
     */
    interface onLeftClickLisenter {
        fun onLeftClick()
    }

    /**
     * Right-button callback, used by the first showHint overload, by showNoNetworkConnected and by
     * the agree button of showUserInfoAgreementDialog.
     */
    interface onRightClickLisenter {
        fun onRgihtClick()
    }

}
