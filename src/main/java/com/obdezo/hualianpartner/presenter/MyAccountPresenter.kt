/*
 * Logs the user out through MyAccountModel and tells the view whether it worked; the response body
 * itself is never read.
 */
package com.obdezo.hualianpartner.presenter

import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianpartner.contract.MyAccountContract
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.model.MyAccountModel

class MyAccountPresenter(mView: MyAccountContract.MyAccountView) :
    BasePrensenter<MyAccountContract.MyAccountView>(mView), MyAccountContract.mPresenter {
    val model by lazy { MyAccountModel() }
    override fun logout() {
        addSubscribe(model.logout(object : ModelCallback<BaseHttpEntity<Any>>() {
            override fun <T> onSuccess(t: T) {
                mView?.logoutSuccess()
            }

            // super.onFailure runs first, so ModelCallback's own failure handling happens before
            // the view gets the message.
            override fun onFailure(str: String) {
                super.onFailure(str)
                mView?.logoutFail(str)
            }
        }))
    }

}
