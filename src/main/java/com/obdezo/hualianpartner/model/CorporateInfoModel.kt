/*
 * Fetches the address list and runs bank-card OCR on an image URL through the shared HTTP API,
 * passing each result or error message to a ModelCallback. Both methods follow one pattern. Each
 * takes httpRequestApi from the RetrofitManager singleton, hands the request and an anonymous
 * RequestResultObserver to the inherited toSubscribe, and returns the DisposableObserver it
 * yields.
 */
package com.obdezo.hualianpartner.model

import com.obdezo.hualianfrog.basemvp.BaseModel
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianfrog.network.RequestResultObserver
import com.obdezo.hualianfrog.network.RetrofitManager
import com.obdezo.hualianpartner.entity.AddressEntity
import com.obdezo.hualianpartner.entity.BankOcrEntity
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import io.reactivex.observers.DisposableObserver

class CorporateInfoModel:BaseModel(){

    /**
     * Takes no input; the success value arrives as the generic T and is passed on to the callback
     * as is.
     */
    fun mGetAddress(modelCallback: ModelCallback<BaseHttpEntity<List<AddressEntity>>>):DisposableObserver<BaseHttpEntity<List<AddressEntity>>>{
        return RetrofitManager.getInstance().httpRequestApi?.let {
            toSubscribe(it.getAddress(),object :RequestResultObserver<BaseHttpEntity<List<AddressEntity>>>(){
                override fun <T : Any> onSuccess(t: T) {
                    modelCallback.onSuccess(t)
                }

                override fun onFault(errMsg: String?) {
                    super.onFault(errMsg)
                    modelCallback.onFailure(errMsg!!)
                }
            })
        }?:throw NullPointerException()
    }

    /*银行卡OCR*/
    fun getBankCardOcr(imgUrl: String,modelCallback: ModelCallback<BaseHttpEntity<BankOcrEntity>>) :DisposableObserver<BaseHttpEntity<BankOcrEntity>>{
        // The imgUrl string goes straight to bankCardOcr with no check here.
        return RetrofitManager.getInstance().httpRequestApi?.let {
            toSubscribe(it.bankCardOcr(imgUrl),object : RequestResultObserver<BaseHttpEntity<BankOcrEntity>>(){
                override fun <T : Any> onSuccess(t: T) {
                    modelCallback.onSuccess(t)
                }

                override fun onFault(errMsg: String?) {
                    super.onFault(errMsg)
                    modelCallback.onFailure(errMsg!!)
                }
            })
        }?:throw NullPointerException()
    }



}
