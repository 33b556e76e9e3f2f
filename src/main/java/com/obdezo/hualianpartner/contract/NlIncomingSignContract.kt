/*
 * Declares the Nl incoming sign pair: the presenter asks for the belonger list and submits nlMchIn
 * with a HashMap of strings, and the view gets results or messages.
 */
package com.obdezo.hualianpartner.contract

import com.obdezo.hualianfrog.basemvp.IBaseView
import com.obdezo.hualianpartner.entity.IncomingSignEntity

interface NlIncomingSignContract {
    interface mView: IBaseView {
        fun getBelongerSuccess(list:List<IncomingSignEntity>)

        fun getBelongerFail(message: String)

        fun nlMchInSuccess()

        fun nlMchInFail(message: String)
    }
    interface mPresenter {
        fun getBelonger()

        fun nlMchIn(map: HashMap<String, String>)
    }
}
