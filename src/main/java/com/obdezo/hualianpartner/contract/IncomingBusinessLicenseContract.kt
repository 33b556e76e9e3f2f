/*
 * Declares the incoming business license pair: the presenter runs business license OCR and asks
 * for a QiYun token, and the view gets a BusLincenseOcrEntity or YunToken, or a failure message.
 */
package com.obdezo.hualianpartner.contract

import com.obdezo.hualianfrog.basemvp.IBaseView
import com.obdezo.hualianpartner.entity.YunToken
import com.obdezo.hualianpartner.entity.cache.BusLincenseOcrEntity

interface IncomingBusinessLicenseContract {
    interface View:IBaseView{
        fun busLicenseOcrSuccess(message: BusLincenseOcrEntity)

        fun busLicenseOcrFail(message: String)

        fun getQiYunTokenSuccess(entity: YunToken)

        fun getQiYunTokenFail(message: String)
    }
    interface mPresenter{
        /**
         * Requires a HashMap of string fields, not any Map.
         */
        fun businessLicenseOcr(map:HashMap<String,String>)

        fun getQiYunToken()
    }
}
