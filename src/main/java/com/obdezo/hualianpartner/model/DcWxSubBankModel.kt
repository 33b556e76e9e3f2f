/*
 * Looks up sub-bank branches as an ArrayList of WxSubBank through the shared request API. It
 * offers two ways to do this: an older call driven by a string map, and a newer one that takes
 * three explicit strings. Both hand the request and a RequestResultObserver to toSubscribe and
 * return the DisposableObserver. The ModelCallback receives either the payload or the fault
 * message.
 */
package com.obdezo.hualianpartner.model

import com.obdezo.hualianfrog.basemvp.BaseModel
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianfrog.network.RequestResultObserver
import com.obdezo.hualianfrog.network.RetrofitManager
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.WxSubBank
import io.reactivex.observers.DisposableObserver

class DcWxSubBankModel : BaseModel() {
    /**
     * Reads bankName, pageNum, pageSize and key from the map; an absent key yields null, which is
     * passed to getWxSubBanks as is.
     */
    @Deprecated(message = "废弃,改用wxSubBanks")
    fun mGetDCWxSubBankMessage(
        map: HashMap<String, String>,
        modelCallback: ModelCallback<BaseHttpEntity<ArrayList<WxSubBank>>>
    ): DisposableObserver<BaseHttpEntity<ArrayList<WxSubBank>>> {
        val mHttpRequestApi = RetrofitManager.getInstance().httpRequestApi
        return toSubscribe(
            mHttpRequestApi!!.getWxSubBanks(map["bankName"], map["pageNum"], map["pageSize"], map["key"]),
            object : RequestResultObserver<BaseHttpEntity<ArrayList<WxSubBank>>>() {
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
     * The three strings go out positionally as cityNm, then lbnkAddNm, then lbnkCdNm, so swapping
     * arguments changes the query without any error.
     */
    fun wxSubBanks(
        cityNm: String,
        lbnkAddNm: String,
        lbnkCdNm: String,
        modelCallback: ModelCallback<BaseHttpEntity<ArrayList<WxSubBank>>>
    ): DisposableObserver<BaseHttpEntity<ArrayList<WxSubBank>>> {
        val mHttpRequestApi = RetrofitManager.getInstance().httpRequestApi
        return toSubscribe(
            mHttpRequestApi!!.wxSubBanks(cityNm, lbnkAddNm, lbnkCdNm),
            object : RequestResultObserver<BaseHttpEntity<ArrayList<WxSubBank>>>() {
                override fun <T : Any> onSuccess(t: T) {
                    modelCallback.onSuccess(t)
                }

                // As in the other models, the base fault handling runs first, and the message must
                // be non-null for the !! to pass.
                override fun onFault(errorMsg: String?) {
                    super.onFault(errorMsg)
                    modelCallback.onFailure(errorMsg!!)
                }
            })
    }
}
