/*
 * Runs bank card recognition: the image URL goes to bankCardOcr, and the
 * BaseHttpEntity<BankOcrEntity> reply or the failure message comes back through the ModelCallback.
 * It uses the same endpoint as NlSettlementInforModel.mBankCardOcr, subscribes through the
 * inherited toSubscribe and returns the resulting DisposableObserver.
 */
package com.obdezo.hualianpartner.model

import com.obdezo.hualianfrog.basemvp.BaseModel
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianfrog.network.RequestResultObserver
import com.obdezo.hualianfrog.network.RetrofitManager
import com.obdezo.hualianpartner.entity.BankOcrEntity
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.network.HttpRequestApi

import io.reactivex.observers.DisposableObserver

class PrivateInforModel : BaseModel() {

    fun getBankCardOcr(imgUrl:String,modelCallback: ModelCallback<BaseHttpEntity<BankOcrEntity>>):DisposableObserver<BaseHttpEntity<BankOcrEntity>>{
        val httpRequestApi: HttpRequestApi? = RetrofitManager.getInstance().httpRequestApi
        // A null API instance throws here, before anything is subscribed.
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
}
