/*
 * Handles the two buttons of the ID card preview popup. Both reset the ID card copy view and
 * message and then call setNextViewChange. Re-upload also sets type to 3 and requests a token.
 */
package com.obdezo.hualianpartner.ui.directconnect

import com.obdezo.hualianpartner.utils.PreViewPopuwindow

class IdCardPreviewListener(val activity: DCWxSigningActivity) : PreViewPopuwindow.OnButtomClickLisenter {
    override fun onAgianUpload() {
        activity.initIdCardCopyViewAndMsg()
        activity.showDialog("加载中")
        // Type is assigned before getQiYunToken is called.
        activity.type = 3
        activity.mPrensenter.getQiYunToken()
        activity.setNextViewChange()
    }

    override fun onDelete() {
        activity.initIdCardCopyViewAndMsg()
        activity.setNextViewChange()
    }
}
