/*
 * Sends a password reset request through ChangePswModel and reports the result to the bound view.
 * The four arguments are packed into a string map, and the model call's subscription is registered
 * with addSubscribe. The callback then calls either resetPwdSuccess or resetPwdFail.
 */
package com.obdezo.hualianpartner.presenter

import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianpartner.contract.ChangePswContract
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.model.ChangePswModel

class ChangePswPresenter(view: ChangePswContract.mView) : BasePrensenter<ChangePswContract.mView>(view),
    ChangePswContract.mPresenter {
    /**
     * Created on first use and reused for every later reset from this presenter.
     */
    val model: ChangePswModel by lazy { ChangePswModel() }

    override fun resetPwd(accountType: String, loginAccount: String, password: String, checkCode: String) {
        val map = hashMapOf<String, String>()
        map.put("accountType", accountType)
        map.put("loginAccount", loginAccount)
        map.put("password", password)
        map.put("checkCode", checkCode)

        addSubscribe(model.resetPwd(map,object :ModelCallback<BaseHttpEntity<Any>>(){
            override fun <T> onSuccess(t: T) {
                // On success the view is notified only while it is still attached, whereas a
                // failure reaches it through the null-safe mView call alone.
                if (this@ChangePswPresenter.isAttachView()) {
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
