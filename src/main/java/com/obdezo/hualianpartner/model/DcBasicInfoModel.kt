/*
 * Loads data for a basic-info form: a token refresh, a list of NewAddressEntity records and a list
 * of IncomingSignEntity records. Every method follows one pattern. It takes the shared request API
 * from RetrofitManager, hands that call's observable and a RequestResultObserver to the inherited
 * toSubscribe, and returns the DisposableObserver for the caller to dispose. Success forwards the
 * payload to the ModelCallback, and failure runs the base fault handling before onFailure. No
 * state is kept, so the calls are independent of one another.
 */
package com.obdezo.hualianpartner.model

import com.obdezo.hualianfrog.basemvp.BaseModel
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianfrog.network.RequestResultObserver
import com.obdezo.hualianfrog.network.RetrofitManager
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.IncomingSignEntity
import com.obdezo.hualianpartner.entity.NewAddressEntity
import com.obdezo.hualianpartner.entity.RefreshTokenEntity
import io.reactivex.observers.DisposableObserver

class DcBasicInfoModel : BaseModel()  {
    /**
     * Sends an empty map just as the sign model's refresh does; a missing API instance throws at
     * the !!.
     */
    fun mRefreshToken(modelCallback: ModelCallback<BaseHttpEntity<RefreshTokenEntity>>): DisposableObserver<BaseHttpEntity<RefreshTokenEntity>> {
        val mHttpRequestApi = RetrofitManager.getInstance().httpRequestApi
        return toSubscribe(
            mHttpRequestApi!!.refreshToken(HashMap()),
            object : RequestResultObserver<BaseHttpEntity<RefreshTokenEntity>>() {
                override fun <T : Any> onSuccess(t: T) {
                    modelCallback.onSuccess(t)
                }

                override fun onFault(errorMsg: String?) {
                    super.onFault(errorMsg)
                    modelCallback.onFailure(errorMsg!!)
                }
            })
    }

    /**
     * The List element type in the callback must match the one the observer is declared with,
     * because the payload is handed over as is.
     */
    fun mGetAddress(modelCallback: ModelCallback<BaseHttpEntity<List<NewAddressEntity>>>)
            : DisposableObserver<BaseHttpEntity<List<NewAddressEntity>>> {
        val mHttpRequestApi = RetrofitManager.getInstance().httpRequestApi
        return toSubscribe(
            mHttpRequestApi!!.getNewAddress(),
            object : RequestResultObserver<BaseHttpEntity<List<NewAddressEntity>>>() {
                override fun <T : Any> onSuccess(t: T) {
                    modelCallback.onSuccess(t)
                }

                // super.onFault runs first, so any shared fault handling happens ahead of the
                // caller's own onFailure.
                override fun onFault(errorMsg: String?) {
                    super.onFault(errorMsg)
                    modelCallback.onFailure(errorMsg!!)
                }
            })
    }

    /**
     * No parameters are sent, so any filtering of the returned list is left to the callback.
     */
    fun getBelonger(modelCallback: ModelCallback<BaseHttpEntity<List<IncomingSignEntity>>>): DisposableObserver<BaseHttpEntity<List<IncomingSignEntity>>> {
        val mHttpRequestApi = RetrofitManager.getInstance().httpRequestApi
        return toSubscribe(
            mHttpRequestApi!!.getBelonger(),
            object : RequestResultObserver<BaseHttpEntity<List<IncomingSignEntity>>>() {
                override fun <T : Any> onSuccess(t: T) {
                    modelCallback.onSuccess(t)
                }

                override fun onFault(errorMsg: String?) {
                    super.onFault(errorMsg)
                    modelCallback.onFailure(errorMsg!!)
                }
            })
    }
}
