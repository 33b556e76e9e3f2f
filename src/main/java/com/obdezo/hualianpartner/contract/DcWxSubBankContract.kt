/*
 * Declares the DC Wx sub-bank lookup: the presenter offers two requests and the view gets an
 * ArrayList of WxSubBank or a failure message.
 */
package com.obdezo.hualianpartner.contract

import com.obdezo.hualianfrog.basemvp.IBaseView
import com.obdezo.hualianpartner.entity.WxSubBank

interface DcWxSubBankContract {
    interface mPresenter{
        fun getDcWxSubBankMessage(map: HashMap<String,String>)

        /**
         * Takes the three lookup fields as separate strings, while the other request takes a
         * HashMap.
         */
        fun wxSubBanks(cityNm: String, lbnkAddNm: String,
                           lbnkCdNm: String)
    }

    interface mView:IBaseView{
        fun getSubBankSuccess(message:ArrayList<WxSubBank>)

        fun getSubBankFail(message: String)
    }
}
