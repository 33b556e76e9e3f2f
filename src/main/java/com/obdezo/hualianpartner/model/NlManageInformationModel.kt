/*
 * Fetches two lookup lists: NewAddressEntity records with no input, and NlTradeEntity records
 * selected by a code and a key. Both methods follow the same path: they take the HttpRequestApi
 * from RetrofitManager and pass the observable with a RequestResultObserver to the inherited
 * toSubscribe. Success or failure is then forwarded to the given ModelCallback.
 */
package com.obdezo.hualianpartner.model

import com.obdezo.hualianfrog.basemvp.BaseModel
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianfrog.network.RequestResultObserver
import com.obdezo.hualianfrog.network.RetrofitManager
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.NewAddressEntity
import com.obdezo.hualianpartner.entity.NlTradeEntity
import com.obdezo.hualianpartner.network.HttpRequestApi

import io.reactivex.observers.DisposableObserver

class NlManageInformationModel : BaseModel() {

    /**
     * Loads NewAddressEntity items via getNewAddress.
     */
    fun mGetAddress(modelCallback: ModelCallback<BaseHttpEntity<List<NewAddressEntity>>>): DisposableObserver<BaseHttpEntity<List<NewAddressEntity>>> {
        val httpRequestApi: HttpRequestApi? = RetrofitManager.getInstance().httpRequestApi
        val observable = httpRequestApi!!.getNewAddress()
        return toSubscribe(observable, object : RequestResultObserver<BaseHttpEntity<List<NewAddressEntity>>>() {
            // t is forwarded without a cast, because the generic override leaves its type to the
            // callback.
            override fun <T : Any> onSuccess(t: T) {
                modelCallback.onSuccess(t)
            }

            override fun onFault(message: String?) {
                super.onFault(message)
                modelCallback.onFailure(message!!)
            }
        })
    }

    /**
     * code and key are nullable and are handed to getMcc as they are, so a null stays null; how a
     * missing value is treated depends on getMcc.
     */
    fun mGetTrade(code:String?,key:String?,modelCallback: ModelCallback<BaseHttpEntity<List<NlTradeEntity>>>): DisposableObserver<BaseHttpEntity<List<NlTradeEntity>>>{
        val httpRequestApi: HttpRequestApi? = RetrofitManager.getInstance().httpRequestApi
        val observable = httpRequestApi!!.getMcc(code,key)
        return toSubscribe(observable,object : RequestResultObserver<BaseHttpEntity<List<NlTradeEntity>>>() {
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
