/*
 * Handles taps on the settlement book group photo slot of NlSettlementInfomationActivity. When
 * settlementBookGroupPic has a requestUrl, the tap shows a preview popup whose delete and
 * re-upload actions clear the stored picture and restore the camera icon and blank background.
 * With no picture, the tap starts an upload through applyFilePermission. Upload starts set imgType
 * to 3, then request the QiYun token and show a progress dialog. Unlike the bank card slot, no
 * text fields are cleared here.
 */
package com.obdezo.hualianpartner.ui.newland

import android.view.View
import android.widget.ImageView
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.entity.UploadImageResult
import com.obdezo.hualianpartner.utils.PreViewPopuwindow

class SettlementBookGroupClickListener(private val activity:NlSettlementInfomationActivity) :View.OnClickListener{
    override fun onClick(view: View) {
        if(activity.settlementBookGroupPic.requestUrl.isNotEmpty()){
            PreViewPopuwindow.showPopu(
                activity,
                activity.settlementBookGroupPic.requestUrl,
                activity.getView(),
                object :
                    PreViewPopuwindow.OnButtomClickLisenter {
                        override fun onDelete() {
                            // The empty requestUrl makes the next tap take the upload branch
                            // instead of the preview.
                            activity.settlementBookGroupPic = UploadImageResult("", "")
                            activity.findViewById<ImageView>(R.id.ivCamera3).visibility = View.VISIBLE
                            activity.findViewById<ImageView>(R.id.ivSettlementBookGroup).setImageResource(0)
                            activity.findViewById<ImageView>(R.id.ivSettlementBookGroup).setBackgroundResource(R.color.cf3)
                            //活动开关
                            activity.setConfirmView()

                        }

                        // The reset happens before imgType 3 is set and the token is requested.
                        override fun onAgianUpload() {
                            activity.settlementBookGroupPic = UploadImageResult("", "")
                            activity.findViewById<ImageView>(R.id.ivCamera3).visibility = View.VISIBLE
                            activity.findViewById<ImageView>(R.id.ivSettlementBookGroup).setImageResource(0)
                            activity.findViewById<ImageView>(R.id.ivSettlementBookGroup).setBackgroundResource(R.color.cf3)
                            //活动开关
                            activity.setConfirmView()
                            activity.imgType = 3
                            activity.mPresenter.getQiYunToken()
                            activity.showDialog("正在获取信息")
                        }
                    })
        }else{
            activity.applyFilePermission {
                activity.imgType = 3
                activity.mPresenter.getQiYunToken()
                activity.showDialog("正在获取信息")
            }
        }
    }
}
