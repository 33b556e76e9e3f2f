/*
 * Wraps two server calls behind callbacks: one fetches a list of IncomingSignEntity records with
 * no input, the other sends a caller-built string map through nlMchIn and gets back a string
 * payload. Each method takes the HttpRequestApi from the RetrofitManager singleton and hands the
 * observable, with a RequestResultObserver, to the inherited toSubscribe. It then returns the
 * DisposableObserver so the caller can dispose the request, and results arrive through the
 * ModelCallback.
 */
package com.obdezo.hualianpartner.model

import com.obdezo.hualianfrog.basemvp.BaseModel
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianfrog.network.RequestResultObserver
import com.obdezo.hualianfrog.network.RetrofitManager
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.IncomingSignEntity
import com.obdezo.hualianpartner.network.HttpRequestApi

import io.reactivex.observers.DisposableObserver

import java.util.HashMap

class NlIncomingSignModel : BaseModel() {

    /**
     * Loads IncomingSignEntity items through getBelonger.
     */
    fun mGetBelonger(modelCallback: ModelCallback<BaseHttpEntity<List<IncomingSignEntity>>>): DisposableObserver<BaseHttpEntity<List<IncomingSignEntity>>> {
        val httpRequestApi: HttpRequestApi? = RetrofitManager.getInstance().httpRequestApi
        // The !! throws NullPointerException when RetrofitManager holds no API instance, so no
        // request starts.
        val observable = httpRequestApi!!.getBelonger()
        return toSubscribe(observable, object : RequestResultObserver<BaseHttpEntity<List<IncomingSignEntity>>>() {
            override fun <T : Any> onSuccess(t: T) {
                modelCallback.onSuccess(t)
            }

            override fun onFault(message: String?) {
                // The base handling runs before the callback, and the message is asserted non-null
                // before it reaches onFailure.
                super.onFault(message)
                modelCallback.onFailure(message!!)
            }
        })
    }

    /**
     * The map goes to nlMchIn unchanged, so its keys must match what that endpoint expects; the
     * string inside the reply is forwarded as is.
     */
    fun mNlMchIn(map: HashMap<String, String>, modelCallback: ModelCallback<BaseHttpEntity<String>>): DisposableObserver<BaseHttpEntity<String>> {
        val httpRequestApi: HttpRequestApi? = RetrofitManager.getInstance().httpRequestApi
        val observable = httpRequestApi!!.nlMchIn(map)
        return toSubscribe(observable, object : RequestResultObserver<BaseHttpEntity<String>>() {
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
