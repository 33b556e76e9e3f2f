/*
 * Sends login with the given field map through the shared request API and reports the LoginEntity
 * reply or a fault message to the caller's ModelCallback. It returns the DisposableObserver from
 * the inherited toSubscribe, so the caller can dispose of the request.
 */
package com.obdezo.hualianpartner.model

import com.obdezo.hualianfrog.basemvp.BaseModel
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianfrog.network.RequestResultObserver
import com.obdezo.hualianfrog.network.RetrofitManager
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.LoginEntity
import io.reactivex.observers.DisposableObserver

class LoginModel : BaseModel() {

    fun mLogin(message: Map<String, String>, modelCallback: ModelCallback<BaseHttpEntity<LoginEntity>>):
            DisposableObserver<BaseHttpEntity<LoginEntity>> {
        // Throws NullPointerException if RetrofitManager holds no httpRequestApi.
        val requestApi = RetrofitManager.getInstance().httpRequestApi!!
        return toSubscribe(requestApi.login(message), object : RequestResultObserver<BaseHttpEntity<LoginEntity>>() {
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
