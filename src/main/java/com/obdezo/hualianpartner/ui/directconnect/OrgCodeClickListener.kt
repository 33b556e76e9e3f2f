/*
 * Routes a click on the organization code row. Once orgCodeIsUpload is true, it previews the image
 * at organizationCopy.requestUrl in a popup anchored on getView(). Otherwise it hands
 * OrgCodeReuploadAction to applyFilePermission.
 */
package com.obdezo.hualianpartner.ui.directconnect

import android.view.View
import com.obdezo.hualianpartner.utils.AppUtil
import com.obdezo.hualianpartner.utils.PreViewPopuwindow

class OrgCodeClickListener(val activity: DCWxSigningActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Repeated clicks that AppUtil.idDoubleClick() flags are dropped.
        if (AppUtil.idDoubleClick()) {
            return
        }
        if (activity.orgCodeIsUpload) {
            PreViewPopuwindow.showPopu(activity, activity.wxIncomingP.organizationCopy.requestUrl, activity.getView(), OrgCodePreviewListener(this))
        } else {
            activity.applyFilePermission(OrgCodeReuploadAction(this))
        }
    }
}
