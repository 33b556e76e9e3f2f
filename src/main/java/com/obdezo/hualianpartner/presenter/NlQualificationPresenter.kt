/*
 * Binds the NlQualificationContract view to BasePrensenter and adds no members, so all behaviour
 * comes from the base class.
 */
package com.obdezo.hualianpartner.presenter

import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianpartner.contract.NlQualificationContract

class NlQualificationPresenter(mView: NlQualificationContract.mView) : BasePrensenter<NlQualificationContract.mView>(mView), NlQualificationContract.mPresenter {


}
