/*
 * Declares the Nl manage information pair: the presenter asks for addresses and trades, and the
 * view gets a list of each or a message string.
 */
package com.obdezo.hualianpartner.contract

import com.obdezo.hualianfrog.basemvp.IBaseView
import com.obdezo.hualianpartner.entity.NewAddressEntity
import com.obdezo.hualianpartner.entity.NlTradeEntity

interface NlManageInformationContract {
    interface mPrensenter{
        fun getAddress()

        /**
         * Both arguments are nullable, so callers may omit the code or key by passing null.
         */
        fun getTrade(code: String?, key: String?)
    }

    interface mView: IBaseView {
        fun getAddressSuccess(message: List<NewAddressEntity>)

        fun getAddressFail(message: String)

        fun getTradeSuccess(info: List<NlTradeEntity>)

        fun getTradeFail(errorMsg: String)
    }
}
