/*
 * Presenter for the legal-person information step. It fetches an upload token, sends ID card data
 * for OCR, and loads the occupation list. The LpcInformationModel lives in a mutable companion
 * property, so all instances share it; it is also passed to BasePrensenter. The token goes through
 * the base-class baseGetYunToken, while the OCR and occupation requests call mMolde directly and
 * do not hand their return values to addSubscribe. Every callback forwards to the view through a
 * safe call without checking isAttachView(), and every success path unwraps data with !!.
 */
package com.obdezo.hualianpartner.presenter

import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianpartner.contract.LpcInformationContract
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.IdCardEntity
import com.obdezo.hualianpartner.entity.OccupationEntity
import com.obdezo.hualianpartner.entity.YunToken
import com.obdezo.hualianpartner.model.LpcInformationModel
import java.util.HashMap

class LpcInformationPresenter constructor(mView: LpcInformationContract.mView) :
    BasePrensenter<LpcInformationContract.mView>(mView, mMolde), LpcInformationContract.mPresenter {


    /**
     * 获取七牛token
     */
    override fun getQiYunToken() {
        baseGetYunToken(object : ModelCallback<BaseHttpEntity<YunToken>>() {
            override fun <T> onSuccess(t: T) {
                t as BaseHttpEntity<YunToken>
                mView?.getQiYunTokenSuccess(t.data!!)
            }

            override fun onFailure(str: String) {
                super.onFailure(str)
                mView?.getQiYunTokenFail(str)
            }
        })
    }

    /**
     * 身份证ocr识别
     */
    override fun idCardOcr(map: HashMap<String, String>) {
        // The map goes to the model as is; the presenter adds no fields of its own.
        mMolde.mIdCardOcr(map, object : ModelCallback<BaseHttpEntity<IdCardEntity>>() {
            override fun <T> onSuccess(t: T) {
                // A response without data throws here instead of reaching idCardOcrSuccess.
                t as BaseHttpEntity<IdCardEntity>
                mView?.idCardOcrSuccess(t.data!!)
            }

            override fun onFailure(str: String) {
                super.onFailure(str)
                mView?.idCardOcrFail(str)
            }
        })
    }


    override fun getOccupationList() {
        mMolde.getOccupationList(object : ModelCallback<BaseHttpEntity<List<OccupationEntity>>>() {
            override fun <T> onSuccess(t: T) {
                // A response whose data is null throws here instead of reaching the view.
                t as BaseHttpEntity<List<OccupationEntity>>
                mView?.getOccupationListSuccess(t.data!!)
            }

            override fun onFailure(str: String) {
                super.onFailure(str)
                mView?.getOccupationListFail(str)
            }
        })
    }

    companion object {
        /**
         * Declared as var, so reassigning it changes the model for later calls on every instance,
         * but not the one already given to BasePrensenter.
         */
        var mMolde = LpcInformationModel()
    }
}
