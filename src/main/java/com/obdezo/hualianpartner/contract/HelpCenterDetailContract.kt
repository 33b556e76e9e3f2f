/*
 * The presenter fetches help details by id string; the view gets a HelpEntity or a failure
 * carrying no message.
 */
package com.obdezo.hualianpartner.contract

import com.obdezo.hualianfrog.basemvp.IBaseView
import com.obdezo.hualianpartner.entity.HelpEntity

interface HelpCenterDetailContract {
    interface HelpCenterDetailView: IBaseView {
        fun getHelpSuccess(entity: HelpEntity)

        fun getHelpFail()
    }

    interface mPresenter{
        fun getHelpDetails(id:String)
    }
}
