/*
 * Pairs a presenter offering three OCR requests, each driven by a string parameter map, with a
 * view holding a success and a failure callback for each request. Alongside the OCR callbacks, the
 * view also declares a YunToken success and failure pair.
 */
package com.obdezo.hualianpartner.contract

import com.obdezo.hualianfrog.basemvp.IBaseView
import com.obdezo.hualianpartner.entity.IdCardEntity
import com.obdezo.hualianpartner.entity.YunToken

import java.util.HashMap

interface SettlementPerInfoContract {
    interface mPresenter{
        /**
         * 港澳OCR
         */
        fun getGanOcr(map : HashMap<String,String>)
        /**
         * 台湾OCR
         */
        fun getTaiWanOcr(map : HashMap<String,String>)
        /**
         * 银行卡OCR
         */
        fun getBankCardOcr(map : HashMap<String,String>)

         }

    interface mView: IBaseView {
        fun getGanOcrSuccess(entity: IdCardEntity)
        fun getGanOcrFail(message : String)
        fun getTaiWanOcrSuccess(entity: IdCardEntity)
        fun getTaiWanOcrFail(message : String)
        /**
         * Unlike the other two OCR success callbacks, this one accepts null, so implementations
         * must handle a missing entity.
         */
        fun getBankCardOcrSuccess(entity: IdCardEntity?)
        fun getBankCardOcrFail(message : String)
        fun getQiYunTokenSuccess(entity: YunToken)
        fun getQiYunTokenFail(message : String)
    }

}
