/*
 * Handles the preview popup buttons for the settlement book picture, reaching the activity through
 * the owning SettlementBookClickListener. Delete and re-upload both clear settlementBookPic and
 * restore the ivCamera2 icon and blank ivSettlementBook background. Re-upload then sets imgType 2,
 * requests a QiYun token and shows the progress dialog.
 */
package com.obdezo.hualianpartner.ui.newland

import android.view.View
import android.widget.ImageView
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.entity.UploadImageResult
import com.obdezo.hualianpartner.utils.PreViewPopuwindow

class SettlementBookPreviewListener(private val owner: SettlementBookClickListener): PreViewPopuwindow.OnButtomClickLisenter {
    override fun onDelete() {
        owner.activity.settlementBookPic = UploadImageResult("", "")
        owner.activity.findViewById<ImageView>(R.id.ivCamera2).visibility = View.VISIBLE
        owner.activity.findViewById<ImageView>(R.id.ivSettlementBook).setImageResource(0)
        owner.activity.findViewById<ImageView>(R.id.ivSettlementBook).setBackgroundResource(R.color.cf3)
        //活动开关
        owner.activity.setConfirmView()
    }

    /**
     * Same reset as onDelete, so the slot stays cleared if the new upload never completes.
     */
    override fun onAgianUpload() {
        owner.activity.settlementBookPic = UploadImageResult("", "")
        owner.activity.findViewById<ImageView>(R.id.ivCamera2).visibility = View.VISIBLE
        owner.activity.findViewById<ImageView>(R.id.ivSettlementBook).setImageResource(0)
        owner.activity.findViewById<ImageView>(R.id.ivSettlementBook).setBackgroundResource(R.color.cf3)
        //活动开关
        owner.activity.setConfirmView()
        owner.activity.imgType = 2
        owner.activity.mPresenter.getQiYunToken()
        owner.activity.showDialog("正在获取信息")
    }
}
