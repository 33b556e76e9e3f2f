/*
 * Declares the DC basic info pair: the presenter asks for the belonger list, the address list and
 * a QiYun token without arguments, and the view receives each list or entity on success or a
 * message string on failure.
 */
package com.obdezo.hualianpartner.contract

import com.obdezo.hualianfrog.basemvp.IBaseView
import com.obdezo.hualianpartner.entity.IncomingSignEntity
import com.obdezo.hualianpartner.entity.NewAddressEntity
import com.obdezo.hualianpartner.entity.YunToken

interface DcBasicInfoContract {
    interface mPresenter{
        fun getBelonger()

        fun getAddress()

        fun getQiYunToken()
    }

    interface mView:IBaseView{
        /**
         * The success result is a list of IncomingSignEntity, the same type the incoming sign
         * contracts use for belongers.
         */
        fun getBelongerSuccess(list:List<IncomingSignEntity>)

        fun getBelongerFail(message: String)

        fun getAddressSuccess(message: List<NewAddressEntity>)

        fun getAddressFail(message: String)

        fun getQiYunTokenSuccess(entity: YunToken)

        fun getQiYunTokenFail(message: String)
    }
}
