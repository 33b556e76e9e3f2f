/*
 * Sets type to 3, shows a loading dialog and requests a token through mPrensenter.getQiYunToken().
 */
package com.obdezo.hualianpartner.ui.directconnect

class IdCardReuploadAction(val activity: DCWxSigningActivity) : () -> Unit {
    override fun invoke() {
        activity.type = 3
        activity.showDialog("加载中...")
        activity.mPrensenter.getQiYunToken()
    }
}
