/*
 * Presenter with no members of its own; it only joins the organization-code view to BasePrensenter
 * and to the contract's presenter interface.
 */
package com.obdezo.hualianpartner.presenter

import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianpartner.contract.IncomingOrganizationCodeContract

class IncomingOrganizationCodePresenter (mView: IncomingOrganizationCodeContract.View):BasePrensenter<IncomingOrganizationCodeContract.View>
(mView),IncomingOrganizationCodeContract.mPresenter{
}
