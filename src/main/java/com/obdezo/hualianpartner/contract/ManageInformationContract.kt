/*
 * The presenter asks for the address list with no arguments; the view gets a NewAddressEntity list
 * or a failure message.
 */
package com.obdezo.hualianpartner.contract

import com.obdezo.hualianfrog.basemvp.IBaseView
import com.obdezo.hualianpartner.entity.NewAddressEntity

interface ManageInformationContract {
    interface mPrensenter{
        fun getAddress()
    }

    interface mView:IBaseView{
        fun getAddressSuccess(message: List<NewAddressEntity>)

        fun getAddressFail(message: String)
    }
}
