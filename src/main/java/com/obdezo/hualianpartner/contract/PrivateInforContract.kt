/*
 * Pairs a presenter that asks for addresses and bank card OCR by image URL with a view that gets
 * each result or a message string.
 */
package com.obdezo.hualianpartner.contract

import com.obdezo.hualianfrog.basemvp.IBaseView
import com.obdezo.hualianpartner.entity.AddressEntity
import com.obdezo.hualianpartner.entity.BankOcrEntity
import com.obdezo.hualianpartner.entity.YunToken

interface PrivateInforContract {
    interface mPresenter {
        fun getAddress()

        fun getBankCardOcr(imgUrl: String)
    }

    interface mView : IBaseView {
        fun getAddressSuccess(message: List<AddressEntity>)

        fun getAddressFail(message: String)

        fun getQiYunTokenSuccess(entity: YunToken)

        fun getQiYunTokenFail(message: String)

        /**
         * Unlike CorporateInforContract, OCR success here carries a BankOcrEntity, and no callback
         * has a default body, so an implementing view must override all six.
         */
        fun getBankCardOcrSuccess(entity: BankOcrEntity)

        fun getBankCardOcrFail(message: String)
    }
}
