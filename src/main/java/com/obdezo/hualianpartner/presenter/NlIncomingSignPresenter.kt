/*
 * Submits a merchant-in request map and loads the belonger list through one NlIncomingSignModel,
 * which is held in the companion object and shared by all instances. This model is not passed to
 * the base constructor. Only getBelonger hands its call's return value to addSubscribe, and each
 * outcome reaches the view as a success or failure method.
 */
package com.obdezo.hualianpartner.presenter

import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianpartner.contract.NlIncomingSignContract
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.IncomingSignEntity
import com.obdezo.hualianpartner.model.NlIncomingSignModel

import java.util.HashMap

class NlIncomingSignPresenter(view: NlIncomingSignContract.mView) : BasePrensenter<NlIncomingSignContract.mView>(
    view
), NlIncomingSignContract.mPresenter {
    companion object {
        val model: NlIncomingSignModel = NlIncomingSignModel()
    }

    override fun nlMchIn(map: HashMap<String, String>) {
        model.mNlMchIn(map, object : ModelCallback<BaseHttpEntity<String>>() {
            override fun <T> onSuccess(t: T) {
                // The response body is ignored, so only the fact of success reaches the view.
                mView?.nlMchInSuccess()
            }

            override fun onFailure(str: String) {
                super.onFailure(str)
                mView?.nlMchInFail(str)
            }
        })
    }

    override fun getBelonger() {
        // The belonger list is loaded through the model's mGetBelonger.
        addSubscribe(model.mGetBelonger(object :
            ModelCallback<BaseHttpEntity<List<IncomingSignEntity>>>() {
            override fun <T> onSuccess(t: T) {
                val response = t as BaseHttpEntity<List<IncomingSignEntity>>
                // An empty list passes through unchanged, while a null data field throws before
                // the view is called.
                mView?.getBelongerSuccess(response.data!!)
            }

            override fun onFailure(str: String) {
                super.onFailure(str)
                mView?.getBelongerFail(str)
            }
        }))
    }
}
