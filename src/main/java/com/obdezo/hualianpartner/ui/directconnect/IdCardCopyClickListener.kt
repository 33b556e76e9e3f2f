/*
 * Handles taps on the ID card copy row, checking the activity's idCardCopyIsUpload flag to pick
 * between previewing the uploaded image and starting an upload.
 */
package com.obdezo.hualianpartner.ui.directconnect

import android.view.View
import com.obdezo.hualianpartner.utils.AppUtil
import com.obdezo.hualianpartner.utils.PreViewPopuwindow

internal class IdCardCopyClickListener(val activity: DCWxSigningActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // A true result from AppUtil.idDoubleClick drops the tap before any popup or permission
        // request starts.
        if (AppUtil.idDoubleClick()) {
            return
        }
        // An uploaded copy opens the preview. Otherwise file permission is requested first, then
        // IdCardReuploadAction runs.
        if (activity.idCardCopyIsUpload)
            // The preview buttons are handled by IdCardPreviewListener, which is given the
            // activity itself rather than this listener.
            PreViewPopuwindow.showPopu(activity,
                    activity.wxIncomingP.idCardCopy.requestUrl,
                    activity.getView(),
                    IdCardPreviewListener(activity))
        else
            activity.applyFilePermission(IdCardReuploadAction(activity))
    }
}
