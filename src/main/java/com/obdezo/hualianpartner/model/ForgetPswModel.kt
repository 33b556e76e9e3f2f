/*
 * Wraps two password-reset network calls: one sends a reset message to an account, and the other
 * checks a code for that account. Each method takes the shared API from the RetrofitManager
 * singleton and hands its request and a RequestResultObserver to BaseModel.toSubscribe. It then
 * returns the resulting DisposableObserver so the caller can dispose it. Results reach the caller
 * only through the ModelCallback, which gets successes as they are and faults as their message.
 */
package com.obdezo.hualianpartner.model

import com.obdezo.hualianfrog.basemvp.BaseModel
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianfrog.network.RequestResultObserver
import com.obdezo.hualianfrog.network.RetrofitManager
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import io.reactivex.observers.DisposableObserver

class ForgetPswModel : BaseModel() {
    fun sendResetMsg(
        account: String,
        modelCallback: ModelCallback<BaseHttpEntity<Any>>
    ): DisposableObserver<BaseHttpEntity<Any>> {
        // If the singleton has no API instance, the elvis branch throws NullPointerException
        // instead of returning, so no callback fires.
        return RetrofitManager.getInstance().httpRequestApi?.let {
            toSubscribe(it.sendResetMsg(account),
                object : RequestResultObserver<BaseHttpEntity<Any>>() {
                    override fun <T : Any> onSuccess(t: T) {
                        modelCallback.onSuccess(t)
                    }

                    override fun onFault(message: String?) {
                        super.onFault(message)
                        modelCallback.onFailure(message!!)
                    }
                })
        } ?: throw NullPointerException()
    }

    fun checkPwdCode(
        account: String,
        code: String,
        modelCallback: ModelCallback<BaseHttpEntity<Any>>
    ): DisposableObserver<BaseHttpEntity<Any>> {
        return RetrofitManager.getInstance().httpRequestApi?.let {
            toSubscribe(it.checkPwdCode(account, code),
                object : RequestResultObserver<BaseHttpEntity<Any>>() {
                    override fun <T : Any> onSuccess(t: T) {
                        modelCallback.onSuccess(t)
                    }

                    override fun onFault(message: String?) {
                        super.onFault(message)
                        modelCallback.onFailure(message!!)
                    }
                })
        } ?: throw NullPointerException()
    }



}
