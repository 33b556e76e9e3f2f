/*
 * Presenter for the qualification view that adds nothing to the base presenter and passes no
 * model.
 */
package com.obdezo.hualianpartner.presenter

import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianpartner.contract.QualificationContract

class QualificationPresenter(mView: QualificationContract.mView) : BasePrensenter<QualificationContract.mView>(mView), QualificationContract.mPrensenter {
}
