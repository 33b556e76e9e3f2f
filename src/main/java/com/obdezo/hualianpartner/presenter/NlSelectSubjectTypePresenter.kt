/*
 * Connects the NlSelectSubjectTypeView to BasePrensenter and declares nothing itself, so every
 * behaviour it has is inherited.
 */
package com.obdezo.hualianpartner.presenter

import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianpartner.contract.NlSelectSubjectTypeContract

class NlSelectSubjectTypePresenter(mView: NlSelectSubjectTypeContract.NlSelectSubjectTypeView) : BasePrensenter<NlSelectSubjectTypeContract.NlSelectSubjectTypeView>(mView), NlSelectSubjectTypeContract.mPresenter {
}
