/*
 * Pairs a presenter that fetches trade data from a string parameter map with a view that gets
 * either a TradeEntity or an error message.
 */
package com.obdezo.hualianpartner.contract

import com.obdezo.hualianfrog.basemvp.IBaseView
import com.obdezo.hualianpartner.entity.TradeEntity

import java.util.HashMap

interface SelectTradeContract {
    interface mPresenter{
        fun getTradeMessage(map : HashMap<String,String>)
    }

    interface mView: IBaseView {
        fun getTradeSuccess(message: TradeEntity)
        fun getTradeFail(message : String)
    }
}
