/*
 * Requests ID card recognition by passing a caller-built string map to idCardOcr, and reports the
 * BaseHttpEntity<IdCardEntity> reply or the failure message through a ModelCallback. The API
 * instance comes from RetrofitManager, the subscription goes through the inherited toSubscribe,
 * and the resulting DisposableObserver is returned.
 */
package com.obdezo.hualianpartner.model

import com.obdezo.hualianfrog.basemvp.BaseModel
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianfrog.network.RequestResultObserver
import com.obdezo.hualianfrog.network.RetrofitManager
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.IdCardEntity
import com.obdezo.hualianpartner.network.HttpRequestApi

import io.reactivex.observers.DisposableObserver

import java.util.HashMap

class NlLpcInformationModel : BaseModel() {

    fun mIdCardOcr(map: HashMap<String, String>,modelCallback: ModelCallback<BaseHttpEntity<IdCardEntity>>): DisposableObserver<BaseHttpEntity<IdCardEntity>>{
        val httpRequestApi: HttpRequestApi? = RetrofitManager.getInstance().httpRequestApi
        val observable = httpRequestApi!!.idCardOcr(map)
        return toSubscribe(observable,object : RequestResultObserver<BaseHttpEntity<IdCardEntity>>() {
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
