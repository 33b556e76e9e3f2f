/*
 * Sends a business-licence OCR request and hands the BusLincenseOcrEntity response, or the fault
 * message, to a ModelCallback. It returns the DisposableObserver from toSubscribe so the caller
 * can dispose it.
 */
package com.obdezo.hualianpartner.model

import com.obdezo.hualianfrog.basemvp.BaseModel
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianfrog.network.RequestResultObserver
import com.obdezo.hualianfrog.network.RetrofitManager
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.cache.BusLincenseOcrEntity
import io.reactivex.observers.DisposableObserver

class IncomingBusinessLicenseModel : BaseModel() {
    fun mbusinessLicenseOcr(    map: HashMap<String, String>,
                                modelCallback: ModelCallback<BaseHttpEntity<BusLincenseOcrEntity>>
    ): DisposableObserver<BaseHttpEntity<BusLincenseOcrEntity>> {
        return RetrofitManager.getInstance().httpRequestApi?.let {
            // The caller's map goes to businessLicenseOcr as it is; this method adds nothing to
            // it, checks nothing in it and makes no copy.
            toSubscribe(it.businessLicenseOcr(map),
                object : RequestResultObserver<BaseHttpEntity<BusLincenseOcrEntity>>() {
                    override fun <T : Any> onSuccess(t: T) {
                        modelCallback.onSuccess(t)
                    }

                    // Calls super.onFault first, then forwards the message, which must be non-null
                    // because of the !!.
                    override fun onFault(message: String?) {
                        super.onFault(message)
                        modelCallback.onFailure(message!!)
                    }
                })
        } ?: throw NullPointerException()
    }
}
