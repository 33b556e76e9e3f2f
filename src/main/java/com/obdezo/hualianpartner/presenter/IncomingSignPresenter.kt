/*
 * Presenter for the sign step: it fetches an upload token, loads the branch-company and agent
 * list, and submits the collected form map. The model is one IncomingSignModel in the companion
 * object, shared by every instance and also passed to BasePrensenter. The list and submit requests
 * register their subscriptions through addSubscribe; the token request goes through
 * baseGetYunToken in the base class. Callbacks call the view through a safe call without checking
 * isAttachView().
 */
package com.obdezo.hualianpartner.presenter

import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianpartner.contract.IncomingSignContract
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.IncomingSignEntity
import com.obdezo.hualianpartner.entity.YunToken
import com.obdezo.hualianpartner.model.IncomingSignModel
import java.util.HashMap

class IncomingSignPresenter constructor(mViews: IncomingSignContract.View) :
    BasePrensenter<IncomingSignContract.View>(mViews, model), IncomingSignContract.mPresenter {

    //七牛token
    fun getQiNiuToken() {
        // The base class issues the request, so this presenter does not subscribe to it itself.
        baseGetYunToken(object : ModelCallback<BaseHttpEntity<YunToken>>() {
            override fun <T> onSuccess(t: T) {
                // onSuccess is generic, so the payload is cast to its concrete type, and data!!
                // throws if the response has no data.
                t as BaseHttpEntity<YunToken>
                mView?.getQiYunTokenSuccess(t.data!!)
            }

            override fun onFailure(str: String) {
                super.onFailure(str)
                mView?.getQiYunTokenFail(str)
            }
        })
    }


    //获取分公司以及代理商数据
    override fun getBelonger() {
        addSubscribe(model.mGetBelonger(object : ModelCallback<BaseHttpEntity<List<IncomingSignEntity>>>() {
            override fun <T> onSuccess(t: T) {
                t as BaseHttpEntity<List<IncomingSignEntity>>
                mView?.getBelongerSuccess(t.data!!)
            }

            override fun onFailure(str: String) {
                super.onFailure(str)
                mView?.getBelongerFail(str)
            }
        }))
    }

    //提交数据
    override fun mchIn(map: HashMap<String, String>) {
        // The map is passed on unchanged; on success only a signal is sent and the response body
        // is ignored.
        addSubscribe(model.mGetMchln(map, object : ModelCallback<BaseHttpEntity<Any>>() {
            override fun <T> onSuccess(t: T) {
                mView?.mchInSuccess()
            }

            override fun onFailure(str: String) {
                super.onFailure(str)
                mView?.mchInFail(str)
            }
        }))
    }


    companion object {
        /**
         * One model for all instances, kept for the life of the process.
         */
        val model = IncomingSignModel()
    }
}
