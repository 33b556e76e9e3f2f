/*
 * Sends business-license OCR parameters to the shared request API and reports the
 * BusLincenseOcrEntity reply, or a fault message, to a ModelCallback. It returns the
 * DisposableObserver yielded by the inherited toSubscribe, so the caller can dispose of the
 * request.
 */
package com.obdezo.hualianpartner.model

import com.obdezo.hualianfrog.basemvp.BaseModel
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianfrog.network.RequestResultObserver
import com.obdezo.hualianfrog.network.RetrofitManager
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.cache.BusLincenseOcrEntity
import io.reactivex.observers.DisposableObserver
import java.util.HashMap

class NlBusinessLicenseModel : BaseModel() {

    fun mbusinessLicenseOcr(map: HashMap<String, String>, modelCallback: ModelCallback<BaseHttpEntity<BusLincenseOcrEntity>>):
            DisposableObserver<BaseHttpEntity<BusLincenseOcrEntity>> {
        val requestApi = RetrofitManager.getInstance().httpRequestApi!!
        // map is handed unchanged to businessLicenseOcr, and the success value is forwarded to the
        // callback without a type check.
        return toSubscribe(requestApi.businessLicenseOcr(map), object : RequestResultObserver<BaseHttpEntity<BusLincenseOcrEntity>>() {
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
