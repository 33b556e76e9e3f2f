/*
 * Handles the settlement-papers view's requests for a YunToken and for ID card OCR. The token goes
 * through baseGetYunToken. The OCR request goes through a model owned by
 * NlLpcInformationPresenter. Both unwrap data with !! on success. Both call the base onFailure
 * before handing the message to the view.
 */
package com.obdezo.hualianpartner.presenter

import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianpartner.contract.NlSettlementPapersContract
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.IdCardEntity
import com.obdezo.hualianpartner.entity.YunToken
import com.obdezo.hualianpartner.model.NlSettlementPapersModel

class NlSettlementPapersPresenter(mView: NlSettlementPapersContract.mView) : BasePrensenter<NlSettlementPapersContract.mView>(mView, mModel), NlSettlementPapersContract.mPresenter {


    companion object {
        /**
         * Shared by every instance through the companion and passed to the base constructor, but
         * idCardOcr does not use it.
         */
        val mModel = NlSettlementPapersModel()
    }

    override fun getQiYunToken() {
        super.baseGetYunToken(object : ModelCallback<BaseHttpEntity<YunToken>>() {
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

    override fun idCardOcr(map: HashMap<String, String>) {
        // The map is forwarded unchanged to NlLpcInformationPresenter.mMolde, a static member of
        // another presenter. The returned handle goes to addSubscribe, unlike getQiYunToken's
        // request.
        super.addSubscribe(NlLpcInformationPresenter.mMolde
                .mIdCardOcr(map, object : ModelCallback<BaseHttpEntity<IdCardEntity>>() {
                    override fun <T> onSuccess(t: T) {
                        t as BaseHttpEntity<IdCardEntity>
                        mView?.idCardOcrSuccess(t.data!!)
                    }

                    override fun onFailure(str: String) {
                        super.onFailure(str)
                        mView?.idCardOcrFail(str)
                    }

                })
        )
    }
}
