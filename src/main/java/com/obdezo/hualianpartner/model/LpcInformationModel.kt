/*
 * Reads ID-card OCR results and the occupation list from the shared request API. Both methods
 * follow the same path: take the API from RetrofitManager, pass its observable with an anonymous
 * RequestResultObserver to the inherited toSubscribe, and relay success or fault to the caller's
 * ModelCallback. The returned DisposableObserver lets the caller dispose of the request.
 */
package com.obdezo.hualianpartner.model

import com.obdezo.hualianfrog.basemvp.BaseModel
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianfrog.network.RequestResultObserver
import com.obdezo.hualianfrog.network.RetrofitManager
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.IdCardEntity
import com.obdezo.hualianpartner.entity.OccupationEntity
import io.reactivex.observers.DisposableObserver
import java.util.HashMap

class LpcInformationModel : BaseModel() {

    /**
     * map is handed to idCardOcr unchanged, and the success value is forwarded to the callback
     * without a type check.
     */
    fun mIdCardOcr(map: HashMap<String, String>, modelCallback: ModelCallback<BaseHttpEntity<IdCardEntity>>):
            DisposableObserver<BaseHttpEntity<IdCardEntity>> {
        val requestApi = RetrofitManager.getInstance().httpRequestApi!!
        return toSubscribe(requestApi.idCardOcr(map), object : RequestResultObserver<BaseHttpEntity<IdCardEntity>>() {
            override fun <T : Any> onSuccess(t: T) {
                modelCallback.onSuccess(t)

            }

            override fun onFault(message: String?) {
                // The base fault handling runs first; the `!!` below then requires a non-null
                // message before onFailure is reached.
                super.onFault(message)
                modelCallback.onFailure(message!!)
            }
        })
    }

    fun getOccupationList(modelCallback: ModelCallback<BaseHttpEntity<List<OccupationEntity>>>):
            DisposableObserver<BaseHttpEntity<List<OccupationEntity>>> {
        val requestApi = RetrofitManager.getInstance().httpRequestApi!!
        // Takes no parameters; the reply is a list of OccupationEntity wrapped in BaseHttpEntity.
        return toSubscribe(requestApi.getOccupationList(), object : RequestResultObserver<BaseHttpEntity<List<OccupationEntity>>>() {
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
