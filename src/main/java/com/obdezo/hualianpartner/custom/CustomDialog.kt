/*
 * Provides a loading dialog built on ProgressDialog that replaces the default content with a
 * custom layout showing a hint text. The hint is kept from the constructor and applied when
 * onCreate inflates the layout. show() then sizes the window to wrap its content and centers it.
 * Neither the back key nor an outside tap closes it, so the caller must dismiss it.
 */
package com.obdezo.hualianpartner.custom

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import com.obdezo.hualianpartner.R

public class CustomDialog(context: Context, theme: Int, hint : String) : ProgressDialog(context, theme) {
    private var hint: String = ""

    init {
        this.hint = hint
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so this setContentView replaces the content that
        // ProgressDialog sets up there.
        init(context)
    }

    private fun init(context: Context) {
        setCancelable(false); // 按手机返回键不能取消

        setCanceledOnTouchOutside(false);// 点击其它地方不能销毁弹出窗
        // With this flag the window never takes key input focus, so key events are not delivered
        // to the dialog.
        window!!.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        );

        val dialog = LayoutInflater.from(context).inflate(R.layout.load_dialog, null);

        setContentView(dialog);

        val tvLoadDialog = dialog.findViewById<TextView>(R.id.tv_load_dialog);
        tvLoadDialog.setText(hint);
    }

    override fun show() {
        super.show();
        // Width, height and gravity are applied after super.show(), so they take effect on the
        // window once it is showing.
        val attr = window!!.attributes
        attr.width = ViewGroup.LayoutParams.WRAP_CONTENT
        attr.height = ViewGroup.LayoutParams.WRAP_CONTENT
        attr.gravity = Gravity.CENTER
        window!!.attributes = attr
    }
}
