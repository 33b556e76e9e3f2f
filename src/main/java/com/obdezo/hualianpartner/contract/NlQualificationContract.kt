/*
 * Both interfaces are empty, so implementers get only what IBaseView declares.
 */
package com.obdezo.hualianpartner.contract

import com.obdezo.hualianfrog.basemvp.IBaseView

interface NlQualificationContract {
    interface mView: IBaseView {

    }
    interface mPresenter {

    }
}
