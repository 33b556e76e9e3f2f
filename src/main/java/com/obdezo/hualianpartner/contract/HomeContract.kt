/*
 * One view callback reports the token refresh outcome as a success flag plus a message, instead of
 * separate success and failure methods.
 */
package com.obdezo.hualianpartner.contract

import com.obdezo.hualianfrog.basemvp.IBaseView

interface HomeContract {
    interface HomeView : IBaseView {
        fun refreshToken(isSuccess: Boolean, msg: String)
    }

    interface mPresenter {
        fun refreshToken()
    }
}
