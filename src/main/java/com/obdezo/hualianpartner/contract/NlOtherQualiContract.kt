/*
 * The presenter asks for a QiYun token with no arguments; the view receives a YunToken or a
 * failure message.
 */
package com.obdezo.hualianpartner.contract

import com.obdezo.hualianfrog.basemvp.IBaseView
import com.obdezo.hualianpartner.entity.YunToken

interface NlOtherQualiContract {
    interface mView : IBaseView {
        fun getQiYunTokenSuccess(entity: YunToken)

        fun getQiYunTokenFail(message: String)
    }

    interface mPresenter {
        fun getQiYunToken()
    }
}
