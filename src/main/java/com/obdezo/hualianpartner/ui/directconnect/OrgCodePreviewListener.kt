/*
 * Handles the organization code preview buttons. Both buttons reset the organization code view and
 * message and then call setNextViewChange. Re-upload then shows a loading dialog, sets type to 2
 * and requests a token.
 */
package com.obdezo.hualianpartner.ui.directconnect

import com.obdezo.hualianpartner.utils.PreViewPopuwindow

class OrgCodePreviewListener(val action:OrgCodeClickListener) : PreViewPopuwindow.OnButtomClickLisenter{
    override fun onAgianUpload() {
        action.activity.initOrgCodeViewAndMsg()
        // Here setNextViewChange runs before the dialog and token request, which is the reverse of
        // the ID card listener's order.
        action.activity.setNextViewChange()
        action.activity.showDialog("加载中")
        action.activity.type = 2
        action.activity.mPrensenter.getQiYunToken()
    }

    override fun onDelete() {
        action.activity.initOrgCodeViewAndMsg()
        action.activity.setNextViewChange()
    }
}
