/*
 * Shows the final screen after a submission, with a hint line chosen by the stored account type,
 * and offers a single exit button. Pressing it blanks the stored form caches, calls
 * ActivityManager.getInstance().finshAllActivities(), then opens HomeActivity and closes this
 * screen. The system back key is disabled, so the button is the only way out.
 */
package com.obdezo.hualianpartner.ui

import android.content.Intent

import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianpartner.BaseMVPActivity
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.contract.IncomingSuccessContract
import com.obdezo.hualianpartner.presenter.IncomingSuccessPresenter
import com.obdezo.hualianpartner.utils.ActivityManager
import com.obdezo.hualianpartner.utils.Final
import com.obdezo.hualianpartner.utils.SPUtils
import kotlinx.android.synthetic.main.activity_incoming_success.*

/**
 *  入驻成功
 *
 */
class IncomingSuccessActivity : BaseMVPActivity<IncomingSuccessContract.View>(), IncomingSuccessContract.View {


    private lateinit var mPrensenter:IncomingSuccessPresenter

    override fun getPresenter(): BasePrensenter<IncomingSuccessContract.View> {
        mPrensenter = IncomingSuccessPresenter(this)
        return mPrensenter
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_incoming_success
    }

    override fun isShowTip(): Boolean {
        return false
    }

    override fun initView() {

        // -1 is the fallback when nothing is stored; it matches neither branch below, so tv_date
        // keeps the text set in the layout.
        var accountType = SPUtils.getInt("accountType", -1)

        if (accountType == Final.ACCOUNT_TYPE_OPERATE_CENTER){
            tv_date.text = "审核结果请前往运营后台查看"

        }else if (accountType == Final.ACCOUNT_TYPE_AGENT){
            tv_date.text = "审核结果请前往代理商后台查看"

        }

        btnBack.setOnClickListener {

            // Each cache key is overwritten with an empty string rather than removed.
            SPUtils.saveString(Final.MANAGE_INFORMATIONCACHE,"")
            SPUtils.saveString(Final.QUALIFICAION_CACHE,"")

            SPUtils.saveString("nl_manageInfomationCache","")
            SPUtils.saveString("nl_qualificationCache","")

            SPUtils.saveString("dc_legal","")
            SPUtils.saveString("dc_servicePhone","")
            SPUtils.saveString("dc_email","")
            SPUtils.saveString("dc_basicinfo_cache","")
            SPUtils.saveString("dc_alisign_cache","")

            ActivityManager.getInstance().finshAllActivities()
            startActivity(Intent(this@IncomingSuccessActivity,HomeActivity::class.java))
            finish()
        }
    }


    // There is no call to super, so the default back handling that would finish this activity
    // never runs.
    override fun onBackPressed() {

    }

}
