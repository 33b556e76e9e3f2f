/*
 * Builds and shows a two-button hint dialog that fills the screen with a transparent background
 * and cannot be cancelled. The single object keeps the last dialog and listener in fields, and one
 * shared click handler reads them. showGoOutDialog must therefore run before any click reaches
 * that handler.
 */
package com.obdezo.hualianfrog.utils

import android.app.AlertDialog
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.obdezo.hualianpartner.R

object DialogHintUtils {

  /**
   * Each showGoOutDialog call replaces both fields, so the handler always acts on the most
   * recently built dialog and listener.
   */
  private var alertDialog: AlertDialog? = null
  private var hintListener: DialogHintListener? = null

  /**
   * Cancel dismisses first and then calls onLeftClick; confirm calls onRightClick before
   * dismissing.
   */
  internal var dialogClick: View.OnClickListener = View.OnClickListener { view ->
    when (view.id) {
      R.id.bt_cancel -> {
        alertDialog!!.dismiss()
        hintListener!!.onLeftClick()
      }
      R.id.bt_confirm -> {
        hintListener!!.onRightClick()
        alertDialog!!.dismiss()
      }
    }
  }

  fun showGoOutDialog(context: Context, title: String, content: String, left: String, right: String,
                      listener: DialogHintListener) {
    hintListener = listener
    alertDialog = AlertDialog.Builder(context).create()
    val window = alertDialog!!.window
    // 对话框窗口不获取焦点
    window!!.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
      WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_delete_store2, null)
    val leftButton = inflate.findViewById<Button>(R.id.bt_cancel)
    val tvTitle = inflate.findViewById<TextView>(R.id.tv_dialog_title)
    val tvContent = inflate.findViewById<TextView>(R.id.tv_dialog_content)
    val rightButton = inflate.findViewById<Button>(R.id.bt_confirm)

    // 标题设定
    tvTitle.text = title
    // 内容设定
    tvContent.text = content
    leftButton.text = left
    rightButton.text = right

    // With an empty left label, only the confirm button stays visible, and it gets a different
    // background.
    if (TextUtils.isEmpty(left)) {
      leftButton.visibility = View.GONE
      rightButton.setBackgroundResource(R.drawable.selecter_confirm)
    }

    // 点击其他位置和返回键是否取消
    alertDialog!!.setCancelable(false)
    alertDialog!!.setCanceledOnTouchOutside(false)

    // 显示
    alertDialog!!.show()
    // 设置宽高 要放在show()的后面
    val dialogWindow = alertDialog!!.window!!
    val vm = dialogWindow.windowManager// 获取窗头管理
    val d = vm.defaultDisplay// 获取屏幕宽和高
    val params = dialogWindow.attributes // 获取对话框当前参数值
    // 宽度为屏幕的宽度
    params.width = d.width
    // 高度为屏幕的高度
    params.height = d.height
    dialogWindow.attributes = params//设置参数
    dialogWindow.setGravity(Gravity.CENTER)
    dialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
    // The inflated layout goes onto the window after show() and sizing, and then both buttons get
    // the shared handler.
    dialogWindow.setContentView(inflate)
    leftButton.setOnClickListener(dialogClick)
    rightButton.setOnClickListener(dialogClick)
  }

}
