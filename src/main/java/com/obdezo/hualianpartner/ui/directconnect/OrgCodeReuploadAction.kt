/*
 * Shows a loading dialog, sets type to 2 and requests a token. It reaches the activity through the
 * OrgCodeClickListener it holds.
 */
package com.obdezo.hualianpartner.ui.directconnect

class OrgCodeReuploadAction(val action:OrgCodeClickListener): () -> Unit {
    override fun invoke() {
        action.activity.showDialog("加载中...")
        action.activity.type = 2
        action.activity.mPrensenter.getQiYunToken()
    }
}
