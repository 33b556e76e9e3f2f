/*
 * Fetches an upload token through the inherited baseGetYunToken and sends an ID-card OCR request
 * map through NlLpcInformationModel, passing each decoded data object or error string to the view.
 * The model is a companion var shared by all instances. Reassigning it changes what idCardOcr
 * calls, but not the model an existing presenter already gave its base class.
 */
package com.obdezo.hualianpartner.presenter

import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianpartner.contract.NlLpcInformationContract
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.IdCardEntity
import com.obdezo.hualianpartner.entity.YunToken
import com.obdezo.hualianpartner.model.NlLpcInformationModel

import java.util.HashMap

class NlLpcInformationPresenter(view: NlLpcInformationContract.mView) : BasePrensenter<NlLpcInformationContract.mView>(
    view,
    NlLpcInformationPresenter.mMolde
), NlLpcInformationContract.mPresenter {
    companion object {
        /**
         * Every presenter reads this single field, so a replacement here is seen by all live
         * instances at their next OCR call.
         */
        var mMolde: NlLpcInformationModel = NlLpcInformationModel()
    }

    override fun getQiYunToken() {
        baseGetYunToken(object : ModelCallback<BaseHttpEntity<YunToken>>() {
            override fun <T> onSuccess(t: T) {
                val response = t as BaseHttpEntity<YunToken>
                mView?.getQiYunTokenSuccess(response.data!!)
            }

            override fun onFailure(str: String) {
                super.onFailure(str)
                mView?.getQiYunTokenFail(str)
            }
        })
    }

    override fun idCardOcr(map: HashMap<String, String>) {
        addSubscribe(mMolde.mIdCardOcr(map, object : ModelCallback<BaseHttpEntity<IdCardEntity>>() {
            override fun <T> onSuccess(t: T) {
                val response = t as BaseHttpEntity<IdCardEntity>
                // A missing data field throws on !!, so the view is only ever handed a non-null
                // IdCardEntity.
                mView?.idCardOcrSuccess(response.data!!)
            }

            override fun onFailure(str: String) {
                super.onFailure(str)
                mView?.idCardOcrFail(str)
            }
        }))
    }
}
