/*
 * Sets up the about screen: initView sets the title, wires the help icon and back button, shows
 * the installed version, and makes each agreement label open WebActivity with its own one-letter
 * WEB_TYPE extra. Tapping the phone label first asks for CALL_PHONE at runtime through
 * RxPermissions. Only a granted result places the call. A refusal shows a hint dialog instead.
 */
package com.obdezo.hualianpartner.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.obdezo.hualianpartner.BaseActivity
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.utils.MaterialDialogUtils
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

class AboutUsActivity : BaseActivity() {
    override fun initView() {
        findViewById<TextView>(R.id.tvTitle).text = "关于我们"
        findViewById<ImageView>(R.id.ivTitleRight).setImageResource(R.mipmap.app_title_help)
        findViewById<ImageView>(R.id.ivTitleRight).setOnClickListener {
            startActivity(Intent(this@AboutUsActivity,HelpCenterActivity::class.java))
        }
        findViewById<RelativeLayout>(R.id.ivBack).setOnClickListener {
            onBackPressed()
        }
        // The version text is filled once while the view is set up and is not refreshed later.
        initVersion()
        findViewById<TextView>(R.id.tvUserAgreement).setOnClickListener {
            startActivity(Intent(this@AboutUsActivity,WebActivity::class.java)
                .putExtra("WEB_TYPE","H"))
        }
        findViewById<TextView>(R.id.tvAdvertAgreement).setOnClickListener {
            startActivity(Intent(this@AboutUsActivity,WebActivity::class.java)
                .putExtra("WEB_TYPE","A"))
        }
        findViewById<TextView>(R.id.tvAdvert).setOnClickListener {
            startActivity(Intent(this@AboutUsActivity,WebActivity::class.java)
                .putExtra("WEB_TYPE","I"))
        }

        findViewById<TextView>(R.id.tvTelPhone).setOnClickListener {
            applyPermission()
        }

    }

    private fun initVersion() {
        // Flag 0 requests only the basic package info, which already includes versionName.
        val info = packageManager.getPackageInfo(packageName, 0)
        val versionName = info.versionName
        findViewById<TextView>(R.id.tvVersion).text = "当前版本  $versionName"
    }


    @SuppressLint("CheckResult")
    private fun applyPermission() {
        // The request emits one Boolean, true only when the permission is granted. The returned
        // Disposable is not kept, which is why CheckResult is suppressed on this method.
        RxPermissions(this).request(Manifest.permission.CALL_PHONE).subscribe(object : Consumer<Boolean> {
            override fun accept(granted: Boolean) {

                if (granted) {
                    // ACTION_CALL places the call directly instead of opening the dialer, so it
                    // relies on the CALL_PHONE grant checked above.
                    val intent = Intent(Intent.ACTION_CALL)
                    val data = Uri.parse("tel:" + "400-555-0100")
                    intent.data = data
                    startActivity(intent)
                } else {
                    MaterialDialogUtils.showHint(this@AboutUsActivity, "请允许拨打电话权限后重试", null, null, null, "确定");
                }
            }

        })
    }

    /**
     * Overrides the base class hook with false for this screen.
     */
    override fun isShowTip(): Boolean {
        return false
    }
    override fun getLayoutId(): Int =R.layout.activity_about_us
}
