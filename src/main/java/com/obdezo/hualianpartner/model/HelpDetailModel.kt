/*
 * Fetches one help entry by its id and reports the HelpEntity response through a ModelCallback,
 * returning the DisposableObserver that BaseModel.toSubscribe gives back.
 */
package com.obdezo.hualianpartner.model

import com.obdezo.hualianfrog.basemvp.BaseModel
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianfrog.network.RequestResultObserver
import com.obdezo.hualianfrog.network.RetrofitManager
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.HelpEntity
import io.reactivex.observers.DisposableObserver

class HelpDetailModel : BaseModel() {
    fun getHelp(
        id: String,
        modelCallback: ModelCallback<BaseHttpEntity<HelpEntity>>
    ): DisposableObserver<BaseHttpEntity<HelpEntity>> {
        return RetrofitManager.getInstance().httpRequestApi?.let {
            toSubscribe(it.getHelpDetail(id),
                object : RequestResultObserver<BaseHttpEntity<HelpEntity>>() {
                    // The generic T is passed straight to onSuccess with no cast or check.
                    override fun <T : Any> onSuccess(t: T) {
                        modelCallback.onSuccess(t)
                    }

                    override fun onFault(message: String?) {
                        super.onFault(message)
                        // super.onFault runs before the callback, and because of the !! a fault
                        // with a null message throws here instead of reaching onFailure.
                        modelCallback.onFailure(message!!)
                    }
                })
        } ?: throw NullPointerException()
    }
}
