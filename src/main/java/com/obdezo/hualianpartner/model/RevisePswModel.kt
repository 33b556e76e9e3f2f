/*
 * Wraps three HTTP API requests, sendResetMsg, checkPwdCode and resetPwd, taking an account, an
 * account and code, or a whole map. Every method fetches the API from the RetrofitManager
 * singleton and hands the request and an anonymous RequestResultObserver to BaseModel.toSubscribe.
 * It returns that result as a DisposableObserver the caller can dispose. The observer relays a
 * success value unchanged to modelCallback.onSuccess and a fault message to
 * modelCallback.onFailure after the base handling. The class has no fields, so calls share no
 * state and nothing here forces an order among them.
 */
package com.obdezo.hualianpartner.model

import com.obdezo.hualianfrog.basemvp.BaseModel
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianfrog.network.RequestResultObserver
import com.obdezo.hualianfrog.network.RetrofitManager
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import io.reactivex.observers.DisposableObserver

class RevisePswModel:BaseModel(){
    fun sendResetMsg(account:String,modelCallback:ModelCallback<BaseHttpEntity<Any>>):DisposableObserver<BaseHttpEntity<Any>> {

        // The !! throws a NullPointerException when httpRequestApi is null, before any request
        // reaches toSubscribe.
        val hService = RetrofitManager.getInstance().httpRequestApi
        return toSubscribe(hService!!.sendResetMsg(account), object : RequestResultObserver<BaseHttpEntity<Any>>() {
            override fun <T : Any> onSuccess(t: T) {
                modelCallback.onSuccess(t)
            }
            // super.onFault runs first. A null message then throws at message!!, so modelCallback
            // never gets a failure.
            override fun onFault(message: String?) {
                super.onFault(message)
                modelCallback.onFailure(message!!)
            }

        })
    }
    fun checkPwdCode(account:String,code:String, modelCallback:ModelCallback<BaseHttpEntity<Any>>):DisposableObserver<BaseHttpEntity<Any>> {

        val hService = RetrofitManager.getInstance().httpRequestApi
        return toSubscribe(hService!!.checkPwdCode(account,code), object : RequestResultObserver<BaseHttpEntity<Any>>() {
            override fun <T : Any> onSuccess(t: T) {
                modelCallback.onSuccess(t)
            }
            override fun onFault(message: String?) {
                super.onFault(message)
                modelCallback.onFailure(message!!)
            }

        })
    }
    fun resetPwd(map:Map<String,String>,modelCallback:ModelCallback<BaseHttpEntity<Any>>):DisposableObserver<BaseHttpEntity<Any>> {

        val hService = RetrofitManager.getInstance().httpRequestApi
        return toSubscribe(hService!!.resetPwd(map), object : RequestResultObserver<BaseHttpEntity<Any>>() {
            override fun <T : Any> onSuccess(t: T) {
                modelCallback.onSuccess(t)
            }
            override fun onFault(message: String?) {
                super.onFault(message)
                modelCallback.onFailure(message!!)
            }

        })
    }
}
