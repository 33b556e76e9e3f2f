/*
 * Handles taps on the fifth special image slot, imgDc5, whose data is wxIncomingP.imdSpecial5.
 * With a non-empty requestUrl, the stored image is previewed with re-upload and delete options;
 * otherwise file permission is requested and an upload begins. Both upload paths set activity.type
 * to 55 before the token request. Unlike the third and fourth slots, setNextViewChange is called
 * inside each popup callback rather than right after the preview opens.
 */
package com.obdezo.hualianpartner.ui.directconnect

import android.view.View
import android.widget.ImageView

import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.entity.UploadImageResult
import com.obdezo.hualianpartner.utils.AppUtil
import com.obdezo.hualianpartner.utils.PreViewPopuwindow

class ImdSpecial5ClickListener(var activity: DCWxSigningActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.idDoubleClick()) {
            return
        }
        if (!activity.wxIncomingP.imdSpecial5.requestUrl.isNullOrEmpty()) {
            PreViewPopuwindow.showPopu(activity, activity.wxIncomingP.imdSpecial5.requestUrl, activity.getView(), object : PreViewPopuwindow.OnButtomClickLisenter {
                override fun onAgianUpload() {
                    activity.findViewById<ImageView>(R.id.imgDc5).setImageResource(R.mipmap.img_select_special)
                    // The previous image is emptied before the new upload starts, so a cancelled
                    // or failed upload leaves the slot empty.
                    activity.wxIncomingP.imdSpecial5 = UploadImageResult("", "")
                    activity.setNextViewChange()
                    activity.showDialog("加载中")
                    activity.type = 55
                    activity.mPrensenter.getQiYunToken()
                }

                override fun onDelete() {
                    activity.findViewById<ImageView>(R.id.imgDc5).setImageResource(R.mipmap.img_select_special)
                    // Here setNextViewChange runs before imdSpecial5 is emptied, while
                    // onAgianUpload empties it first, so at this point imdSpecial5 still holds the
                    // old image.
                    activity.setNextViewChange()
                    activity.wxIncomingP.imdSpecial5 = UploadImageResult("", "")
                }

            })
        } else {
            activity.applyFilePermission { ->
                activity.type = 55
                activity.showDialog("加载中...")
                activity.mPrensenter.getQiYunToken()
            }
        }
    }
}
