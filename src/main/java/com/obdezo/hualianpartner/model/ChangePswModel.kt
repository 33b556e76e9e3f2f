/*
 * Issues the API's resetPwd call with the caller's map and relays its outcome to a ModelCallback.
 * It returns the DisposableObserver that the inherited toSubscribe produces for the request.
 */
package com.obdezo.hualianpartner.model

import com.obdezo.hualianfrog.basemvp.BaseModel
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianfrog.network.RequestResultObserver
import com.obdezo.hualianfrog.network.RetrofitManager
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import io.reactivex.observers.DisposableObserver

class ChangePswModel:BaseModel() {

    fun resetPwd(map:Map<String,String>,modelCallback: ModelCallback<BaseHttpEntity<Any>>):DisposableObserver<BaseHttpEntity<Any>>{
        // If the RetrofitManager singleton has no httpRequestApi, the method throws
        // NullPointerException instead of returning.
        return RetrofitManager.getInstance().httpRequestApi?.let {
            toSubscribe(it.resetPwd(map), object :RequestResultObserver<BaseHttpEntity<Any>>(){
                override fun <T : Any> onSuccess(t: T) {
                    modelCallback.onSuccess(t)
                }

                override fun onFault(errMsg: String?) {
                    super.onFault(errMsg)
                    // The parent handler runs first; the !! makes a null message throw rather than
                    // reach the callback.
                    modelCallback.onFailure(errMsg!!)
                }
            })
        }?:throw NullPointerException()
    }
}
