/*
 * Declares the Lpc information pair: the presenter asks for the occupation list and a QiYun token,
 * and runs ID card OCR from a HashMap of string fields. The view gets each result as an
 * OccupationEntity list, YunToken or IdCardEntity, and each failure as a message string.
 */
package com.obdezo.hualianpartner.contract

import com.obdezo.hualianfrog.basemvp.IBaseView
import com.obdezo.hualianpartner.entity.IdCardEntity
import com.obdezo.hualianpartner.entity.OccupationEntity
import com.obdezo.hualianpartner.entity.YunToken

interface LpcInformationContract {
    interface mPresenter {
        fun getOccupationList()

        fun getQiYunToken()

        fun idCardOcr(map: HashMap<String,String>)
    }

    interface mView : IBaseView {
        fun getOccupationListSuccess(entity: List<OccupationEntity>)
        fun getOccupationListFail(message: String)
        fun getQiYunTokenSuccess(entity: YunToken)
        fun getQiYunTokenFail(message: String)
        fun idCardOcrSuccess(entity: IdCardEntity)
        fun idCardOcrFail(message: String)
    }
}
