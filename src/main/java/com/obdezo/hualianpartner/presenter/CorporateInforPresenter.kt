/*
 * Fetches region data and an upload token for a company information form and passes them to the
 * bound view. Each request goes through a ModelCallback. On success the callback unwraps
 * BaseHttpEntity.data and calls the matching view success method; on failure it forwards the
 * message to the matching fail method. Region and OCR lookups register their subscriptions with
 * addSubscribe, while the token request goes through the base class's baseGetYunToken.
 */
package com.obdezo.hualianpartner.presenter

import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianpartner.contract.CorporateInforContract
import com.obdezo.hualianpartner.entity.AddressEntity
import com.obdezo.hualianpartner.entity.BankOcrEntity
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.YunToken
import com.obdezo.hualianpartner.model.CorporateInfoModel

class CorporateInforPresenter(view: CorporateInforContract.mView) :
    BasePrensenter<CorporateInforContract.mView>(view, mMolde), CorporateInforContract.mPresenter {

    override fun getAddress() {
        addSubscribe(mMolde.mGetAddress(object :
            ModelCallback<BaseHttpEntity<List<AddressEntity>>>() {
            override fun <T> onSuccess(t: T) {
                (t as BaseHttpEntity<*>).let { msgs ->
                    mView?.getAddressSuccess(msgs.data!! as List<AddressEntity>)
                }
            }

            override fun onFailure(str: String) {
                super.onFailure(str)
                mView?.getAddressFail(str)
            }
        }))
    }

    override fun getBankCardOcr(imgUrl: String) {
        addSubscribe(
            (mMolde.getBankCardOcr(imgUrl,object : ModelCallback<BaseHttpEntity<BankOcrEntity>>() {
                override fun <T> onSuccess(t: T) {

                }

                override fun onFailure(str: String) {
                    super.onFailure(str)
                }
            }
            ))
        )
    }

    fun getQiYunToken() {
        // The base presenter defines how the token is fetched; here only the routing of success
        // and failure to the view is defined.
        baseGetYunToken(object : ModelCallback<BaseHttpEntity<YunToken>>() {
            override fun <T> onSuccess(t: T) {
                (t as BaseHttpEntity<*>).let { msgs ->
                    mView?.getQiYunTokenSuccess(msgs.data!! as YunToken)
                }
            }

            override fun onFailure(str: String) {
                super.onFailure(str)
                mView?.getQiYunTokenFail(str)
            }
        })
    }

    companion object {
        /**
         * Held in the companion object, so every CorporateInforPresenter shares this one model
         * instance, and it is the same one handed to the base constructor.
         */
        var mMolde = CorporateInfoModel()
    }
}
