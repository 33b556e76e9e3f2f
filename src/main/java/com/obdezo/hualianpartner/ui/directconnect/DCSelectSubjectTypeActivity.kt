/*
 * Offers three contracting-subject choices (company, individual, small) at the start of the
 * direct-connect onboarding flow. Each choice opens a confirmation dialog only when the preference
 * "isAuth" is true, and otherwise shows a no-permission hint. Confirming stores the matching Final
 * constant under "dc_incomeing_type" before starting DCIncomingContactInfoActivity. When the
 * screen opens, a prompt that can jump to DCBasicInfoActivity appears if three cached preference
 * strings are all non-empty.
 */
package com.obdezo.hualianpartner.ui.directconnect

import android.content.DialogInterface
import android.content.Intent

import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianpartner.BaseMVPActivity
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.contract.NlSelectSubjectTypeContract
import com.obdezo.hualianpartner.presenter.NlSelectSubjectTypePresenter
import com.obdezo.hualianpartner.ui.HelpCenterActivity
import com.obdezo.hualianpartner.utils.Final
import com.obdezo.hualianpartner.utils.HomeDialog
import com.obdezo.hualianpartner.utils.MaterialDialogUtils
import com.obdezo.hualianpartner.utils.SPUtils

import kotlinx.android.synthetic.main.activity_dc_select_subject_type.*

/**
 * 选择签约主体
 */
class DCSelectSubjectTypeActivity : BaseMVPActivity<NlSelectSubjectTypeContract.NlSelectSubjectTypeView>(), NlSelectSubjectTypeContract.NlSelectSubjectTypeView {

    // Assigned only in getPresenter(). No other code in this class uses it.
    private lateinit var homePresenter: NlSelectSubjectTypePresenter

    override fun getPresenter(): BasePrensenter<NlSelectSubjectTypeContract.NlSelectSubjectTypeView> {
        homePresenter = NlSelectSubjectTypePresenter(this)
        return homePresenter
    }

    override fun initView() {
        tvTitle.text = "直连进件"
        ivTitleRight.setImageResource(R.mipmap.app_title_help)
        ivTitleRight.setOnClickListener { startActivity(Intent(this, HelpCenterActivity::class.java)) }
        ivBack.setOnClickListener { onBackPressed() }
        // The same permission check is repeated in each of the three handlers. It reads "isAuth"
        // at click time, so a changed flag takes effect without recreating the screen.
        conCompany.setOnClickListener { if (SPUtils.getBoolean("isAuth", false)) showCompany() else MaterialDialogUtils.showHint(this@DCSelectSubjectTypeActivity, "该账号暂无操作权限", null, null, null, "确定") }
        conIndividual.setOnClickListener { if (SPUtils.getBoolean("isAuth", false)) showIndividual() else MaterialDialogUtils.showHint(this@DCSelectSubjectTypeActivity, "该账号暂无操作权限", null, null, null, "确定") }
        conSmall.setOnClickListener { if (SPUtils.getBoolean("isAuth", false)) showSmall() else MaterialDialogUtils.showHint(this@DCSelectSubjectTypeActivity, "该账号暂无操作权限", null, null, null, "确定") }
        // All three cached strings must be non-empty. If any one is empty, the prompt is skipped.
        // The dialog's callback opens DCBasicInfoActivity.
        if (SPUtils.getString("dc_legal").isNotEmpty()
                && SPUtils.getString("dc_servicePhone").isNotEmpty() && SPUtils.getString("dc_basicinfo_cache").isNotEmpty()) {
            MaterialDialogUtils.showHint(this, SPUtils.getString("dc_legal"), SPUtils.getString("dc_servicePhone"), 2) { startActivity(Intent(this, DCBasicInfoActivity::class.java)) }
        }
    }

    private fun showCompany() {
        // Company and individual both call setDes(2), while the small-merchant dialog does not.
        HomeDialog.Builder(this).setDes(2).setTitle(getString(R.string.app_dc_dialog_company_title)).setMessage(getString(R.string.app_dc_dialog_company))
                .setPositiveButton(DialogInterface.OnClickListener { di, _ ->
                    di?.dismiss()
                    // The type is written before the next activity starts. Each confirmation
                    // overwrites the previous value, so only the last choice is kept.
                    SPUtils.saveInt("dc_incomeing_type", Final.DC_INCOMING_TYPE_COMPANY)
                    startActivity(Intent(this, DCIncomingContactInfoActivity::class.java))
                }).create().show()
    }

    private fun showIndividual() {
        HomeDialog.Builder(this).setDes(2).setTitle(getString(R.string.app_dc_dialog_company_individual)).setMessage(getString(R.string.app_dc_dialog_individual))
                .setPositiveButton(DialogInterface.OnClickListener { di, _ ->
                    di?.dismiss()
                    SPUtils.saveInt("dc_incomeing_type", Final.DC_INCOMING_TYPE_INDIVIDUAL)
                    startActivity(Intent(this, DCIncomingContactInfoActivity::class.java))
                }).create().show()
    }

    private fun showSmall() {
        // Unlike the other two, this dialog takes its message from the app_newland_dialog_small
        // string resource.
        HomeDialog.Builder(this).setTitle(getString(R.string.app_dc_dialog_company_small)).setMessage(getString(R.string.app_newland_dialog_small))
                .setPositiveButton(DialogInterface.OnClickListener { di, _ ->
                    di?.dismiss()
                    SPUtils.saveInt("dc_incomeing_type", Final.DC_INCOMING_TYPE_SMALL)
                    startActivity(Intent(this, DCIncomingContactInfoActivity::class.java))
                }).create().show()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_dc_select_subject_type
    }

    override fun isShowTip(): Boolean {
        return false
    }
}
