/*
 * Handles taps on the bank card photo slot of NlSettlementInfomationActivity. A non-empty
 * requestUrl means a picture is stored, so the tap opens a preview popup whose delete and
 * re-upload buttons clear that picture and reset the slot. With no picture, the tap goes through
 * applyFilePermission and then starts an upload. Each upload start sets imgType to 1 before
 * requesting the QiYun token and showing the progress dialog.
 */
package com.obdezo.hualianpartner.ui.newland

import android.view.View
import android.widget.ImageView
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.custom.IncomingView
import com.obdezo.hualianpartner.entity.UploadImageResult
import com.obdezo.hualianpartner.utils.PreViewPopuwindow

class SettlementBankCardClickListener(private val activity:NlSettlementInfomationActivity) :View.OnClickListener{
    override fun onClick(view: View) {
        if(activity.bankCardPic.requestUrl.isNotEmpty()){
            PreViewPopuwindow.showPopu(
                activity,
                activity.bankCardPic.requestUrl,
                activity.getView(),
                object :
                    PreViewPopuwindow.OnButtomClickLisenter {
                    override fun onDelete() {
                        // An UploadImageResult with an empty requestUrl marks the slot as empty,
                        // which is the check the next tap makes.
                        activity.bankCardPic = UploadImageResult("", "")
                        activity.findViewById<ImageView>(R.id.ivCamera1).visibility = View.VISIBLE
                        activity.findViewById<ImageView>(R.id.ivBankCard).setImageResource(0)
                        activity.findViewById<ImageView>(R.id.ivBankCard).setBackgroundResource(R.color.cf3)
                        // Unless settlementType is "对公账户", the bank name and number fields are
                        // also emptied along with the card photo.
                        if (activity.settlementType != "对公账户"){
                            activity.findViewById<IncomingView>(R.id.incominBankName).setEditText("")
                            activity.findViewById<IncomingView>(R.id.incominBankNum).setEditText("")
                        }
                        activity.setConfirmView()
                    }

                    // Runs the same reset as onDelete before starting a fresh upload, so the old
                    // URL is gone even if the new upload fails.
                    override fun onAgianUpload() {
                        activity.bankCardPic = UploadImageResult("", "")
                        activity.findViewById<ImageView>(R.id.ivCamera1).visibility = View.VISIBLE
                        activity.findViewById<ImageView>(R.id.ivBankCard).setImageResource(0)
                        activity.findViewById<ImageView>(R.id.ivBankCard).setBackgroundResource(R.color.cf3)
                        if (activity.settlementType != "对公账户"){
                            activity.findViewById<IncomingView>(R.id.incominBankName).setEditText("")
                            activity.findViewById<IncomingView>(R.id.incominBankNum).setEditText("")
                        }
                        activity.setConfirmView()
                        activity.imgType = 1
                        activity.mPresenter.getQiYunToken()
                        activity.showDialog("正在获取信息")
                    }
                })
        }else{
            // The upload only starts inside the block passed to applyFilePermission, not directly
            // from the tap.
            activity.applyFilePermission{
                activity.imgType = 1
                activity.mPresenter.getQiYunToken()
                activity.showDialog("正在获取信息")
            }
        }
    }
}
