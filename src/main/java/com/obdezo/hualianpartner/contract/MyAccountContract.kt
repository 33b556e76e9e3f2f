/*
 * The presenter exposes a logout request with no arguments; the view receives success or an error
 * message.
 */
package com.obdezo.hualianpartner.contract

import com.obdezo.hualianfrog.basemvp.IBaseView

interface MyAccountContract  {
    interface MyAccountView : IBaseView {
        fun logoutSuccess()
        fun logoutFail(errorMsg: String)
    }

    interface mPresenter {

        fun logout()
    }
}
