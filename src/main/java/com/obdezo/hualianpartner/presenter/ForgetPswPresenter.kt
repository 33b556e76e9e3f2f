/*
 * Handles two forgotten-password steps: sending a reset code to an account and checking that code.
 * Each instance builds its own model lazily on first use. The presenter keeps no state between the
 * two calls, so the caller must see that the code is sent before it is checked. Both callbacks
 * check isAttachView before touching the view.
 */
package com.obdezo.hualianpartner.presenter

import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianpartner.contract.ForgetPswContract
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.model.ForgetPswModel

class ForgetPswPresenter(mView: ForgetPswContract.ForgetPswView) : BasePrensenter<ForgetPswContract.ForgetPswView>(mView), ForgetPswContract.mPrensenter {
    val model by lazy { ForgetPswModel() }
    override fun sendMsg(account: String) {
        val disposable = model.sendResetMsg(account, object : ModelCallback<BaseHttpEntity<Any>>() {
            // The response body is ignored, and only the fact of success is passed on.
            override fun <T> onSuccess(t: T) {
                if (isAttachView()) {
                    mView?.sendMsgSuccess()
                }
            }

            override fun onFailure(str: String) {

                super.onFailure(str)
                if (isAttachView()) {
                    mView?.sendMsgFail(str)
                }
            }
        })
        addSubscribe(disposable)
    }

    override fun checkPwdCode(account: String, code: String) {
        val disposable = model.checkPwdCode(account, code, object : ModelCallback<BaseHttpEntity<Any>>() {
            override fun <T> onSuccess(t: T) {
                if (isAttachView()) {
                    mView?.checkPwdCodeSuccess()
                }
            }

            override fun onFailure(str: String) {

                super.onFailure(str)
                if (isAttachView()) {
                    mView?.checkPwdCodeFail(str)
                }
            }
        })
        addSubscribe(disposable)
    }
}
