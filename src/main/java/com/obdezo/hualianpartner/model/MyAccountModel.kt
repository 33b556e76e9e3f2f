/*
 * Sends logout through the shared request API and reports the untyped reply or a fault message to
 * a ModelCallback. The returned DisposableObserver comes from the inherited toSubscribe.
 */
package com.obdezo.hualianpartner.model

import com.obdezo.hualianfrog.basemvp.BaseModel
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianfrog.network.RequestResultObserver
import com.obdezo.hualianfrog.network.RetrofitManager
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import io.reactivex.observers.DisposableObserver

class MyAccountModel : BaseModel() {
    fun logout(modelCallback: ModelCallback<BaseHttpEntity<Any>>):
            DisposableObserver<BaseHttpEntity<Any>> {
        val requestApi = RetrofitManager.getInstance().httpRequestApi!!
        return toSubscribe(requestApi.logout(), object : RequestResultObserver<BaseHttpEntity<Any>>() {
            override fun <T : Any> onSuccess(t: T) {
                modelCallback.onSuccess(t)

            }

            override fun onFault(message: String?) {
                super.onFault(message)
                // A null message makes `!!` throw, so in that case onFailure is never called.
                modelCallback.onFailure(message!!)
            }
        })
    }

}
