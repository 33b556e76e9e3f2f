/*
 * Runs one token request and three OCR requests, and sends each result or error message to the
 * view. A single SettlementPerInfoModel lives in the companion object, so every presenter instance
 * shares it, and it is also handed to the base class constructor. The OCR calls register the
 * model's returned value with addSubscribe. None of the callbacks check isAttachView(); they rely
 * only on the nullable mView.
 */
package com.obdezo.hualianpartner.presenter

import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianpartner.contract.SettlementPerInfoContract
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.IdCardEntity
import com.obdezo.hualianpartner.entity.YunToken
import com.obdezo.hualianpartner.model.SettlementPerInfoModel

class SettlementPerInfoPresenter(mView: SettlementPerInfoContract.mView) : BasePrensenter<SettlementPerInfoContract.mView>(mView,mModule),
    SettlementPerInfoContract.mPresenter {

    /**
     * The model is kept in the companion because the superclass constructor argument cannot refer
     * to instance members; it is created once and shared by all instances.
     */
    companion object {
        val mModule = SettlementPerInfoModel()
    }

    fun getQiYunToken(){
        // Goes through the base class's baseGetYunToken rather than the module, and no returned
        // value is passed to addSubscribe here.
        baseGetYunToken(object : ModelCallback<BaseHttpEntity<YunToken>>(){
            override fun <T> onSuccess(t: T) {
                val entity = t as BaseHttpEntity<YunToken>
                mView?.getQiYunTokenSuccess(entity.data!!)
            }

            override fun onFailure(str: String) {
                super.onFailure(str)
                mView?.getQiYunTokenFail(str)
            }
        })
    }

    override fun getBankCardOcr(map: HashMap<String, String>) {
        addSubscribe(mModule.getBankCardOcr(map,object : ModelCallback<BaseHttpEntity<IdCardEntity>>(){
            override fun <T> onSuccess(t: T) {
                val entity = t as BaseHttpEntity<IdCardEntity>
                // Unlike the other two OCR calls, data is passed without !!, so the view's success
                // method must accept a null result.
                mView?.getBankCardOcrSuccess(entity.data)
            }

            override fun onFailure(str: String) {
                super.onFailure(str)
                mView?.getBankCardOcrFail(str)
            }
        }))
    }

    override fun getGanOcr(map: HashMap<String, String>) {
        addSubscribe(mModule.getGAOcr(map,object : ModelCallback<BaseHttpEntity<IdCardEntity>>(){
            override fun <T> onSuccess(t: T) {
                val entity = t as BaseHttpEntity<IdCardEntity>
                mView?.getGanOcrSuccess(entity.data!!)
            }

            override fun onFailure(str: String) {
                super.onFailure(str)
                mView?.getGanOcrFail(str)
            }
        }))
    }

    override fun getTaiWanOcr(map: HashMap<String, String>) {
        addSubscribe(mModule.getTaiWanOcr(map,object : ModelCallback<BaseHttpEntity<IdCardEntity>>(){
            override fun <T> onSuccess(t: T) {
                val entity = t as BaseHttpEntity<IdCardEntity>
                mView?.getTaiWanOcrSuccess(entity.data!!)
            }

            override fun onFailure(str: String) {
                super.onFailure(str)
                mView?.getTaiWanOcrFail(str)
            }
        }))
    }
}
