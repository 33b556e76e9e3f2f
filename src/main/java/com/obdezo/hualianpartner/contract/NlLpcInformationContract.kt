/*
 * Declares the Nl Lpc information pair: the presenter asks for a QiYun token and runs ID card OCR
 * from a HashMap of string fields, and the view gets a YunToken or IdCardEntity, or a failure
 * message.
 */
package com.obdezo.hualianpartner.contract

import com.obdezo.hualianfrog.basemvp.IBaseView
import com.obdezo.hualianpartner.entity.IdCardEntity
import com.obdezo.hualianpartner.entity.YunToken

interface NlLpcInformationContract {
    interface mView: IBaseView {
        fun getQiYunTokenSuccess(entity: YunToken)

        fun getQiYunTokenFail(message: String)

        fun idCardOcrSuccess(entity: IdCardEntity)

        fun idCardOcrFail(message: String)
    }
    interface mPresenter {
        fun getQiYunToken()

        fun idCardOcr(map:HashMap<String, String>)
    }
}
