/*
 * Sets the activity's type to 4 before the token request, then shows a loading dialog and calls
 * getQiYunToken.
 */
package com.obdezo.hualianpartner.ui.directconnect

internal class IdCardNationalPermissionAction(private val owner: IdCardNationalClickListener) : () -> Unit {
    override fun invoke() {
        owner.activity.type = 4
        owner.activity.showDialog("加载中...")
        owner.activity.mPrensenter.getQiYunToken()
    }
}
