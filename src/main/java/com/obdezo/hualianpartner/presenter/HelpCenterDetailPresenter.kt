/*
 * Loads one help entry by its id. getHelpDetails asks the lazily built HelpDetailModel for the
 * entry and registers the returned result with addSubscribe. On success the entity's data goes to
 * the view; on failure the view gets a fail signal. Either way, the view is called only while
 * isAttachView() reports it attached.
 */
package com.obdezo.hualianpartner.presenter

import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianpartner.contract.HelpCenterDetailContract
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.HelpEntity
import com.obdezo.hualianpartner.model.HelpDetailModel

class HelpCenterDetailPresenter(mView: HelpCenterDetailContract.HelpCenterDetailView) :
    BasePrensenter<HelpCenterDetailContract.HelpCenterDetailView>(mView),
    HelpCenterDetailContract.mPresenter {
    /**
     * Built on the first getHelpDetails call, then reused for every later request.
     */
    val helpModel: HelpDetailModel by lazy {
        HelpDetailModel()
    }

    override fun getHelpDetails(id: String) {
        addSubscribe(helpModel.getHelp(id,object : ModelCallback<BaseHttpEntity<HelpEntity>>() {
            override fun <T> onSuccess(t: T) {
                if (isAttachView()){
                    // At runtime this cast checks only BaseHttpEntity, because the HelpEntity type
                    // argument is erased.
                    var baseEntity:BaseHttpEntity<HelpEntity> = t as BaseHttpEntity<HelpEntity>
                    mView?.getHelpSuccess(baseEntity.data!!)
                }
            }

            override fun onFailure(str: String) {
               // The base handling of the message runs first, and the view's fail callback
               // receives no text.
               super.onFailure(str)
                if (isAttachView()){
                    mView?.getHelpFail()
                }
            }
        }))
    }
}
