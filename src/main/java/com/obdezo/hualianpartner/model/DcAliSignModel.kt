/*
 * Wraps three network calls as Rx subscriptions: a token refresh, a lookup of Alipay MCC info, and
 * OCR of a business licence. Each method takes the shared request API from the RetrofitManager
 * singleton. It pairs that request's observable with a RequestResultObserver, passes both to the
 * inherited toSubscribe, and returns the DisposableObserver so the caller can dispose it. Results
 * reach the caller only through the supplied ModelCallback. The class holds no fields, so the
 * methods can be called in any order.
 */
package com.obdezo.hualianpartner.model

import com.obdezo.hualianfrog.basemvp.BaseModel
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianfrog.network.RequestResultObserver
import com.obdezo.hualianfrog.network.RetrofitManager
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.DcAliPayMccInfoEntity
import com.obdezo.hualianpartner.entity.RefreshTokenEntity
import com.obdezo.hualianpartner.entity.cache.BusLincenseOcrEntity
import io.reactivex.observers.DisposableObserver

class DcAliSignModel : BaseModel() {
    /**
     * An empty parameter map is sent, so the refresh request carries no extra fields; the API must
     * already exist, since the !! throws when httpRequestApi is null.
     */
    fun mRefreshToken(modelCallback: ModelCallback<BaseHttpEntity<RefreshTokenEntity>>): DisposableObserver<BaseHttpEntity<RefreshTokenEntity>> {
        val mHttpRequestApi = RetrofitManager.getInstance().httpRequestApi
        return toSubscribe(
            mHttpRequestApi!!.refreshToken(HashMap()),
            object : RequestResultObserver<BaseHttpEntity<RefreshTokenEntity>>() {
                // T is a fresh type parameter, not tied to the observer's type argument, so the
                // payload is forwarded to the callback without a typed check.
                override fun <T : Any> onSuccess(t: T) {
                    modelCallback.onSuccess(t)
                }

                override fun onFault(errorMsg: String?) {
                    // The base fault handling runs before the caller hears of the failure; the
                    // message is expected to be non-null, since the !! throws otherwise.
                    super.onFault(errorMsg)
                    modelCallback.onFailure(errorMsg!!)
                }
            })
    }

    fun getAliPayMccInfo(modelCallback: ModelCallback<BaseHttpEntity<DcAliPayMccInfoEntity>>): DisposableObserver<BaseHttpEntity<DcAliPayMccInfoEntity>> {
        val mHttpRequestApi = RetrofitManager.getInstance().httpRequestApi
        return toSubscribe(
            mHttpRequestApi!!.getAlipayMccInfo(),
            object : RequestResultObserver<BaseHttpEntity<DcAliPayMccInfoEntity>>() {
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
     * The caller's map is passed unchanged as the OCR request parameters, so it must already hold
     * whatever fields businessLicenseOcr expects.
     */
    fun mbusinessLicenseOcr(
        map: HashMap<String, String>,
        modelCallback: ModelCallback<BaseHttpEntity<BusLincenseOcrEntity>>
    ): DisposableObserver<BaseHttpEntity<BusLincenseOcrEntity>> {
        val mHttpRequestApi = RetrofitManager.getInstance().httpRequestApi
        return toSubscribe(
            mHttpRequestApi!!.businessLicenseOcr(map),
            object : RequestResultObserver<BaseHttpEntity<BusLincenseOcrEntity>>() {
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
