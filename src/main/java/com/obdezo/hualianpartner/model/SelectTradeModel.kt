/*
 * Requests a paged trade listing from the HTTP API and relays the outcome to a ModelCallback,
 * using the same toSubscribe and RequestResultObserver pattern as the other models in this
 * package.
 */
package com.obdezo.hualianpartner.model

import com.obdezo.hualianfrog.basemvp.BaseModel
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianfrog.network.RequestResultObserver
import com.obdezo.hualianfrog.network.RetrofitManager
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.TradeEntity
import io.reactivex.observers.DisposableObserver
import java.util.HashMap

class SelectTradeModel :BaseModel() {
    fun mGetTradeMessage(map: HashMap<String, String>, modelCallback: ModelCallback<BaseHttpEntity<TradeEntity>>): DisposableObserver<BaseHttpEntity<TradeEntity>> {

        val hService = RetrofitManager.getInstance().httpRequestApi
         // Only pageNum, pageSize and name are read; other map entries are ignored, and absent
         // ones are passed as null.
         return toSubscribe(hService!!.getTrade(map["pageNum"],map["pageSize"],map["name"]), object : RequestResultObserver<BaseHttpEntity<TradeEntity>>() {
            override fun <T : Any> onSuccess(t: T) {
                // The success value is passed on as received, with no cast to
                // BaseHttpEntity<TradeEntity> here.
                modelCallback.onSuccess(t)
            }

            // modelCallback.onFailure is reached only for a non-null message; a null one throws at
            // message!!.
            override fun onFault(message: String?) {
                super.onFault(message)
                modelCallback.onFailure(message!!)
            }

        })
    }
}
