/*
 * Wraps six API calls: address lookup, WeChat bank names, business-licence and ID-card OCR, the
 * WeChat MCC query and the direct-merchant submit. Each method takes httpRequestApi from the
 * RetrofitManager singleton and throws NullPointerException when it is absent. It then passes the
 * request with an anonymous RequestResultObserver to the inherited toSubscribe and returns the
 * DisposableObserver it gives back. Success values go to the ModelCallback unchanged, and failures
 * go to onFailure after the parent's onFault runs. Only mDcDirectMchIn also overrides the entity
 * form of onFault, so its caller can receive the whole failed response.
 */
package com.obdezo.hualianpartner.model

import com.obdezo.hualianfrog.basemvp.BaseModel
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianfrog.network.RequestResultObserver
import com.obdezo.hualianfrog.network.RetrofitManager
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.DirectMchInResult
import com.obdezo.hualianpartner.entity.IdCardEntity
import com.obdezo.hualianpartner.entity.NewAddressEntity
import com.obdezo.hualianpartner.entity.WxBankName
import com.obdezo.hualianpartner.entity.WxMccInfoEntity
import com.obdezo.hualianpartner.entity.cache.BusLincenseOcrEntity
import io.reactivex.observers.DisposableObserver

/*
 * @Description: 微信签约
 */
class DCWxSigningModel:BaseModel() {

    /*获取地址*/
    fun mGetAddress(modelCallback: ModelCallback<BaseHttpEntity<List<NewAddressEntity>>>):DisposableObserver<BaseHttpEntity<List<NewAddressEntity>>>{
        // Returns List<NewAddressEntity> via getNewAddress, unlike the AddressEntity list in
        // CorporateInfoModel.
        return RetrofitManager.getInstance().httpRequestApi?.let {
            toSubscribe(it.getNewAddress(),object : RequestResultObserver<BaseHttpEntity<List<NewAddressEntity>>>(){
                override fun <T : Any> onSuccess(t: T) {
                    modelCallback.onSuccess(t)
                }

                // Runs the parent's fault handling first, then forwards the message; the !! means
                // a null message throws instead of reaching the callback.
                override fun onFault(errMsg: String?) {
                    super.onFault(errMsg)
                    modelCallback.onFailure(errMsg!!)
                }

            })
        }?:throw NullPointerException()
    }

      /*获取微信银行中文名称*/
    fun mGetWxBankMessage(modelCallback: ModelCallback<BaseHttpEntity<WxBankName>>): DisposableObserver<BaseHttpEntity<WxBankName>> {
        // Takes no input; the bank names come back wrapped in a single WxBankName entity.
        return RetrofitManager.getInstance().httpRequestApi?.let {
            toSubscribe(it.getWxBanks(), object : RequestResultObserver<BaseHttpEntity<WxBankName>>() {
                override fun <T : Any> onSuccess(t: T) {
                    modelCallback.onSuccess(t)
                }
                override fun onFault(errMsg: String?) {
                    super.onFault(errMsg)
                    modelCallback.onFailure(errMsg!!)
                }
            })
        } ?: throw NullPointerException()
    }


    /*营业执照OCR*/
    fun mbusinessLicenseOcr(map: HashMap<String,String>,modelCallback: ModelCallback<BaseHttpEntity<BusLincenseOcrEntity>>) :DisposableObserver<BaseHttpEntity<BusLincenseOcrEntity>>{
        // The map is passed unchanged to businessLicenseOcr, and no keys are checked here before
        // the call.
        return RetrofitManager.getInstance().httpRequestApi?.let {
            toSubscribe(it.businessLicenseOcr(map),object : RequestResultObserver<BaseHttpEntity<BusLincenseOcrEntity>>() {
                override fun <T : Any> onSuccess(t: T) {
                    modelCallback.onSuccess(t)
                }
                override fun onFault(errMsg: String?) {
                    super.onFault(errMsg)
                    modelCallback.onFailure(errMsg!!)
                }
            })
        }?:throw NullPointerException()
    }

    /*身份证OCR*/
    fun mIdCardOcr(map: HashMap<String,String>,modelCallback: ModelCallback<BaseHttpEntity<IdCardEntity>>) :DisposableObserver<BaseHttpEntity<IdCardEntity>>{
        // As with the licence OCR, the map goes to idCardOcr without any key checks.
        return RetrofitManager.getInstance().httpRequestApi?.let {
            toSubscribe(it.idCardOcr(map),object : RequestResultObserver<BaseHttpEntity<IdCardEntity>>(){
                override fun <T : Any> onSuccess(t: T) {
                    modelCallback.onSuccess(t)
                }

                override fun onFault(errMsg: String?) {
                    super.onFault(errMsg)
                    modelCallback.onFailure(errMsg!!)
                }
            })
        }?:throw NullPointerException()
    }

    /*查询微信MCC信息*/
    fun mGetWxMccInfo(acountType:String,modelCallback: ModelCallback<BaseHttpEntity<WxMccInfoEntity>>): DisposableObserver<BaseHttpEntity<WxMccInfoEntity>> {
        // acountType is the only input and is forwarded as is to getWxMccInfo.
        return RetrofitManager.getInstance().httpRequestApi?.let {
            toSubscribe(it.getWxMccInfo(acountType), object : RequestResultObserver<BaseHttpEntity<WxMccInfoEntity>>() {
                override fun <T : Any> onSuccess(t: T) {
                    modelCallback.onSuccess(t)
                }
                override fun onFault(errMsg: String?) {
                    super.onFault(errMsg)
                    modelCallback.onFailure(errMsg!!)
                }
            })
        } ?: throw NullPointerException()
    }

    /*开通直连*/
    fun mDcDirectMchIn(map: HashMap<String,String>,modelCallback: ModelCallback<BaseHttpEntity<DirectMchInResult>>): DisposableObserver<BaseHttpEntity<DirectMchInResult>> {
        return RetrofitManager.getInstance().httpRequestApi?.let {
            // The map is submitted unchanged to directMchIn, and the observer below handles two
            // kinds of failure.
            toSubscribe(it.directMchIn(map), object : RequestResultObserver<BaseHttpEntity<DirectMchInResult>>() {
                override fun <T : Any> onSuccess(t: T) {
                    modelCallback.onSuccess(t)
                }

                // Handles faults that carry a response object. The object is cast to
                // BaseHttpEntity<DirectMchInResult>, so the caller receives the full entity rather
                // than only a message.
                override fun <T:Any>onFault(t: T) {
                    super.onFault(t)
                    modelCallback.onFailure(t as BaseHttpEntity<DirectMchInResult>)
                }
                // Faults that arrive only as text take this path, with the same non-null assertion
                // as the other methods.
                override fun onFault(errMsg: String?) {
                    super.onFault(errMsg)
                    modelCallback.onFailure(errMsg!!)
                }
            })
        } ?: throw NullPointerException()
    }


}
