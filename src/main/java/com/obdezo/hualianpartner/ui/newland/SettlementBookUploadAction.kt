/*
 * Starts a settlement book upload: imgType 2, QiYun token request, then progress dialog.
 */
package com.obdezo.hualianpartner.ui.newland

class SettlementBookUploadAction(private val owner: SettlementBookClickListener):()->Unit {
    override fun invoke() {
        owner.activity.imgType = 2
        owner.activity.mPresenter.getQiYunToken()
        owner.activity.showDialog("正在获取信息")
    }
}
