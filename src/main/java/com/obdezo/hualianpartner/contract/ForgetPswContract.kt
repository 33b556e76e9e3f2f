/*
 * Declares the forgot password pair: sendMsg needs only the account, and checkPwdCode needs the
 * account plus the code. The view gets a success or error message for each.
 */
package com.obdezo.hualianpartner.contract

import com.obdezo.hualianfrog.basemvp.IBaseView

interface ForgetPswContract {
    interface mPrensenter{
        fun sendMsg(account: String)

        fun checkPwdCode(account: String, code: String)
    }

    interface ForgetPswView :IBaseView{

        fun sendMsgSuccess()

        fun sendMsgFail(errorMsg: String)


        fun checkPwdCodeSuccess()

        fun checkPwdCodeFail(errorMsg: String)

    }
}
