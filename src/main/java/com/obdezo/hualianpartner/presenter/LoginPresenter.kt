/*
 * Presenter for login that passes the credential map to LoginModel and gives the view the
 * resulting LoginEntity or an error message. The request's subscription goes to addSubscribe, and
 * the view is called only while it is attached.
 */
package com.obdezo.hualianpartner.presenter

import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianpartner.contract.LoginContract
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.LoginEntity
import com.obdezo.hualianpartner.model.LoginModel

class LoginPresenter constructor(mView: LoginContract.LoginView) : BasePrensenter<LoginContract.LoginView>(mView),
    LoginContract.mPresenter {
    /**
     * Created lazily on the first login call and kept by this presenter.
     */
    val mModel by lazy { LoginModel() }
    override fun mLogin(map: Map<String, String>) {
        addSubscribe(mModel.mLogin(map, object : ModelCallback<BaseHttpEntity<LoginEntity>>() {
            override fun <T> onSuccess(t: T) {
                // The generic success value is cast to the expected response type; data!! throws
                // if the response carries no data.
                t as BaseHttpEntity<LoginEntity>
                if (isAttachView()) {
                    mView?.loginSuccess(t.data!!)
                }
            }

            // The base failure handling runs even when the view has already detached.
            override fun onFailure(str: String) {
                super.onFailure(str)
                if (isAttachView()) {
                    mView?.loginFail(str)
                }
            }
        })
        )
    }
}
