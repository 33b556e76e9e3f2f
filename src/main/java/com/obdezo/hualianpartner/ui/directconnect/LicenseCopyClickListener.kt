/*
 * Handles taps on the business licence image. It chooses between preview and upload from the
 * activity's busPicIsUpload flag, not from the stored requestUrl. Re-upload and delete both call
 * initBusViewAndMsg and setNextViewChange. Re-upload, like a first upload after permission is
 * granted, sets type 1 and requests a Qiyun token.
 */
package com.obdezo.hualianpartner.ui.directconnect

import android.view.View

import com.obdezo.hualianpartner.utils.AppUtil
import com.obdezo.hualianpartner.utils.PreViewPopuwindow

/**
 * activity is nullable, but every use dereferences it with !!, so a null value throws
 * NullPointerException on the first tap that gets past the double-click check.
 */
class LicenseCopyClickListener(var activity: DCWxSigningActivity?) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (AppUtil.idDoubleClick()) {
            return
        }
        if (activity!!.busPicIsUpload) {
            PreViewPopuwindow.showPopu(activity!!, activity!!.wxIncomingP.licenseCopy.requestUrl, activity!!.getView(), object : PreViewPopuwindow.OnButtomClickLisenter {
                override fun onAgianUpload() {
                    activity!!.initBusViewAndMsg()
                    activity!!.setNextViewChange()
                    activity!!.showDialog("加载中")
                    activity!!.type = 1
                    activity!!.mPrensenter.getQiYunToken()
                }

                override fun onDelete() {
                    activity!!.initBusViewAndMsg()
                    activity!!.setNextViewChange()
                }

            })
        } else {
            activity!!.applyFilePermission { ->
                activity!!.type = 1
                activity!!.showDialog("加载中...")
                activity!!.mPrensenter.getQiYunToken()
            }
        }

    }

}
