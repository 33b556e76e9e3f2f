/*
 * Sends OCR requests for three kinds of identity document through the HTTP API, typing each result
 * as BaseHttpEntity<IdCardEntity>. Each method passes the caller's map to the API untouched, so
 * the caller must put every field the endpoint needs into it. toSubscribe receives the request
 * plus an anonymous RequestResultObserver. That observer sends a success value straight to
 * modelCallback.onSuccess and a fault message to modelCallback.onFailure after the base class's
 * own handling.
 */
package com.obdezo.hualianpartner.model

import com.obdezo.hualianfrog.basemvp.BaseModel
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianfrog.network.RequestResultObserver
import com.obdezo.hualianfrog.network.RetrofitManager
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.IdCardEntity
import io.reactivex.observers.DisposableObserver
import java.util.HashMap

class SettlementPerInfoModel :BaseModel(){
    fun getBankCardOcr(
        map: HashMap<String, String>,
        modelCallback: ModelCallback<BaseHttpEntity<IdCardEntity>>
    ): DisposableObserver<BaseHttpEntity<IdCardEntity>> {

        val hService = RetrofitManager.getInstance().httpRequestApi
        // The request sent here is idCardOcr, and its result uses the same entity type as the
        // other two methods.
        return toSubscribe(hService!!.idCardOcr(map), object : RequestResultObserver<BaseHttpEntity<IdCardEntity>>() {
            override fun <T : Any> onSuccess(t: T) {
                modelCallback.onSuccess(t)
            }

            override fun onFault(message: String?) {
                super.onFault(message)
                modelCallback.onFailure(message!!)
            }

        })
    }
    fun getGAOcr(
        map: HashMap<String, String>,
        modelCallback: ModelCallback<BaseHttpEntity<IdCardEntity>>
    ): DisposableObserver<BaseHttpEntity<IdCardEntity>> {

        val hService = RetrofitManager.getInstance().httpRequestApi
        // This method's request is idHAOcr, and the map reaches it unchanged.
        return toSubscribe(hService!!.idHAOcr(map), object : RequestResultObserver<BaseHttpEntity<IdCardEntity>>() {
            override fun <T : Any> onSuccess(t: T) {
                modelCallback.onSuccess(t)
            }

            override fun onFault(message: String?) {
                super.onFault(message)
                modelCallback.onFailure(message!!)
            }

        })
    }
    fun getTaiWanOcr(
        map: HashMap<String, String>,
        modelCallback: ModelCallback<BaseHttpEntity<IdCardEntity>>
    ): DisposableObserver<BaseHttpEntity<IdCardEntity>> {

        val hService = RetrofitManager.getInstance().httpRequestApi
        // taiWanOcr gets the same map and relays through the same callback type, so one
        // ModelCallback<BaseHttpEntity<IdCardEntity>> can serve all three methods.
        return toSubscribe(hService!!.taiWanOcr(map), object : RequestResultObserver<BaseHttpEntity<IdCardEntity>>() {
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
