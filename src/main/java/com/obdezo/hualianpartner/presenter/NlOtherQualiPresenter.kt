/*
 * Requests a YunToken through baseGetYunToken from BasePrensenter. On success it unwraps data for
 * the view; on failure it runs the base handling, then passes the message to the view.
 */
package com.obdezo.hualianpartner.presenter

import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianpartner.contract.NlOtherQualiContract
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.YunToken
import com.obdezo.hualianpartner.model.NlOtherQualiModel

class NlOtherQualiPresenter(mView: NlOtherQualiContract.mView) : BasePrensenter<NlOtherQualiContract.mView>(mView, mModel), NlOtherQualiContract.mPresenter {


    companion object {
        /**
         * Held in the companion, so every presenter of this class shares this one model, which
         * also goes to the base constructor.
         */
        val mModel = NlOtherQualiModel()
    }

    override fun getQiYunToken() {
        super.baseGetYunToken(object : ModelCallback<BaseHttpEntity<YunToken>>() {
            override fun <T> onSuccess(t: T) {
                t as BaseHttpEntity<YunToken>
                mView?.getQiYunTokenSuccess(t.data!!)
            }

            override fun onFailure(str: String) {
                super.onFailure(str)
                mView?.getQiYunTokenFail(str)
            }

        })
    }


}
