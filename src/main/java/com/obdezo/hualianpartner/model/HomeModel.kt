/*
 * Asks the server for a refreshed token and relays the RefreshTokenEntity response or the fault
 * message to the given ModelCallback, returning the subscribed DisposableObserver.
 */
package com.obdezo.hualianpartner.model

import com.obdezo.hualianfrog.basemvp.BaseModel
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianfrog.network.RequestResultObserver
import com.obdezo.hualianfrog.network.RetrofitManager
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.RefreshTokenEntity
import io.reactivex.observers.DisposableObserver

class HomeModel : BaseModel() {


    fun mRefreshToken(
        modelCallback: ModelCallback<BaseHttpEntity<RefreshTokenEntity>>
    ): DisposableObserver<BaseHttpEntity<RefreshTokenEntity>> {
        return RetrofitManager.getInstance().httpRequestApi?.let {
            // A fresh empty HashMap is built on every call, so this method adds no parameters of
            // its own to the refresh request.
            toSubscribe(it.refreshToken(HashMap()), object : RequestResultObserver<BaseHttpEntity<RefreshTokenEntity>>() {
                override fun <T : Any> onSuccess(t: T) {
                    modelCallback.onSuccess(t)
                }

                // Faults reach the callback after super.onFault, and the !! requires the message
                // to be non-null.
                override fun onFault(message: String?) {
                    super.onFault(message)
                    modelCallback.onFailure(message!!)
                }
            })
        } ?: throw NullPointerException()
    }

}
