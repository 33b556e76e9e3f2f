/*
 * Pairs a presenter that asks for the address list and a bank card OCR by image URL with a view
 * that gets each result or a message string.
 */
package com.obdezo.hualianpartner.contract

import com.obdezo.hualianfrog.basemvp.IBaseView
import com.obdezo.hualianpartner.entity.AddressEntity
import com.obdezo.hualianpartner.entity.YunToken

interface CorporateInforContract {
    interface mPresenter {
        fun getAddress()

        fun getBankCardOcr(imgUrl: String)
    }

    interface mView : IBaseView {
        fun getAddressSuccess(message: List<AddressEntity>)

        fun getAddressFail(message: String)

        /**
         * Empty bodies make these four callbacks optional, so an implementing view overrides only
         * the ones it needs.
         */
        fun getQiYunTokenSuccess(entity: YunToken) {}

        fun getQiYunTokenFail(message: String) {}

        fun getBankCardOcrSuccess(entity: YunToken) {}

        fun getBankCardOcrFail(message: String) {}
    }
}
