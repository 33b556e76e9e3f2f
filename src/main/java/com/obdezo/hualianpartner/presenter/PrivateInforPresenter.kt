/*
 * Loads an address list, fetches a YunToken and reads a bank card from an image URL, relaying each
 * result or failure message to the view. Addresses go through the model in
 * CorporateInforPresenter's companion, while bank card requests use this class's own companion
 * model, which is also passed to the base presenter; both models are shared across presenter
 * instances.
 */
package com.obdezo.hualianpartner.presenter

import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianpartner.contract.PrivateInforContract
import com.obdezo.hualianpartner.entity.AddressEntity
import com.obdezo.hualianpartner.entity.BankOcrEntity
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.YunToken
import com.obdezo.hualianpartner.model.PrivateInforModel

class PrivateInforPresenter(mView: PrivateInforContract.mView) : BasePrensenter<PrivateInforContract.mView>(mView, mMolde), PrivateInforContract.mPresenter {

    override fun getAddress() {
        // The address list is loaded through the corporate-info presenter's model
        addSubscribe(CorporateInforPresenter.mMolde.mGetAddress(object : ModelCallback<BaseHttpEntity<List<AddressEntity>>>() {
            override fun onFailure(str: String) {
                super.onFailure(str)
                mView?.getAddressFail(str)
            }

            override fun <T : Any?> onSuccess(t: T) {
                val addrEntity = t as BaseHttpEntity<List<AddressEntity>>
                // The !! assertion throws if the response has no data, so the view only receives a
                // non-null list.
                mView?.getAddressSuccess(addrEntity.data!!)
            }

        }))
    }

    /**
     * 获取七云token
     */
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

    /**
     * imgUrl goes to the model unchanged; on success the view gets the unwrapped BankOcrEntity.
     */
    override fun getBankCardOcr(imgUrl: String) {
        addSubscribe(mMolde.getBankCardOcr(imgUrl, object : ModelCallback<BaseHttpEntity<BankOcrEntity>>() {
            override fun onFailure(str: String) {
                super.onFailure(str)
                mView?.getBankCardOcrFail(str)
            }

            override fun <T : Any?> onSuccess(t: T) {
                var bankOcrEntity = t as BaseHttpEntity<BankOcrEntity>
                mView?.getBankCardOcrSuccess(bankOcrEntity.data!!)
            }
        }))
    }

    companion object {
        /**
         * Because it is a var, reassigning it changes the model used by later getBankCardOcr
         * calls, but not the one already handed to existing presenters' base class.
         */
        var mMolde = PrivateInforModel()
    }
}
