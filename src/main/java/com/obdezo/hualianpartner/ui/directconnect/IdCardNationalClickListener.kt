/*
 * Handles taps on the ID card national-side row: if idCardNationalIsUpload is set it previews the
 * stored image, otherwise it asks for file permission before uploading.
 */
package com.obdezo.hualianpartner.ui.directconnect

import android.view.View
import com.obdezo.hualianpartner.utils.AppUtil
import com.obdezo.hualianpartner.utils.PreViewPopuwindow

internal class IdCardNationalClickListener(val activity: DCWxSigningActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        if (AppUtil.idDoubleClick()) {
            return
        }
        // This listener passes itself to both callbacks, and they reach the activity through its
        // activity field.
        if (activity.idCardNationalIsUpload)
            PreViewPopuwindow.showPopu(activity,
                    activity.wxIncomingP.idCardNational.requestUrl, activity.getView(),
                    IdCardNationalPreviewListener(this))
        else
            activity.applyFilePermission(IdCardNationalPermissionAction(this))
    }
}
