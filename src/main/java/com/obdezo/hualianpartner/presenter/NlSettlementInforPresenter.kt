/*
 * Serves the settlement-information view with four requests: a YunToken, bank card OCR of an image
 * URL, the bank name list and the bank area list. Each success unwraps data with !!, so a null
 * payload throws instead of reaching the view. Each failure runs the base onFailure, then passes
 * the message to the matching view method. One model held in the companion serves every instance
 * and is also given to the base constructor.
 */
package com.obdezo.hualianpartner.presenter

import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianpartner.contract.NlSettlementInforContract
import com.obdezo.hualianpartner.entity.BankOcrEntity
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.NlAddressEntity
import com.obdezo.hualianpartner.entity.YunToken
import com.obdezo.hualianpartner.model.NlSettlementInforModel

class NlSettlementInforPresenter(mView: NlSettlementInforContract.mView) : BasePrensenter<NlSettlementInforContract.mView>(mView, mModel), NlSettlementInforContract.mPresenter {


    companion object {
        /**
         * A single instance per process, shared by all presenters of this class.
         */
        val mModel = NlSettlementInforModel()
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

    /**
     * imgUrl is passed to the model as given. The call's return value is not handed to
     * addSubscribe.
     */
    override fun bankCardOcr(imgUrl: String) {
        mModel.mBankCardOcr(imgUrl, object : ModelCallback<BaseHttpEntity<BankOcrEntity>>() {


            override fun <T> onSuccess(t: T) {
                t as BaseHttpEntity<BankOcrEntity>
                mView?.bankCardOcrSuccess(t.data!!)
            }

            override fun onFailure(str: String) {
                super.onFailure(str)
                mView?.bankCardOcrFail(str)
            }

        })
    }

    override fun getNlBank() {
        // This is the only request in this class whose model result goes to addSubscribe.
        // getBankArea and bankCardOcr discard theirs.
        addSubscribe(mModel.mGetNlBankName(object : ModelCallback<BaseHttpEntity<List<String>>>() {

            override fun <T> onSuccess(t: T) {
                t as BaseHttpEntity<List<String>>
                mView?.getNlBankSuccess(t.data!!)
            }

            override fun onFailure(str: String) {
                super.onFailure(str)
                mView?.getNlBankFail(str)
            }

        }))
    }

    override fun getBankArea() {

        mModel.mGetBankArea(object : ModelCallback<BaseHttpEntity<List<NlAddressEntity>>>() {


            override fun <T> onSuccess(t: T) {
                // The cast checks only BaseHttpEntity, because the list's element type is erased
                // at runtime.
                t as BaseHttpEntity<List<NlAddressEntity>>
                mView?.getNlBankAreaSuccess(t.data!!)
            }

            override fun onFailure(str: String) {
                super.onFailure(str)
                mView?.getNlBankAreaFail(str)
            }

        })
    }


}
