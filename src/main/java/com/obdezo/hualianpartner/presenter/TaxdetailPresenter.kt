/*
 * Binds a TaxdetailContract view to a TaxdetailModel kept in the companion object, which every
 * instance shares and passes to the base class.
 */
package com.obdezo.hualianpartner.presenter

import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianpartner.contract.TaxdetailContract
import com.obdezo.hualianpartner.model.TaxdetailModel

class TaxdetailPresenter(mView: TaxdetailContract.mView) : BasePrensenter<TaxdetailContract.mView>(mView,module),
        TaxdetailContract.mPresenter {

    companion object {
        val module=TaxdetailModel()
    }

}
