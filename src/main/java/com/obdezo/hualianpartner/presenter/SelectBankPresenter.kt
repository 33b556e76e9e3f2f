/*
 * Fetches bank information through either of two model endpoints, each taking the caller's string
 * map as request parameters, and delivers the TradeEntity to the view. Both requests report
 * through the same getBankSuccess and getBankFail callbacks, so the view cannot tell which
 * endpoint answered. The model is created lazily, once per presenter.
 */
package com.obdezo.hualianpartner.presenter

import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianpartner.contract.SelectBankContract
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.TradeEntity
import com.obdezo.hualianpartner.model.SelectBankModel

import java.util.HashMap

class SelectBankPresenter(mView: SelectBankContract.mView) : BasePrensenter<SelectBankContract.mView>(mView), SelectBankContract.mPresenter {
    val mModel by lazy { SelectBankModel() }
    override fun getBankMessage(map: HashMap<String, String>) {
        addSubscribe(mModel.getBankMessage(map, object : ModelCallback<BaseHttpEntity<TradeEntity>>() {
            override fun <T : Any?> onSuccess(t: T) {
                val model = t as BaseHttpEntity<TradeEntity>
                if (isAttachView()) {
                    // Delivered only while the view is attached; a response without data makes the
                    // !! assertion throw instead.
                    mView?.getBankSuccess(model.data!!)
                }
            }

            override fun onFailure(str: String) {
                super.onFailure(str)
                if (isAttachView()) {
                    mView?.getBankFail(str)
                }
            }
        }))
    }

    /**
     * Handled the same way as getBankMessage; the only difference is the model method called.
     */
    override fun getNlBankMessage(map: HashMap<String, String>) {
        addSubscribe(mModel.getNlBankMessage(map, object : ModelCallback<BaseHttpEntity<TradeEntity>>() {
            override fun <T : Any?> onSuccess(t: T) {
                val model = t as BaseHttpEntity<TradeEntity>
                if (isAttachView()) {
                    mView?.getBankSuccess(model.data!!)
                }
            }

            override fun onFailure(str: String) {
                super.onFailure(str)
                if (isAttachView()) {
                    mView?.getBankFail(str)
                }
            }
        }))
    }
}
