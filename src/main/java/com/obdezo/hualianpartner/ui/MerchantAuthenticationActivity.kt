/*
 * Merchant verification screen with a title bar, a help icon and two images. Each image opens
 * WeChatRealNameActivity with a different "type" extra.
 */
package com.obdezo.hualianpartner.ui

import android.content.Intent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.obdezo.hualianpartner.BaseActivity
import com.obdezo.hualianpartner.R

class MerchantAuthenticationActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_merchant_authentication
    }

    override fun isShowTip(): Boolean {
        return false
    }

    override fun initView() {
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = "商户认证"

        // The title bar's right icon is set to the help image and opens HelpCenterActivity.
        val ivRight = findViewById<ImageView>(R.id.ivTitleRight)
        ivRight.setImageResource(R.mipmap.app_title_help)
        ivRight.setOnClickListener {
            startActivity(Intent(this, HelpCenterActivity::class.java))
        }

        val ivBack = findViewById<RelativeLayout>(R.id.ivBack)
        ivBack.setOnClickListener {
            onBackPressed()
        }
        val ivNewLand = findViewById<ImageView>(R.id.ivNewLand)

        // ivNewLand sends type 1 and ivTl sends type 2. These are the only values this screen
        // passes.
        ivNewLand.setOnClickListener {
            jumpToWeChatRealName(1)
        }
        val ivTl = findViewById<ImageView>(R.id.ivTl)
        ivTl.setOnClickListener {
            jumpToWeChatRealName(2)
        }
    }
    /**
     * Both images share this launcher, so only the Int "type" extra differs between them.
     */
    private fun jumpToWeChatRealName(type:Int){
        val intent = Intent(this, WeChatRealNameActivity::class.java).apply {
            putExtra("type",type)
        }
        startActivity(intent)
    }

}
