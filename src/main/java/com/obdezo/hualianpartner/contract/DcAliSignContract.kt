/*
 * Declares the DC Ali sign-up screen pair: the presenter asks for Ali pay Mcc info, runs business
 * license OCR from a string map and asks for a QiYun token. The view receives each result entity
 * or a failure message.
 */
package com.obdezo.hualianpartner.contract

import com.obdezo.hualianfrog.basemvp.IBaseView
import com.obdezo.hualianpartner.entity.DcAliPayMccInfoEntity
import com.obdezo.hualianpartner.entity.YunToken
import com.obdezo.hualianpartner.entity.cache.BusLincenseOcrEntity

interface DcAliSignContract {
    interface mPresenter{
        fun getAliPayMccInfo()

        /**
         * The parameter is a HashMap, so callers cannot pass a read-only Map here.
         */
        fun businessLicenseOcr(map:HashMap<String,String>)

        fun getQiYunToken()
    }

    interface mView:IBaseView{
        fun getAliPayMccInfoSuccess(entity:DcAliPayMccInfoEntity)

        fun getAliPayMccInfoFail(message: String)

        fun busLicenseOcrSuccess(message: BusLincenseOcrEntity)

        fun busLicenseOcrFail(message: String)

        fun getQiYunTokenSuccess(entity: YunToken)

        fun getQiYunTokenFail(message: String)
    }
}
