package com.obdezo.hualianpartner.ui.directconnect

/**
 * Sets type to 11, shows a loading dialog and requests a token from the presenter.
 */
internal class ImdSpecial1PermissionAction(private val owner: ImdSpecial1ClickListener) : () -> Unit {
    override fun invoke() {
        owner.activity.type = 11
        owner.activity.showDialog("加载中...")
        owner.activity.mPrensenter.getQiYunToken()
    }
}
