package com.obdezo.hualianpartner.ui.directconnect

/**
 * Sets type to 22, shows a loading dialog and requests a token from the presenter.
 */
internal class ImdSpecial2PermissionAction(private val owner: ImdSpecial2ClickListener) : () -> Unit {
    override fun invoke() {
        owner.activity.type = 22
        owner.activity.showDialog("加载中...")
        owner.activity.mPrensenter.getQiYunToken()
    }
}
