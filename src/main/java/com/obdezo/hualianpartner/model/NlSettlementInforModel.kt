/*
 * Supports settlement data with three requests: recognising a bank card from an image URL, listing
 * bank names as plain strings, and listing NlAddressEntity areas. Each method pulls the
 * HttpRequestApi from RetrofitManager, subscribes through the inherited toSubscribe with a
 * RequestResultObserver and returns the DisposableObserver so the caller can dispose it. The class
 * keeps no state between calls, so the three requests are independent and can run in any order.
 */
package com.obdezo.hualianpartner.model

import com.obdezo.hualianfrog.basemvp.BaseModel
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianfrog.network.RequestResultObserver
import com.obdezo.hualianfrog.network.RetrofitManager
import com.obdezo.hualianpartner.entity.BankOcrEntity
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.NlAddressEntity
import com.obdezo.hualianpartner.network.HttpRequestApi

import io.reactivex.observers.DisposableObserver

class NlSettlementInforModel : BaseModel() {

    /**
     * imgUrl is passed straight to bankCardOcr, the same endpoint PrivateInforModel.getBankCardOcr
     * calls, so both return the same BankOcrEntity reply shape.
     */
    fun mBankCardOcr(imgUrl:String, modelCallback: ModelCallback<BaseHttpEntity<BankOcrEntity>>): DisposableObserver<BaseHttpEntity<BankOcrEntity>> {
        val httpRequestApi: HttpRequestApi? = RetrofitManager.getInstance().httpRequestApi
        val observable = httpRequestApi!!.bankCardOcr(imgUrl)
        return toSubscribe(observable,object : RequestResultObserver<BaseHttpEntity<BankOcrEntity>>() {
            override fun <T : Any> onSuccess(t: T) {
                modelCallback.onSuccess(t)
            }

            override fun onFault(message: String?) {
                super.onFault(message)
                modelCallback.onFailure(message!!)
            }
        })
    }


    fun mGetNlBankName(modelCallback: ModelCallback<BaseHttpEntity<List<String>>>): DisposableObserver<BaseHttpEntity<List<String>>> {
        val httpRequestApi: HttpRequestApi? = RetrofitManager.getInstance().httpRequestApi
        // getNlAllBank takes no filter, so the callback receives the list of names as the server
        // returns it.
        val observable = httpRequestApi!!.getNlAllBank()
        return toSubscribe(observable, object : RequestResultObserver<BaseHttpEntity<List<String>>>() {
            override fun <T : Any> onSuccess(t: T) {
                modelCallback.onSuccess(t)
            }

            override fun onFault(message: String?) {
                super.onFault(message)
                modelCallback.onFailure(message!!)
            }
        })
    }


    fun mGetBankArea(modelCallback: ModelCallback<BaseHttpEntity<List<NlAddressEntity>>>):DisposableObserver<BaseHttpEntity<List<NlAddressEntity>>> {
        val httpRequestApi: HttpRequestApi? = RetrofitManager.getInstance().httpRequestApi
        val observable = httpRequestApi!!.getNlBankArea()
        return toSubscribe(observable, object : RequestResultObserver<BaseHttpEntity<List<NlAddressEntity>>>() {
            override fun <T : Any> onSuccess(t: T) {
                modelCallback.onSuccess(t)
            }

            // The base handling runs first, then the failure text goes to onFailure.
            override fun onFault(message: String?) {
                super.onFault(message)
                modelCallback.onFailure(message!!)
            }
        })
    }
}
