/*
 * Declares the presenter and view pair for the password reset flow. The presenter sends a
 * verification code, checks it and then resets the password, and the view gets a success and an
 * error-message callback for each step.
 */
package com.obdezo.hualianpartner.contract

import com.obdezo.hualianfrog.basemvp.IBaseView

interface RevisePswContract {
    interface mPresenter{
        /**
         * 发验证码
         */
        fun sendMsg(account :String)
        /**
         * 输入验证码
         */
        fun checkPwdCode( account :String, code:String)
        /**
         * 重置密码
         */
        fun resetPwd(accountType: String,loginAccount : String,  password:String, checkCode : String)

    }

    interface View: IBaseView {
        fun sendMsgSuccess()
        fun sendMsgFail(errorMsg : String)
        fun checkPwdCodeSuccess()
        fun checkPwdCodeFail(errorMsg : String)
        fun resetPwdSuccess()
        fun resetPwdFail(errorMsg : String)
    }
}
