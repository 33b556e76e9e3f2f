/*
 * Declares the incoming sign pair: the presenter asks for the belonger list and submits mchIn with
 * a HashMap of string fields. The view receives belongers, a QiYun token or mchIn success, and a
 * message string on each failure.
 */
package com.obdezo.hualianpartner.contract

import com.obdezo.hualianfrog.basemvp.IBaseView
import com.obdezo.hualianpartner.entity.IncomingSignEntity
import com.obdezo.hualianpartner.entity.YunToken

interface IncomingSignContract {
    interface View:IBaseView{
        fun getBelongerSuccess(list:List<IncomingSignEntity>)

        fun getBelongerFail(message: String)

        /**
         * The presenter here has no method that asks for this token.
         */
        fun getQiYunTokenSuccess(entity:YunToken)

        fun getQiYunTokenFail(message: String)

        fun mchInSuccess()

        fun mchInFail(errorMsg: String)
    }

    interface mPresenter{
        fun getBelonger()

        fun mchIn(map:HashMap<String,String>)
    }
}
