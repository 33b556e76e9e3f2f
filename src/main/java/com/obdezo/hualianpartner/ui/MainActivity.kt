/*
 * Entry screen that asks for agreement to the terms and then lets the user pick an account role
 * before login. Until the "isAgreement" preference is true, initView builds a text with a
 * clickable agreement title and shows it through MaterialDialogUtils.showHint. Agreeing stores the
 * flag, and refusing closes the tracked activities. Each role button writes "accountType" to
 * SPUtils before starting LoginActivity. Two more links open WebActivity with WEB_TYPE "H" or "A".
 */
package com.obdezo.hualianpartner.ui

import android.content.Intent
import android.text.NoCopySpan
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import com.obdezo.hualianpartner.BaseActivity
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.utils.ActivityManager
import com.obdezo.hualianpartner.utils.Final
import com.obdezo.hualianpartner.utils.MaterialDialogUtils
import com.obdezo.hualianpartner.utils.SPUtils

class MainActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun isShowTip(): Boolean {
        return true
    }

    override fun initView() {

        // The dialog comes back on every launch until the user agrees, because refusing never
        // writes the flag.
        if (!SPUtils.getBoolean("isAgreement", false)) {
            val builder = SpannableStringBuilder()
            builder.append("亲爱的用户，欢迎来到花脸合伙人： 为切实保障您的权益，优化用户体验，请您在首次登录后，阅读并理解花脸合伙人")
            val string = SpannableString("《用户服务协议及隐私条款》")
            // The span covers the whole title, from 0 to its length. updateDrawState removes the
            // default underline and applies the app colour.
            string.setSpan(object : ClickableSpan(), NoCopySpan {
                override fun onClick(widget: View) {
                    // This opens the same page as the tvUserAgreement link below, WEB_TYPE "H".
                    startActivity(Intent(this@MainActivity, WebActivity::class.java).putExtra("WEB_TYPE", "H"))
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = resources.getColor(R.color.home_level_text)
                    ds.isUnderlineText = false
                }
            }, 0, string.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            builder.append(string)
            builder.append("的条款内容，以了解您的权利和义务（尤其是下划线或加粗标注的部分）。点击同意即表示您已充分阅读并接受以上协议内容。阅读中，若对相关协议或条款有任何疑问，可咨询我们花脸平台客服")
            // The first lambda runs on "同意" and only saves the flag. The second runs on the exit
            // button.
            MaterialDialogUtils.showHint(this, "用户服务协议及隐私条款", builder, "同意", "不同意并退出APP", {
                SPUtils.saveBoolean("isAgreement", true)
            }, {
                ActivityManager.getInstance().finshAllActivities()
                // finish() also closes this screen explicitly after the manager closes its
                // activities.
                finish()
            })
        }
        findViewById<TextView>(R.id.tvOperateCenter).setOnClickListener {
            // The chosen role is saved before LoginActivity starts, so the value is already stored
            // when login opens.
            SPUtils.saveInt("accountType", Final.ACCOUNT_TYPE_OPERATE_CENTER)
            startActivity(Intent(this, LoginActivity::class.java))
        }

        findViewById<TextView>(R.id.tvAgent).setOnClickListener {
            SPUtils.saveInt("accountType", Final.ACCOUNT_TYPE_AGENT)
            startActivity(Intent(this, LoginActivity::class.java))
        }

        findViewById<TextView>(R.id.tvUserAgreement).setOnClickListener {
            startActivity(Intent(this, WebActivity::class.java)
                    .putExtra("WEB_TYPE", "H"))
        }

        findViewById<TextView>(R.id.tvAdvertAgreement).setOnClickListener {
            startActivity(Intent(this, WebActivity::class.java)
                    .putExtra("WEB_TYPE", "A"))
        }
    }
}
