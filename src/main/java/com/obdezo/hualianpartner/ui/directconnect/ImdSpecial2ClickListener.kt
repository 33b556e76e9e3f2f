/*
 * Handles taps on the second special image: if imdSpecial2 has a request URL it opens a preview,
 * otherwise it asks for file permission and then starts an upload.
 */
package com.obdezo.hualianpartner.ui.directconnect

import android.view.View
import com.obdezo.hualianpartner.utils.AppUtil
import com.obdezo.hualianpartner.utils.PreViewPopuwindow

internal class ImdSpecial2ClickListener(val activity: DCWxSigningActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        if (AppUtil.idDoubleClick()) {
            return
        }
        val requestUrl = activity.wxIncomingP.imdSpecial2.requestUrl
        // A null or empty URL counts as not uploaded, so the tap goes to the permission path.
        if (!requestUrl.isNullOrEmpty()) {
            PreViewPopuwindow.showPopu(activity,
                    activity.wxIncomingP.imdSpecial2.requestUrl,
                    activity.getView(), ImdSpecial2PreviewListener(this))
            // This runs as soon as the preview opens, without waiting for a button in it.
            activity.setNextViewChange()
        } else
            activity.applyFilePermission(ImdSpecial2PermissionAction(this))
    }
}
