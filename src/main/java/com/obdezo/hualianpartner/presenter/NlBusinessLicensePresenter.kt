/*
 * Drives the business-license step. It gets an upload token through the inherited baseGetYunToken
 * and sends an OCR request map through NlBusinessLicenseModel, forwarding each result's data or
 * error string to the view. The model sits in the companion object, so every instance of this
 * presenter shares the one model, which is also given to the base constructor.
 */
package com.obdezo.hualianpartner.presenter

import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianpartner.contract.NlBusinessLicenseContract
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.YunToken
import com.obdezo.hualianpartner.entity.cache.BusLincenseOcrEntity
import com.obdezo.hualianpartner.model.NlBusinessLicenseModel

import java.util.HashMap

class NlBusinessLicensePresenter(view: NlBusinessLicenseContract.mView) : BasePrensenter<NlBusinessLicenseContract.mView>(
    view,
    NlBusinessLicensePresenter.mMolde
), NlBusinessLicenseContract.mPresenter {
    companion object {
        var mMolde: NlBusinessLicenseModel = NlBusinessLicenseModel()
    }

    /**
     * The token request goes through the base presenter's baseGetYunToken rather than through
     * mMolde, so no addSubscribe call appears here.
     */
    fun getQiYunToken() {
        baseGetYunToken(object : ModelCallback<BaseHttpEntity<YunToken>>() {
            override fun <T> onSuccess(t: T) {
                val response = t as BaseHttpEntity<YunToken>
                // data!! throws when the response has no token payload, so the view's success
                // method only ever sees a non-null YunToken.
                mView?.getQiYunTokenSuccess(response.data!!)
            }

            override fun onFailure(str: String) {
                super.onFailure(str)
                mView?.getQiYunTokenFail(str)
            }
        })
    }

    fun businessLicenseOcr(map: HashMap<String, String>) {
        addSubscribe(mMolde.mbusinessLicenseOcr(map, object :
            ModelCallback<BaseHttpEntity<BusLincenseOcrEntity>>() {
            override fun <T> onSuccess(t: T) {
                val response = t as BaseHttpEntity<BusLincenseOcrEntity>
                mView?.busLicenseOcrSuccess(response.data!!)
            }

            override fun onFailure(str: String) {
                super.onFailure(str)
                mView?.busLicenseOcrFail(str)
            }
        }))
    }
}
