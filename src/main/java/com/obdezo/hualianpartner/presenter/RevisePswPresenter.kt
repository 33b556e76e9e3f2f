/*
 * Forwards three account requests to a RevisePswModel: sending a reset message, checking a code
 * and resetting the password. Each outcome goes back to the view through a success or fail
 * callback. The responses carry nothing the view uses, so the success callbacks take no arguments.
 * Each request's subscription is registered with addSubscribe, and most callbacks reach the view
 * only while isAttachView() returns true.
 */
package com.obdezo.hualianpartner.presenter

import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianpartner.contract.RevisePswContract
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.model.RevisePswModel

import java.util.HashMap

class RevisePswPresenter(mView: RevisePswContract.View) : BasePrensenter<RevisePswContract.View>(mView), RevisePswContract.mPresenter {
    /**
     * Created on the first request and kept per presenter, unlike the companion-held models in the
     * other presenters.
     */
    val model by lazy { RevisePswModel() }
    override fun sendMsg(account: String) {
        addSubscribe(model.sendResetMsg(account, object : ModelCallback<BaseHttpEntity<Any>>() {
            override fun <T : Any?> onSuccess(t: T) {
                if (isAttachView()) {
                    mView?.sendMsgSuccess()
                }
            }

            override fun onFailure(str: String) {
                // The base callback's failure handling runs before the view is told.
                super.onFailure(str)
                if (isAttachView()) {
                    mView?.sendMsgFail(str)
                }
            }
        }))
    }

    override fun checkPwdCode(account: String, code: String) {
        addSubscribe(model.checkPwdCode(account, code, object : ModelCallback<BaseHttpEntity<Any>>() {
            override fun <T : Any?> onSuccess(t: T) {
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

        }))
    }

    override fun resetPwd(accountType: String, loginAccount: String, password: String, checkCode: String) {
        // The keys are the request fields sent to the model; for example resetPwd("1", "user",
        // "pw", "1234") yields accountType=1, loginAccount=user, password=pw, checkCode=1234.
        val map = HashMap<String, String>()
        map.put("accountType", accountType)
        map.put("loginAccount", loginAccount)
        map.put("password", password)
        map.put("checkCode", checkCode)
        addSubscribe(model.resetPwd(map, object : ModelCallback<BaseHttpEntity<Any>>() {
            override fun <T : Any?> onSuccess(t: T) {
                if (isAttachView()) {
                    mView?.resetPwdSuccess()
                }
            }

            override fun onFailure(str: String) {
                super.onFailure(str)
                mView?.resetPwdFail(str)
            }
        }))
    }
}
