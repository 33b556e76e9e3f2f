/*
 * The view declares callbacks for a QiYun token and business license OCR results, while the
 * presenter interface declares no methods at all.
 */
package com.obdezo.hualianpartner.contract

import com.obdezo.hualianfrog.basemvp.IBaseView
import com.obdezo.hualianpartner.entity.YunToken
import com.obdezo.hualianpartner.entity.cache.BusLincenseOcrEntity

interface NlBusinessLicenseContract {
    interface mView:IBaseView{
        fun getQiYunTokenSuccess(entity: YunToken)

        fun getQiYunTokenFail(message: String)

        fun busLicenseOcrSuccess(message: BusLincenseOcrEntity)

        fun busLicenseOcrFail(message: String)
    }
    interface mPresenter{

    }
}
