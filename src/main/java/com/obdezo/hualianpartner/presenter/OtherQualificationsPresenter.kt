/*
 * Requests a YunToken through the base presenter's baseGetYunToken and passes the token's data or
 * the failure message to the view. The model is held in the companion object, so one
 * OtherQualificationsModel is created with the class and shared by every presenter of this type.
 */
package com.obdezo.hualianpartner.presenter

import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianpartner.contract.OtherQualificationsContract
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.YunToken
import com.obdezo.hualianpartner.model.OtherQualificationsModel

class OtherQualificationsPresenter(mView: OtherQualificationsContract.mView) : BasePrensenter<OtherQualificationsContract.mView>(mView, module), OtherQualificationsContract.mPresenter {

    companion object {
        val module = OtherQualificationsModel()
    }

    fun getQiYunToken() = baseGetYunToken(object : ModelCallback<BaseHttpEntity<YunToken>>() {
        override fun <T : Any?> onSuccess(t: T) {
            val qiYunToken = t as BaseHttpEntity<YunToken>
            mView?.getQiYunTokenSuccess(qiYunToken.data!!)
        }

        override fun onFailure(str: String) {
            super.onFailure(str)
            mView?.getQiYunTokenFail(str)
        }
    })
}
