/*
 * Fetches trade data through a lazily created SelectTradeModel and passes the outcome to the view.
 * The value the model returns goes to addSubscribe, and both callback branches reach the view only
 * while isAttachView() is true.
 */
package com.obdezo.hualianpartner.presenter

import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianpartner.contract.SelectTradeContract
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.TradeEntity
import com.obdezo.hualianpartner.model.SelectTradeModel

class SelectTradePresenter(mView: SelectTradeContract.mView) : BasePrensenter<SelectTradeContract.mView>(mView), SelectTradeContract.mPresenter{
    val mModel by lazy{ SelectTradeModel() }
    override fun getTradeMessage(map: HashMap<String, String>) {
        addSubscribe(mModel.mGetTradeMessage(map, object : ModelCallback<BaseHttpEntity<TradeEntity>>() {
            override fun <T> onSuccess(t: T) {
                // onSuccess is generic, so the result is cast back to BaseHttpEntity<TradeEntity>;
                // a null data field throws at the !! before the view receives anything.
                val entity = t as BaseHttpEntity<TradeEntity>
                if (isAttachView()){
                    mView?.getTradeSuccess(entity.data!!)
                }
            }

            override fun onFailure(str: String) {
                super.onFailure(str)
                if (isAttachView()){
                    mView?.getTradeFail(str)
                }
            }
        }))

    }
}
