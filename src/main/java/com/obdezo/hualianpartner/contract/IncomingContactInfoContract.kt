/*
 * Declares the seller contact check: the presenter sends a check message to a seller account and
 * later checks a code for that account. The view gets a success or an error message for each.
 */
package com.obdezo.hualianpartner.contract

import com.obdezo.hualianfrog.basemvp.IBaseView

interface IncomingContactInfoContract {
    interface View : IBaseView {
        fun sendCheckSellerMsgSuccess()
        fun sendCheckSellerMsgFail(errorMsg: String)
        fun checkSellerCodeSuccess()
        fun checkSellerCodeFail(errorMsg: String)
    }
    interface mPresenter {
        fun sendCheckSellerMsg(sellerAccount: String)
        fun checkSellerCode(sellerAccount: String, code: String)
    }
}
