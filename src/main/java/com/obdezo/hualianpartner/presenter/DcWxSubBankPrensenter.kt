/*
 * Fetches WeChat sub-bank branch lists through a model held once in the companion object and
 * shared by all instances. Both the deprecated map-based request and wxSubBanks report to the same
 * getSubBankSuccess and getSubBankFail view methods, so the view cannot tell which request
 * answered. Unlike DcAliSignPresenter and DcBasicInfoPresenter, this presenter does not pass its
 * model to the BasePrensenter constructor.
 */
package com.obdezo.hualianpartner.presenter

import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianpartner.contract.DcWxSubBankContract
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.WxSubBank
import com.obdezo.hualianpartner.model.DcWxSubBankModel
import java.util.ArrayList
import java.util.HashMap

class DcWxSubBankPrensenter(mView: DcWxSubBankContract.mView) : BasePrensenter<DcWxSubBankContract.mView>(mView), DcWxSubBankContract.mPresenter {
    companion object {
        val mModel = DcWxSubBankModel()
    }

    @Deprecated("废弃,改用wxSubBanks")
    override fun getDcWxSubBankMessage(map: HashMap<String, String>) {
        val disposable = mModel.mGetDCWxSubBankMessage(map, object : ModelCallback<BaseHttpEntity<ArrayList<WxSubBank>>>() {
            override fun <T> onSuccess(t: T) {
                var mEntity = t as BaseHttpEntity<ArrayList<WxSubBank>>
                mView?.getSubBankSuccess(mEntity.data!!)
            }

            override fun onFailure(str: String) {
                super.onFailure(str)
                mView?.getSubBankFail(str)
            }

        })
        addSubscribe(disposable)
    }

    override fun wxSubBanks(cityNm: String, lbnkAddNm: String, lbnkCdNm: String) {
        // The city and the two bank-name parts are passed by position, and data!! in the callback
        // throws if the response has no list.
        val disposable = mModel.wxSubBanks(cityNm, lbnkAddNm, lbnkCdNm, object : ModelCallback<BaseHttpEntity<ArrayList<WxSubBank>>>() {
            override fun <T> onSuccess(t: T) {
                var mEntity = t as BaseHttpEntity<ArrayList<WxSubBank>>
                mView?.getSubBankSuccess(mEntity.data!!)
            }

            override fun onFailure(str: String) {
                super.onFailure(str)
                mView?.getSubBankFail(str)
            }

        })
        addSubscribe(disposable)
    }
}
