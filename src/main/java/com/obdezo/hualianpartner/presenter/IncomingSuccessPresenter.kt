/*
 * Presenter with no members of its own, binding the success view to BasePrensenter.
 */
package com.obdezo.hualianpartner.presenter

import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianpartner.contract.IncomingSuccessContract

class IncomingSuccessPresenter constructor(mView: IncomingSuccessContract.View) : BasePrensenter<IncomingSuccessContract.View>
(mView),IncomingSuccessContract.mPresenter{
}
