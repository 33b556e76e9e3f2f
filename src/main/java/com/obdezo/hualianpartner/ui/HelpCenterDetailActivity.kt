/*
 * Shows the title and content of one help entry, fetched by the id that the list screen passes as
 * the "id" extra. onResume reads that id, opens a loading dialog and calls
 * HelpCenterDetailPresenter. The presenter then calls getHelpSuccess, which fills the text views,
 * or getHelpFail, which shows a retry hint. The fetch sits in onResume, so it runs again every
 * time the screen comes back to the foreground.
 */
package com.obdezo.hualianpartner.ui

import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianpartner.BaseMVPActivity
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.contract.HelpCenterDetailContract
import com.obdezo.hualianpartner.entity.HelpEntity
import com.obdezo.hualianpartner.presenter.HelpCenterDetailPresenter
import com.obdezo.hualianpartner.utils.MaterialDialogUtils
import kotlinx.android.synthetic.main.activity_help_center_detail.*

class HelpCenterDetailActivity : BaseMVPActivity<HelpCenterDetailContract.HelpCenterDetailView>(), HelpCenterDetailContract.HelpCenterDetailView {
    private lateinit var mPresenter: HelpCenterDetailPresenter
    override fun getPresenter(): BasePrensenter<HelpCenterDetailContract.HelpCenterDetailView> {
        mPresenter = HelpCenterDetailPresenter(this)
        return mPresenter
    }

    override fun initView() {
        ivBack.setOnClickListener { finish() }
    }

    override fun getLayoutId(): Int = R.layout.activity_help_center_detail

    override fun isShowTip(): Boolean = false

    override fun onResume() {
        super.onResume()
        val id = intent.getStringExtra("id")
        showDialog("")
        mPresenter.getHelpDetails(id)
    }

    override fun getHelpSuccess(entity: HelpEntity) {
        dismissDialog()
        tvContent.text = entity.content
        tvTitle.text = entity.title
    }

    override fun getHelpFail() {
        dismissDialog()
        // Only a hint is shown and the dialog is closed, so the text views keep whatever they held
        // before.
        MaterialDialogUtils.showHint(this, "查询失败，请重试", null, null, null, "确定")
    }
}
