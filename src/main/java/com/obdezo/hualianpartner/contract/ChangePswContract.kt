/*
 * Declares the password reset pair: one presenter request taking account type, login account, new
 * password and check code, and view callbacks for success or an error message.
 */
package com.obdezo.hualianpartner.contract

import com.obdezo.hualianfrog.basemvp.IBaseView

interface ChangePswContract {
    interface mView : IBaseView {
        fun resetPwdSuccess()

        fun resetPwdFail(errorMsg: String)
    }

    interface mPresenter {
        fun resetPwd(accountType: String, loginAccount: String, password: String, checkCode: String)
    }
}
