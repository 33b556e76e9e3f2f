/*
 * Declares an empty presenter, and a view adding nothing beyond IBaseView.
 */
package com.obdezo.hualianpartner.contract

import com.obdezo.hualianfrog.basemvp.IBaseView

interface TaxdetailContract {
    interface mPresenter{


         }

    interface mView: IBaseView {

    }
}
