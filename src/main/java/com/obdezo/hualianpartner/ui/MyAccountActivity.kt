/*
 * Account screen that opens the password change page or logs out through MyAccountPresenter.
 * getPresenter creates the presenter and keeps it in mPrensenter, which the logout click uses. The
 * presenter answers through logoutSuccess or logoutFail, and both dismiss the progress dialog
 * shown at click time. On success the screen blanks the stored session values and returns to
 * MainActivity.
 */
package com.obdezo.hualianpartner.ui

import android.content.Intent
import android.widget.TextView
import android.widget.RelativeLayout
import android.widget.Button

import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianpartner.BaseMVPActivity
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.contract.MyAccountContract
import com.obdezo.hualianpartner.custom.IncomingView
import com.obdezo.hualianpartner.presenter.MyAccountPresenter
import com.obdezo.hualianpartner.utils.ActivityManager
import com.obdezo.hualianpartner.utils.Final
import com.obdezo.hualianpartner.utils.MaterialDialogUtils
import com.obdezo.hualianpartner.utils.SPUtils
import com.obdezo.hualianpartner.utils.ToastUtil

class MyAccountActivity : BaseMVPActivity<MyAccountContract.MyAccountView>(), MyAccountContract.MyAccountView {

    /**
     * This is assigned only inside getPresenter. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPrensenter: MyAccountPresenter

    override fun getPresenter(): BasePrensenter<MyAccountContract.MyAccountView> {
        mPrensenter = MyAccountPresenter(this)
        return mPrensenter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_account
    }

    override fun isShowTip(): Boolean {
        return false
    }

    override fun initView() {
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = "我的账户"
        val ivBack = findViewById<RelativeLayout>(R.id.ivBack)
        ivBack.setOnClickListener {
            finish()
        }

        val incominUpdatePsw = findViewById<IncomingView>(R.id.incominUpdatePsw)
        incominUpdatePsw.setOnClickLisenter {
            startActivity(android.content.Intent(this, RevisePswActivity::class.java))
        }

        val btLoginOut = findViewById<Button>(R.id.btLoginOut)
        btLoginOut.setOnClickListener {
            // The progress dialog stays up until one of the two callbacks dismisses it.
            showDialog("")
            mPrensenter.logout()
        }
    }

    override fun logoutSuccess() {
        dismissDialog()
        ToastUtil.show("退出成功")
        // Token, user and cached qualification data are blanked with empty strings. "accountType"
        // and "isAgreement" are left as they are, so the agreement dialog does not come back after
        // logout.
        SPUtils.saveString(SPUtils.TOKEN, "")
        SPUtils.saveString("cityInfo", "")
        SPUtils.saveString("user_id", "")
        SPUtils.saveString("QiniuUrl", "")
        SPUtils.saveString("user_name", "")
        SPUtils.saveString("loginRate", "")
        SPUtils.saveString("nl_legal", "")
        SPUtils.saveString("nl_servicePhone", "")
        SPUtils.saveString("nl_manageInfomationCache", "")
        SPUtils.saveString("nl_qualificationCache", "")

        SPUtils.saveString(Final.MANAGE_INFORMATIONCACHE, "")
        SPUtils.saveString(Final.QUALIFICAION_CACHE, "")
        // This screen finishes first, then HomeActivity instances are closed through
        // ActivityManager, and then MainActivity starts so a role can be picked again.
        finish()
        ActivityManager.getInstance().finshActivities(HomeActivity::class.java)
        startActivity(Intent(this, MainActivity::class.java))
    }

    override fun logoutFail(errorMsg: String) {
        dismissDialog()
        // The presenter's error text is shown in a hint dialog with a single "确定" button.
        MaterialDialogUtils.showHint(this, errorMsg, null, null, null, "确定")
    }
}
