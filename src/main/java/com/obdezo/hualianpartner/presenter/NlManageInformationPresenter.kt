/*
 * Loads region and trade lists for the NlManageInformationContract view and reports each outcome
 * through mView?, so nothing is delivered while the view is null. Region data is cached in SPUtils
 * under "cityInfo". On a hit, the stored JSON is parsed and returned with no request. On a miss,
 * the model is asked and the whole response is saved for the next call. Trade lookups go to the
 * model on every call.
 */
package com.obdezo.hualianpartner.presenter

import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianpartner.contract.NlManageInformationContract
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.GNewAddressEntity
import com.obdezo.hualianpartner.entity.NewAddressEntity
import com.obdezo.hualianpartner.entity.NlTradeEntity
import com.obdezo.hualianpartner.model.NlManageInformationModel
import com.obdezo.hualianpartner.utils.GsonUtils
import com.obdezo.hualianpartner.utils.LogUtil
import com.obdezo.hualianpartner.utils.SPUtils

class NlManageInformationPresenter(mView: NlManageInformationContract.mView) : BasePrensenter<NlManageInformationContract.mView>(mView), NlManageInformationContract.mPrensenter {


    /**
     * Created on first access, so a presenter that is never asked for data never builds a model.
     */
    val mModel by kotlin.lazy { NlManageInformationModel() }
    override fun getAddress() {

        val cityInfo = SPUtils.getString("cityInfo")
        // Any non-null, non-empty string counts as a hit. This class never clears the key, so
        // after one successful fetch every later call takes this branch.
        if (!cityInfo.isNullOrEmpty() && cityInfo.isNotEmpty() && cityInfo.length > 0) {

            // Cached city data is used instead of requesting it again
            val cachedAddress = GsonUtils.getInstance().fromJson(cityInfo, GNewAddressEntity::class.java)
            // The cache holds the whole serialized BaseHttpEntity, so it is read back as
            // GNewAddressEntity and only its data list is passed on. Null data throws here.
            mView?.getAddressSuccess(cachedAddress.data!!)
        } else {
            addSubscribe(
                    mModel.mGetAddress(object : ModelCallback<BaseHttpEntity<List<NewAddressEntity>>>() {

                        override fun <T> onSuccess(t: T) {
                            // Generics are erased, so this cast checks only the outer
                            // BaseHttpEntity type, not the list's element type.
                            t as BaseHttpEntity<List<NewAddressEntity>>
                            SPUtils.saveString("cityInfo", GsonUtils.getInstance().toJson(t))
                            LogUtil.e("数据大小=", "${t.data!!.size}个")
                            mView?.getAddressSuccess(t.data!!)
                        }

                        override fun onFailure(str: String) {
                            super.onFailure(str)
                            mView?.getAddressFail(str)
                        }

                    })
            )
        }


    }

    override fun getTrade(code: String?, key: String?) {
        // code and key go to the model unchanged, nulls included. The model's return value is not
        // passed to addSubscribe.
        mModel.mGetTrade(code, key, object : ModelCallback<BaseHttpEntity<List<NlTradeEntity>>>() {
            override fun <T> onSuccess(t: T) {
                t as BaseHttpEntity<List<NlTradeEntity>>
                mView?.getTradeSuccess(t.data!!)
            }

            override fun onFailure(str: String) {
                super.onFailure(str)
                mView?.getTradeFail(str)
            }

        })
    }
}
