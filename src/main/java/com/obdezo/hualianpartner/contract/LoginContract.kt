/*
 * Login takes its fields as a read-only Map of strings; the view gets a LoginEntity on success or
 * an error message.
 */
package com.obdezo.hualianpartner.contract

import com.obdezo.hualianfrog.basemvp.IBaseView
import com.obdezo.hualianpartner.entity.LoginEntity

interface LoginContract {
    interface mPresenter {

        fun mLogin(map: Map<String, String>)
    }

    interface LoginView : IBaseView {
        fun loginSuccess(entity: LoginEntity)
        fun loginFail(errorMsg: String)
    }
}
