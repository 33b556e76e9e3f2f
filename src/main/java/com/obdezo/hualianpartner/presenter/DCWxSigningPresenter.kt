/*
 * Loads reference data and OCR results for a signing form and submits the finished form map, all
 * through the shared DCWxSigningModel. Each request gets a ModelCallback. Its success branch
 * unwraps BaseHttpEntity.data and calls the matching view success method; its failure branch
 * forwards the message to the matching fail method. The MCC, OCR, bank and region requests
 * register their subscriptions with addSubscribe. getAddress first reads a region list cached in
 * SPUtils under cityInfo, and after a network fetch it stores the server response there.
 */
package com.obdezo.hualianpartner.presenter

import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianpartner.contract.DCWxSigningContract
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.DirectMchInResult
import com.obdezo.hualianpartner.entity.GNewAddressEntity
import com.obdezo.hualianpartner.entity.IdCardEntity
import com.obdezo.hualianpartner.entity.NewAddressEntity
import com.obdezo.hualianpartner.entity.WxBankName
import com.obdezo.hualianpartner.entity.WxMccInfoEntity
import com.obdezo.hualianpartner.entity.YunToken
import com.obdezo.hualianpartner.entity.cache.BusLincenseOcrEntity
import com.obdezo.hualianpartner.model.DCWxSigningModel
import com.obdezo.hualianpartner.utils.GsonUtils
import com.obdezo.hualianpartner.utils.SPUtils

class DCWxSigningPresenter(view: DCWxSigningContract.mView) :
    BasePrensenter<DCWxSigningContract.mView>(view, mModel), DCWxSigningContract.mPresenter {
    override fun getWxMccInfo(acountType: String) {
        // The account type is passed to the model unchanged, so the MCC info returned depends on
        // it.
        addSubscribe(mModel.mGetWxMccInfo(acountType, object :
            ModelCallback<BaseHttpEntity<WxMccInfoEntity>>() {
            override fun <T> onSuccess(t: T) {
                (t as BaseHttpEntity<*>).let { msgs ->
                    mView?.getWxMccInfoSuccess(msgs.data!! as WxMccInfoEntity)
                }
            }

            override fun onFailure(str: String) {
                super.onFailure(str)
                mView?.getWxMccInfoFail(str)
            }
        }))
    }

    fun getQiYunToken() {
        // The base presenter defines how the token is fetched; this method only routes the outcome
        // to the view.
        baseGetYunToken(object : ModelCallback<BaseHttpEntity<YunToken>>() {
            override fun <T> onSuccess(t: T) {
                (t as BaseHttpEntity<*>).let { msgs ->
                    mView?.getQiYunTokenSuccess(msgs.data!! as YunToken)
                }
            }

            override fun onFailure(str: String) {
                super.onFailure(str)
                mView?.getQiYunTokenFail(str)
            }
        })
    }

    fun businessLicenseOcr(map: HashMap<String, String>) {
        // The caller builds the request map, and it is passed to the model exactly as given.
        addSubscribe(mModel.mbusinessLicenseOcr(map, object :
            ModelCallback<BaseHttpEntity<BusLincenseOcrEntity>>() {
            override fun <T> onSuccess(t: T) {
                (t as BaseHttpEntity<*>).let { msgs ->
                    mView?.busLicenseOcrSuccess(msgs.data!! as BusLincenseOcrEntity)
                }
            }

            override fun onFailure(str: String) {
                super.onFailure(str)
                mView?.busLicenseOcrFail(str)
            }
        }))
    }

    override fun idCardOcr(map: HashMap<String, String>) {
        // As with the licence OCR, the map goes to the model unchanged, and the parsed
        // IdCardEntity is handed to the view.
        addSubscribe(mModel.mIdCardOcr(map, object :
            ModelCallback<BaseHttpEntity<IdCardEntity>>() {
            override fun <T> onSuccess(t: T) {
                (t as BaseHttpEntity<*>).let { msgs ->
                    mView?.idCardOcrSuccess(msgs.data!! as IdCardEntity)
                }
            }

            override fun onFailure(str: String) {
                super.onFailure(str)
                mView?.idCardOcrFail(str)
            }
        }))
    }

    override fun getWxBanks() {
        addSubscribe(mModel.mGetWxBankMessage(object :
            ModelCallback<BaseHttpEntity<WxBankName>>() {
            override fun <T> onSuccess(t: T) {
                (t as BaseHttpEntity<*>).let { msgs ->
                    if (isAttachView()) {
                        // The bank list is delivered only while a view is attached. The data is
                        // cast to a nullable WxBankName and its list is forced non-null, so a
                        // missing list throws rather than reaching the view.
                        mView?.getWxBankSuccess((msgs.data as WxBankName?)?.list!!)
                    }
                }
            }

            override fun onFailure(str: String) {
                super.onFailure(str)
                mView?.getWxBankFail(str)
            }
        }))
    }

    //地区接口
    override fun getAddress() {
        // The cache is used only when the stored string is non-empty. With an absent or empty
        // value, the region list is fetched from the server.
        if (null != SPUtils.getString("cityInfo") && SPUtils.getString("cityInfo").length > 0) {
            // The cached JSON is the whole serialized response entity, so it is read back as
            // GNewAddressEntity and only its data field is passed on. The return skips the network
            // call.
            val result =
                GsonUtils.getInstance().fromJson(SPUtils.getString("cityInfo"), GNewAddressEntity::class.java)
            mView?.getAddressSuccess(result.data)
            return
        }
        addSubscribe(mModel.mGetAddress(object :
            ModelCallback<BaseHttpEntity<List<NewAddressEntity>>>() {
            override fun <T> onSuccess(t: T) {
                (t as BaseHttpEntity<*>).let { msgs ->
                    SPUtils.saveString("cityInfo", GsonUtils.getInstance().toJson(msgs))
                    mView?.getAddressSuccess(msgs.data!! as List<NewAddressEntity>)
                }
            }

            override fun onFailure(str: String) {
                super.onFailure(str)
                mView?.getAddressFail(str)
            }
        }))
    }

    override fun dcDirectMchIn(map: HashMap<String, String>) {
        mModel.mDcDirectMchIn(map, object :
            ModelCallback<BaseHttpEntity<DirectMchInResult>>() {
            override fun <T> onSuccess(t: T) {
                // The response payload is ignored; success only signals the view.
                mView?.dcDirectMchInSuccess()
            }

            override fun onFailure(str: String) {
                super.onFailure(str)
                mView?.dcDirectMchInFail(str)
            }

            // This second onFailure receives the whole response entity instead of a message string
            // and hands it to dcDirectMchInFail, so the view can inspect the full failed response.
            override fun onFailure(t: BaseHttpEntity<DirectMchInResult>) {
                super.onFailure(t)
                mView?.dcDirectMchInFail(t)
            }
        })
    }

    companion object {
        /**
         * Held in the companion object, so every DCWxSigningPresenter and its base class share
         * this single model instance.
         */
        val mModel = DCWxSigningModel()
    }
}
