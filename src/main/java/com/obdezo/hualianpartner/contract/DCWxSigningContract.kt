/*
 * Declares the presenter requests and view callbacks for the DC Wx merchant sign-up screen: Wx Mcc
 * info by account type, Wx bank names, the address list, ID card OCR and the dcDirectMchIn
 * submission. The view gets each outcome through a success and failure pair, and failures mostly
 * carry a message string.
 */
package com.obdezo.hualianpartner.contract

import com.obdezo.hualianfrog.basemvp.IBaseView
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.DirectMchInResult
import com.obdezo.hualianpartner.entity.IdCardEntity
import com.obdezo.hualianpartner.entity.NewAddressEntity
import com.obdezo.hualianpartner.entity.WxMccInfoEntity
import com.obdezo.hualianpartner.entity.YunToken
import com.obdezo.hualianpartner.entity.cache.BusLincenseOcrEntity

interface DCWxSigningContract {
    interface mView:IBaseView{
        fun getWxMccInfoSuccess(message: WxMccInfoEntity)

        fun getWxMccInfoFail(message: String)

        fun getWxBankSuccess(message: List<String>)

        fun getWxBankFail(message: String)

        fun dcDirectMchInSuccess()

        /**
         * Two overloads share this name, so an implementing view must override both: one gets the
         * whole response entity wrapping a DirectMchInResult, and the other gets only a message
         * string.
         */
        fun dcDirectMchInFail(message: BaseHttpEntity<DirectMchInResult>)
        fun dcDirectMchInFail(message: String)
        fun busLicenseOcrSuccess(message: BusLincenseOcrEntity)

        fun busLicenseOcrFail(message: String)
        fun idCardOcrSuccess(entity: IdCardEntity)

        fun idCardOcrFail(message: String)
        fun getQiYunTokenSuccess(entity: YunToken)

        fun getQiYunTokenFail(message: String)
        fun getAddressSuccess(message: List<NewAddressEntity>)

        fun getAddressFail(message: String)
    }

    interface mPresenter{
        fun getWxMccInfo(acountType:String)

        fun getWxBanks()

        /**
         * The parameter is a HashMap, not a Map, so callers must pass a HashMap of string fields.
         */
        fun dcDirectMchIn(map:HashMap<String, String>)

        fun getAddress()

        fun idCardOcr(map: HashMap<String,String>)
    }

}
