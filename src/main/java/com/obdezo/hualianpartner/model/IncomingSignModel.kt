/*
 * Wraps two calls on the shared request API from RetrofitManager, getBelonger and mchIn, so a
 * caller gets each reply through a ModelCallback. Each method hands the API's observable and an
 * anonymous RequestResultObserver to the inherited toSubscribe and returns what it yields, which
 * the caller can keep to dispose of the request. Replies go to onSuccess and fault messages go to
 * onFailure.
 */
package com.obdezo.hualianpartner.model

import com.obdezo.hualianfrog.basemvp.BaseModel
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianfrog.network.RequestResultObserver
import com.obdezo.hualianfrog.network.RetrofitManager
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.IncomingSignEntity
import io.reactivex.observers.DisposableObserver
import java.util.HashMap

class IncomingSignModel : BaseModel() {

    fun mGetBelonger(modelCallback: ModelCallback<BaseHttpEntity<List<IncomingSignEntity>>>):
            DisposableObserver<BaseHttpEntity<List<IncomingSignEntity>>> {
        // The `!!` throws NullPointerException if RetrofitManager holds no httpRequestApi, before
        // any request is built.
        val requestApi = RetrofitManager.getInstance().httpRequestApi!!
        return toSubscribe(requestApi.getBelonger(), object : RequestResultObserver<BaseHttpEntity<List<IncomingSignEntity>>>() {
            // This is generic over T rather than fixed to the observer's element type, so t
            // reaches the callback without a type check.
            override fun <T : Any> onSuccess(t: T) {
                modelCallback.onSuccess(t)

            }

            override fun onFault(message: String?) {
                // super.onFault runs first, so the base observer's own fault handling comes before
                // the caller hears of it.
                super.onFault(message)
                // Requires a non-null message: with null, `!!` throws and onFailure is not called.
                modelCallback.onFailure(message!!)
            }
        })
    }

    /**
     * map is handed to mchIn unchanged, and the reply body is typed only as Any.
     */
    fun mGetMchln(map: HashMap<String, String>, modelCallback: ModelCallback<BaseHttpEntity<Any>>):
            DisposableObserver<BaseHttpEntity<Any>> {
        val requestApi = RetrofitManager.getInstance().httpRequestApi!!
        return toSubscribe(requestApi.mchIn(map), object : RequestResultObserver<BaseHttpEntity<Any>>() {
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
