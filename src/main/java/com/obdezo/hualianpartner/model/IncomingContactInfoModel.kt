/*
 * Sends a check message to a seller account and checks a code for that same account, each as its
 * own network call. Both methods take the API from the RetrofitManager singleton and subscribe
 * through BaseModel.toSubscribe with a RequestResultObserver. Each returns the DisposableObserver
 * so the caller can dispose it. Nothing here ties the two calls together, so any order between
 * them is up to the caller.
 */
package com.obdezo.hualianpartner.model

import com.obdezo.hualianfrog.basemvp.BaseModel
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianfrog.network.RequestResultObserver
import com.obdezo.hualianfrog.network.RetrofitManager
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import io.reactivex.observers.DisposableObserver

class IncomingContactInfoModel : BaseModel() {
    fun sendCheckSellerMsg(
        sellerAccount: String,
        modelCallback: ModelCallback<BaseHttpEntity<Any>>
    ): DisposableObserver<BaseHttpEntity<Any>> {
        // Throws NullPointerException when the singleton has no API, so callers get an exception
        // rather than an onFailure callback.
        return RetrofitManager.getInstance().httpRequestApi?.let {
            toSubscribe(it.sendCheckSellerMsg(sellerAccount),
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

    fun checkSellerCode(
        sellerAccount: String,
        code: String,
        modelCallback: ModelCallback<BaseHttpEntity<Any>>
    ): DisposableObserver<BaseHttpEntity<Any>> {
        return RetrofitManager.getInstance().httpRequestApi?.let {
            toSubscribe(it.checkSellerCode(sellerAccount, code),
                object : RequestResultObserver<BaseHttpEntity<Any>>() {
                    override fun <T : Any> onSuccess(t: T) {
                        modelCallback.onSuccess(t)
                    }

                    // Runs the base fault handling before notifying the caller.
                    override fun onFault(message: String?) {
                        super.onFault(message)
                        modelCallback.onFailure(message!!)
                    }
                })
        } ?: throw NullPointerException()
    }
}
