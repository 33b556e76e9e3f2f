/*
 * Loads the region list, an upload token and the belonger list for a basic-info form. Region data
 * is cached in SPUtils under "cityInfo". The first call fetches it and stores the whole response
 * as JSON, and later calls parse that string back and answer the view without a request. Network
 * calls register their disposables via addSubscribe so the base class can manage them.
 */
package com.obdezo.hualianpartner.presenter

import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianpartner.contract.DcBasicInfoContract
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.GNewAddressEntity
import com.obdezo.hualianpartner.entity.IncomingSignEntity
import com.obdezo.hualianpartner.entity.NewAddressEntity
import com.obdezo.hualianpartner.entity.YunToken
import com.obdezo.hualianpartner.model.DcBasicInfoModel
import com.obdezo.hualianpartner.utils.GsonUtils
import com.obdezo.hualianpartner.utils.LogUtil
import com.obdezo.hualianpartner.utils.SPUtils

class DcBasicInfoPresenter(mView: DcBasicInfoContract.mView) : BasePrensenter<DcBasicInfoContract.mView>(mView, model), DcBasicInfoContract.mPresenter {
    companion object {
        var model = DcBasicInfoModel()
    }

    override fun getAddress() {
        // The cache is judged only by emptiness, so a stored string that is outdated or unparsable
        // is still handed to the else branch, with no expiry.
        if (SPUtils.getString("cityInfo").isNullOrEmpty()) {
            val disposable = model.mGetAddress(object : ModelCallback<BaseHttpEntity<List<NewAddressEntity>>>() {
                override fun <T> onSuccess(t: T) {
                    val mAddress = t as BaseHttpEntity<List<NewAddressEntity>>
                    // The whole BaseHttpEntity is serialised, not just data, which is why the
                    // cached path reads it back as GNewAddressEntity and takes its data field.
                    // Saving happens before the data!! on the logging line, so a response with
                    // null data is still cached and then that line throws.
                    SPUtils.saveString("cityInfo", GsonUtils.getInstance().toJson(mAddress))
                    LogUtil.e("数据大小=", mAddress.data!!.size.toString() + "个")
                    mView?.getAddressSuccess(mAddress.data!!)
                }

                override fun onFailure(str: String) {
                    super.onFailure(str)
                    mView?.getAddressFail(str)
                }
            })
            addSubscribe(disposable)
        } else {
            val mAddress = GsonUtils.getInstance().fromJson<GNewAddressEntity>(SPUtils.getString("cityInfo"), GNewAddressEntity::class.java)
            // On a cache hit the view gets its result synchronously, inside this call, and nothing
            // is added through addSubscribe.
            mView?.getAddressSuccess(mAddress.data)
        }
    }


    override fun getQiYunToken() {
        baseGetYunToken(object : ModelCallback<BaseHttpEntity<YunToken>>() {
            override fun <T> onSuccess(t: T) {
                var mYunToken = t as BaseHttpEntity<YunToken>
                mView?.getQiYunTokenSuccess(mYunToken.data!!)
            }

            override fun onFailure(str: String) {
                super.onFailure(str)
                mView?.getQiYunTokenFail(str)
            }

        })
    }

    override fun getBelonger() {
        // The belonger list comes through mGetBelonger on IncomingSignPresenter's shared model, not
        // from this presenter's model.
        val disposable = IncomingSignPresenter.model.mGetBelonger(object : ModelCallback<BaseHttpEntity<List<IncomingSignEntity>>>() {
            override fun <T> onSuccess(t: T) {
                var mBelonger = t as BaseHttpEntity<List<IncomingSignEntity>>
                // data!! throws if the response has no list, so getBelongerSuccess is only called
                // with a non-null list.
                mView?.getBelongerSuccess(mBelonger.data!!)
            }

            override fun onFailure(str: String) {
                super.onFailure(str)
                mView?.getBelongerFail(str)
            }
        })
        addSubscribe(disposable)
    }
}
