/*
 * Loads one page of help content. getHelp passes the page number and size to HelpModel and
 * registers the returned result via addSubscribe. It then forwards the unwrapped data or a fail
 * signal to the view, but only while isAttachView() says the view is attached.
 */
package com.obdezo.hualianpartner.presenter

import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianpartner.contract.HelpCenterContract
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.HelpEntity
import com.obdezo.hualianpartner.model.HelpModel

class HelpCenterPresenter(mView:HelpCenterContract.HelpCenterView) :BasePrensenter<HelpCenterContract.HelpCenterView>(mView),HelpCenterContract.mPresenter{

    val helpModel:HelpModel by lazy {
        HelpModel()
    }

    /**
     * pageNum and pageSize arrive as strings and are passed on unchanged, with no range check
     * here.
     */
    override fun getHelp(pageNum: String, pageSize: String) {
        addSubscribe(helpModel.getHelp(pageNum,pageSize,object : ModelCallback<BaseHttpEntity<HelpEntity>>() {
            override fun <T> onSuccess(t: T) {
                if (isAttachView()){
                    var baseEntity = t as BaseHttpEntity<HelpEntity>
                    mView?.getHelpSuccess(baseEntity.data!!)
                }
            }

            override fun onFailure(str: String) {
               super.onFailure(str)
                if (isAttachView()){
                    mView?.getHelpFail()
                }
            }
        }))
    }
}
