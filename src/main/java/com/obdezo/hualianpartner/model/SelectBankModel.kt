/*
 * Fetches two kinds of paged bank listings from the HTTP API, each by pulling named string entries
 * out of the caller's map and passing them as positional arguments. Both methods hand the request
 * and an anonymous RequestResultObserver to BaseModel.toSubscribe and return the resulting
 * observer. Results reach modelCallback as BaseHttpEntity<TradeEntity>, and no state is kept
 * between calls.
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

class SelectBankModel : BaseModel() {
    fun getBankMessage(map: HashMap<String, String>, modelCallback: ModelCallback<BaseHttpEntity<TradeEntity>>): DisposableObserver<BaseHttpEntity<TradeEntity>> {

        val hService = RetrofitManager.getInstance().httpRequestApi
        // A missing key yields null for that argument: a map holding only pageNum "1" and pageSize
        // "20" calls getBank("1", "20", null, null, null, null).
        return toSubscribe(hService!!.getBank(map["pageNum"],map["pageSize"],map["bankName"],map["area"],map["bankCode"],map["province"]), object : RequestResultObserver<BaseHttpEntity<TradeEntity>>() {
            override fun <T : Any> onSuccess(t: T) {
                modelCallback.onSuccess(t)
            }

            override fun onFault(message: String?) {
                super.onFault(message)
                modelCallback.onFailure(message!!)
            }

        })
    }
    fun getNlBankMessage(map: HashMap<String, String>, modelCallback: ModelCallback<BaseHttpEntity<TradeEntity>>): DisposableObserver<BaseHttpEntity<TradeEntity>> {

        val hService = RetrofitManager.getInstance().httpRequestApi
        // The keys are read in getNlBank's parameter order, which differs from getBank's: paging
        // comes last here, so reordering these lines would misplace the values.
        return toSubscribe(
            hService!!.getNlBank(
                map["bankName"],
                map["provCode"],
                map["cityCode"],
                map["areaName"],
                map["key"],
                map["pageNum"],
                map["pageSize"]
            ), object : RequestResultObserver<BaseHttpEntity<TradeEntity>>() {
            override fun <T : Any> onSuccess(t: T) {
                modelCallback.onSuccess(t)
            }

            // A null message throws at message!! after super.onFault has run, so modelCallback gets
            // no failure.
            override fun onFault(message: String?) {
                super.onFault(message)
                modelCallback.onFailure(message!!)
            }

        })
    }
}
