/*
 * Opens a preview popup when the activity's settlement-book picture has a non-empty request URL;
 * otherwise it asks for file permission and passes a SettlementBookUploadAction.
 */
package com.obdezo.hualianpartner.ui.newland

import android.view.View
import com.obdezo.hualianpartner.utils.PreViewPopuwindow

class SettlementBookClickListener(val activity: NlSettlementInfomationActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        if(activity.settlementBookPic.requestUrl.length>0){
            PreViewPopuwindow.showPopu(activity, activity.settlementBookPic.requestUrl, activity.getView(), SettlementBookPreviewListener(this))
        }else{
            activity.applyFilePermission(SettlementBookUploadAction(this))
        }
    }
}
