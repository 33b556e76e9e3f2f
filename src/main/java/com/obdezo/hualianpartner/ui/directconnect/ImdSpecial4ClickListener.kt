/*
 * Handles taps on the fourth special image slot, imgDc4, whose data is wxIncomingP.imdSpecial4, in
 * the same way as the other special slots. A stored non-empty requestUrl opens a preview offering
 * re-upload or delete, and both delete and re-upload reset the thumbnail and empty the stored
 * result. Without an image, file permission is requested first. Both upload paths set
 * activity.type to 44, show a loading dialog and then request a Qiyun token.
 */
package com.obdezo.hualianpartner.ui.directconnect

import android.view.View
import android.widget.ImageView

import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.entity.UploadImageResult
import com.obdezo.hualianpartner.utils.AppUtil
import com.obdezo.hualianpartner.utils.PreViewPopuwindow

class ImdSpecial4ClickListener : View.OnClickListener {
    var activity: DCWxSigningActivity

    constructor(activity: DCWxSigningActivity) : super() {
        this.activity = activity
    }

    override fun onClick(v: View?) {
        if (AppUtil.idDoubleClick()) {
            return
        }
        if (!activity.wxIncomingP.imdSpecial4.requestUrl.isNullOrEmpty()) {
            PreViewPopuwindow.showPopu(activity, activity.wxIncomingP.imdSpecial4.requestUrl, activity.getView(), object : PreViewPopuwindow.OnButtomClickLisenter {
                override fun onAgianUpload() {
                    activity.findViewById<ImageView>(R.id.imgDc4).setImageResource(R.mipmap.img_select_special)
                    activity.wxIncomingP.imdSpecial4 = UploadImageResult("", "")
                    activity.showDialog("加载中")
                    activity.type = 44
                    activity.mPrensenter.getQiYunToken()
                }

                override fun onDelete() {
                    activity.findViewById<ImageView>(R.id.imgDc4).setImageResource(R.mipmap.img_select_special)
                    activity.wxIncomingP.imdSpecial4 = UploadImageResult("", "")
                }

            })
            // This runs as soon as the preview is shown, before the user picks re-upload or
            // delete, and neither popup callback calls it again afterwards.
            activity.setNextViewChange()
        } else {
            activity.applyFilePermission { ->
                activity.type = 44
                activity.showDialog("加载中...")
                activity.mPrensenter.getQiYunToken()
            }
        }
    }
}
