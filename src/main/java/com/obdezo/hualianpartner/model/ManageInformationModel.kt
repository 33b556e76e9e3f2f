/*
 * Fetches the address list from the shared request API and relays it, or a fault message, to a
 * ModelCallback. It returns the DisposableObserver that the inherited toSubscribe yields, so the
 * caller can dispose of the request.
 */
package com.obdezo.hualianpartner.model

import com.obdezo.hualianfrog.basemvp.BaseModel
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianfrog.network.RequestResultObserver
import com.obdezo.hualianfrog.network.RetrofitManager
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.NewAddressEntity
import io.reactivex.observers.DisposableObserver

class ManageInformationModel : BaseModel() {

    /**
     * Calls getNewAddress and
     * yields NewAddressEntity items.
     */
    fun mGetAddress(modelCallback: ModelCallback<BaseHttpEntity<List<NewAddressEntity>>>):
            DisposableObserver<BaseHttpEntity<List<NewAddressEntity>>> {
        // Throws NullPointerException if RetrofitManager holds no httpRequestApi.
        val requestApi = RetrofitManager.getInstance().httpRequestApi!!
        return toSubscribe(requestApi.getNewAddress(), object : RequestResultObserver<BaseHttpEntity<List<NewAddressEntity>>>() {
            override fun <T : Any> onSuccess(t: T) {
                modelCallback.onSuccess(t)

            }

            override fun onFault(message: String?) {
                // Base fault handling comes first; a null message then makes `!!` throw instead of
                // reaching onFailure.
                super.onFault(message)
                modelCallback.onFailure(message!!)
            }
        })
    }

}
