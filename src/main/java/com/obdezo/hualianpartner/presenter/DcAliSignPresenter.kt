/*
 * Drives three remote lookups for a sign-up screen: an upload token, business-licence OCR and
 * Alipay MCC info. Each one reports back through a matching success or failure method on the view.
 * Every instance shares the one model held in the companion object, which is also handed to the
 * base class. The OCR and MCC calls register their returned disposables with addSubscribe. The
 * token request goes through the base class's baseGetYunToken, and nothing from it is registered
 * here.
 */
package com.obdezo.hualianpartner.presenter

import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianpartner.contract.DcAliSignContract
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.DcAliPayMccInfoEntity
import com.obdezo.hualianpartner.entity.YunToken
import com.obdezo.hualianpartner.entity.cache.BusLincenseOcrEntity
import com.obdezo.hualianpartner.model.DcAliSignModel
import java.util.HashMap

class DcAliSignPresenter(mView: DcAliSignContract.mView) : BasePrensenter<DcAliSignContract.mView>(mView, mMolde), DcAliSignContract.mPresenter {
    companion object {
        var mMolde = DcAliSignModel()
    }

    override fun getQiYunToken() {
        baseGetYunToken(object : ModelCallback<BaseHttpEntity<YunToken>>() {
            override fun <T> onSuccess(t: T) {
                var mYunToken = t as BaseHttpEntity<YunToken>
                // The unchecked cast trusts the callback's type argument, and data!! throws if the
                // response carries no data, so in that case the view's success method is never
                // reached.
                mView?.getQiYunTokenSuccess(mYunToken.data!!)
            }

            override fun onFailure(str: String) {
                super.onFailure(str)
                mView?.getQiYunTokenFail(str)
            }

        })
    }

    override fun businessLicenseOcr(map: HashMap<String, String>) {
        val disposable = mMolde.mbusinessLicenseOcr(map, object : ModelCallback<BaseHttpEntity<BusLincenseOcrEntity>>() {
            override fun <T> onSuccess(t: T) {
                var mOcrEntity = t as BaseHttpEntity<BusLincenseOcrEntity>
                mView?.busLicenseOcrSuccess(mOcrEntity.data!!)
            }

            override fun onFailure(str: String) {
                // super.onFailure runs before the view is told, and mView?. quietly skips the view
                // if it has been cleared.
                super.onFailure(str)
                mView?.busLicenseOcrFail(str)
            }
        })
        addSubscribe(disposable)
    }

    override fun getAliPayMccInfo() {
        val disposable = mMolde.getAliPayMccInfo(object : ModelCallback<BaseHttpEntity<DcAliPayMccInfoEntity>>() {
            override fun <T> onSuccess(t: T) {
                var mMccInfo = t as BaseHttpEntity<DcAliPayMccInfoEntity>
                mView?.getAliPayMccInfoSuccess(mMccInfo.data!!)
            }

            override fun onFailure(str: String) {
                super.onFailure(str)
                mView?.getAliPayMccInfoFail(str)
            }
        })
        addSubscribe(disposable)
    }
}
