/*
 * Handles taps on the third special image slot, imgDc3, whose data is wxIncomingP.imdSpecial3. A
 * non-empty requestUrl means an image is already stored, so it is previewed with re-upload and
 * delete options; otherwise file permission is requested before an upload starts. Both upload
 * paths set activity.type to 33 and show a loading dialog before asking the presenter for a Qiyun
 * token.
 */
package com.obdezo.hualianpartner.ui.directconnect

import android.view.View
import android.widget.ImageView

import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.entity.UploadImageResult
import com.obdezo.hualianpartner.utils.AppUtil
import com.obdezo.hualianpartner.utils.PreViewPopuwindow

class ImdSpecial3ClickListener(var activity: DCWxSigningActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.idDoubleClick()) {
            return
        }
        if (!activity.wxIncomingP.imdSpecial3.requestUrl.isNullOrEmpty()) {
            PreViewPopuwindow.showPopu(activity, activity.wxIncomingP.imdSpecial3.requestUrl, activity.getView(), object : PreViewPopuwindow.OnButtomClickLisenter {
                override fun onAgianUpload() {
                    activity.findViewById<ImageView>(R.id.imgDc3).setImageResource(R.mipmap.img_select_special)
                    // Replacing the result with empty strings makes requestUrl empty, so the next
                    // tap takes the upload branch instead of the preview.
                    activity.wxIncomingP.imdSpecial3 = UploadImageResult("", "")
                    activity.showDialog("加载中")
                    activity.type = 33
                    activity.mPrensenter.getQiYunToken()
                }

                override fun onDelete() {
                    activity.findViewById<ImageView>(R.id.imgDc3).setImageResource(R.mipmap.img_select_special)
                    activity.wxIncomingP.imdSpecial3 = UploadImageResult("", "")
                }

            })
            activity.setNextViewChange()
        } else {
            activity.applyFilePermission { ->
                activity.type = 33
                activity.showDialog("加载中...")
                activity.mPrensenter.getQiYunToken()
            }
        }
    }
}
