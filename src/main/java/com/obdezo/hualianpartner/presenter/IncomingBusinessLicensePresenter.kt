/*
 * Drives the business-license step. getQiYunToken fetches an upload token through the base-class
 * helper baseGetYunToken, and businessLicenseOcr sends a map of request fields to the model for
 * license recognition. Each result is cast, unwrapped and passed to the matching success method on
 * the view; otherwise the error text goes to its fail method. One model held in the companion
 * object serves every presenter and is also handed to the base class.
 */
package com.obdezo.hualianpartner.presenter

import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianpartner.contract.IncomingBusinessLicenseContract
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.YunToken
import com.obdezo.hualianpartner.entity.cache.BusLincenseOcrEntity
import com.obdezo.hualianpartner.model.IncomingBusinessLicenseModel

import java.util.HashMap

/**
 * mMolde can be passed to the superclass constructor because it belongs to the companion object,
 * which is initialised before any instance is built.
 */
class IncomingBusinessLicensePresenter(mViewS: IncomingBusinessLicenseContract.View) :
    BasePrensenter<IncomingBusinessLicenseContract.View>(mViewS, mMolde),
    IncomingBusinessLicenseContract.mPresenter {

    override fun getQiYunToken() {
        baseGetYunToken(object :ModelCallback<BaseHttpEntity<YunToken>>() {
            override fun <T> onSuccess(t: T) {
                var baseEntity = t as BaseHttpEntity<YunToken>
                mView?.getQiYunTokenSuccess(baseEntity.data!!)
            }

            override fun onFailure(str: String) {
                super.onFailure(str)
                mView?.getQiYunTokenFail(str)
            }
        })
    }


    /**
     * The map holds the request fields as string pairs and is forwarded unchanged.
     */
    override fun businessLicenseOcr(map:HashMap<String,String>) {
        addSubscribe(mMolde.mbusinessLicenseOcr(map,object :ModelCallback<BaseHttpEntity<BusLincenseOcrEntity>>() {
            override fun <T> onSuccess(t: T) {
                var baseEntity = t as BaseHttpEntity<BusLincenseOcrEntity>
                mView?.busLicenseOcrSuccess(baseEntity.data!!)
            }

            override fun onFailure(str: String) {
                super.onFailure(str)
                mView?.busLicenseOcrFail(str)
            }

        }))
    }

    companion object{
        /**
         * Shared by all instances of this presenter; being a var, it can be replaced for all of
         * them at once.
         */
        var mMolde:IncomingBusinessLicenseModel = IncomingBusinessLicenseModel()
    }
}
