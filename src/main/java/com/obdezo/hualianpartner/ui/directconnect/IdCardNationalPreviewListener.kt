/*
 * Handles the delete and re-upload buttons of the national-side preview popup, resetting that
 * slot's view and data on the activity through IdCardNationalClickListener.
 */
package com.obdezo.hualianpartner.ui.directconnect

import com.obdezo.hualianpartner.utils.PreViewPopuwindow

class IdCardNationalPreviewListener internal constructor(private val owner: IdCardNationalClickListener) : PreViewPopuwindow.OnButtomClickLisenter {
    override fun onDelete() {
        owner.activity.initIdCardNationalViewAndMsg()
        owner.activity.setNextViewChange()
    }

    /**
     * The slot is reset before the new upload, so a cancelled upload leaves it empty.
     */
    override fun onAgianUpload() {
        owner.activity.initIdCardNationalViewAndMsg()
        owner.activity.showDialog("加载中")
        owner.activity.setNextViewChange()
        // Type 4 matches IdCardNationalPermissionAction, so both upload paths set the same value
        // before the token call.
        owner.activity.type = 4
        owner.activity.mPrensenter.getQiYunToken()
    }
}
