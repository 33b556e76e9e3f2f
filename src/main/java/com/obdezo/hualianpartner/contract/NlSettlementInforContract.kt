/*
 * Declares the Nl settlement info pair: the presenter asks for a QiYun token, runs bank card OCR
 * from an image URL, and asks for the Nl bank names and bank areas. The view gets a YunToken,
 * BankOcrEntity, list of bank name strings or NlAddressEntity list on success, and a message
 * string on any failure.
 */
package com.obdezo.hualianpartner.contract

import com.obdezo.hualianfrog.basemvp.IBaseView
import com.obdezo.hualianpartner.entity.BankOcrEntity
import com.obdezo.hualianpartner.entity.NlAddressEntity
import com.obdezo.hualianpartner.entity.YunToken

interface NlSettlementInforContract {
    interface mView: IBaseView {
        fun getQiYunTokenSuccess(entity: YunToken)

        fun getQiYunTokenFail(message: String)

        fun bankCardOcrSuccess(entity: BankOcrEntity)

        fun bankCardOcrFail(message: String)

        fun getNlBankSuccess(message: List<String>)

        fun getNlBankFail(message: String)

        fun getNlBankAreaSuccess(entity: List<NlAddressEntity>)

        fun getNlBankAreaFail(message: String)
    }
    interface mPresenter {
        fun getQiYunToken()

        fun bankCardOcr(imgUrl: String)

        fun getNlBank()

        /**
         * Takes no arguments, so the request carries no bank or region filter.
         */
        fun getBankArea()
    }
}
