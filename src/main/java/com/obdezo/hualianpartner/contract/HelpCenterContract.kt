/*
 * The presenter requests one page of help entries, passing page number and size as strings; the
 * view gets a HelpEntity or a failure with no message.
 */
package com.obdezo.hualianpartner.contract

import com.obdezo.hualianfrog.basemvp.IBaseView
import com.obdezo.hualianpartner.entity.HelpEntity

interface HelpCenterContract {
    interface HelpCenterView: IBaseView {
        fun getHelpSuccess(entity:HelpEntity)
        fun getHelpFail()
    }
    interface mPresenter{
        fun getHelp(pageNum:String,pageSize:String)
    }
}
