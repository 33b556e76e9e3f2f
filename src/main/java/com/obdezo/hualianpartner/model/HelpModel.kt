/*
 * Requests one page of help entries, with page number and page size passed through as strings, and
 * forwards the HelpEntity response or the fault message to a ModelCallback.
 */
package com.obdezo.hualianpartner.model

import com.obdezo.hualianfrog.basemvp.BaseModel
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianfrog.network.RequestResultObserver
import com.obdezo.hualianfrog.network.RetrofitManager
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.HelpEntity
import io.reactivex.observers.DisposableObserver

class HelpModel : BaseModel() {
    fun getHelp(
        pageNum: String,
        pageSize: String,
        modelCallback: ModelCallback<BaseHttpEntity<HelpEntity>>
    ): DisposableObserver<BaseHttpEntity<HelpEntity>> {
        // A missing httpRequestApi throws NullPointerException at call time, before any request is
        // built or any observer is subscribed.
        return RetrofitManager.getInstance().httpRequestApi?.let {
            toSubscribe(it.getHelp(pageNum, pageSize),
                object : RequestResultObserver<BaseHttpEntity<HelpEntity>>() {
                    override fun <T : Any> onSuccess(t: T) {
                        modelCallback.onSuccess(t)
                    }

                    // The base observer's fault handling runs first, and only then is the caller
                    // told.
                    override fun onFault(message: String?) {
                        super.onFault(message)
                        modelCallback.onFailure(message!!)
                    }
                })
        } ?: throw NullPointerException()
    }
}
