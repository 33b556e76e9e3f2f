/*
 * Loads the address list for the view. It reads it from the SPUtils string "cityInfo" when that
 * string is non-empty, and otherwise fetches it through ManageInformationModel. A successful fetch
 * stores the whole response as JSON under that key, so later calls take the cache path; this
 * presenter never clears the key.
 */
package com.obdezo.hualianpartner.presenter

import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianpartner.contract.ManageInformationContract
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.GNewAddressEntity
import com.obdezo.hualianpartner.entity.NewAddressEntity
import com.obdezo.hualianpartner.model.ManageInformationModel
import com.obdezo.hualianpartner.utils.GsonUtils
import com.obdezo.hualianpartner.utils.SPUtils

class ManageInformationPresenter(view: ManageInformationContract.mView) :
    BasePrensenter<ManageInformationContract.mView>(view),
    ManageInformationContract.mPrensenter {
    /**
     * The model is created on first use, so a presenter that is only ever served from the cache
     * never builds one.
     */
    val mModel by lazy { ManageInformationModel() }


    override fun getAddress() {
        // Reuse the cached city data instead of requesting it again
        if (SPUtils.getString("cityInfo")!=null&&SPUtils.getString("cityInfo")!!.length>0){
            // What is cached is a serialized BaseHttpEntity of NewAddressEntity, but it is read
            // back as GNewAddressEntity, so both types must keep a compatible data field.
            val bean = GsonUtils.getInstance().fromJson<GNewAddressEntity>(SPUtils.getString("cityInfo"), GNewAddressEntity::class.java)
            mView?.getAddressSuccess(bean.data)

        } else {
            addSubscribe(mModel.mGetAddress(object : ModelCallback<BaseHttpEntity<List<NewAddressEntity>>>() {
                override fun <T> onSuccess(t: T) {
                    val response = t as BaseHttpEntity<List<NewAddressEntity>>
                    SPUtils.saveString("cityInfo", GsonUtils.getInstance().toJson(response))
                    // The view is sent only the data list. A null data field throws on !! after
                    // the cache has already been written.
                    mView?.getAddressSuccess(response.data!!)
                }

                override fun onFailure(str: String) {
                    super.onFailure(str)
                    mView?.getAddressFail(str)
                }
            }))
        }
    }
}
