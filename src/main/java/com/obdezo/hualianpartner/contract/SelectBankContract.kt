/*
 * Pairs a presenter offering two bank lookups, each driven by a string parameter map, with a view
 * that gets a TradeEntity or an error message from either lookup.
 */
package com.obdezo.hualianpartner.contract

import com.obdezo.hualianfrog.basemvp.IBaseView
import com.obdezo.hualianpartner.entity.TradeEntity

import java.util.HashMap

interface SelectBankContract {
    interface mPresenter{
        fun getBankMessage(map : HashMap<String,String>)
        fun getNlBankMessage(map : HashMap<String,String>)
    }

    interface mView: IBaseView {
        fun getBankSuccess(message: TradeEntity)
        fun getBankFail(message : String)
    }
}
