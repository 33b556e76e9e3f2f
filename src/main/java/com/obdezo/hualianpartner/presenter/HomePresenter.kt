/*
 * Renews the login token. refreshToken calls HomeModel, stores the returned auth flag and new
 * token through SPUtils, and then reports the outcome to the view as a boolean plus a message.
 */
package com.obdezo.hualianpartner.presenter

import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianpartner.contract.HomeContract
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.RefreshTokenEntity
import com.obdezo.hualianpartner.model.HomeModel
import com.obdezo.hualianpartner.utils.SPUtils

class HomePresenter(mView: HomeContract.HomeView) :
    BasePrensenter<HomeContract.HomeView>(mView),HomeContract.mPresenter{

    val model:HomeModel by lazy {
        HomeModel()
    }

    override fun refreshToken() {
        addSubscribe(model.mRefreshToken(object :ModelCallback<BaseHttpEntity<RefreshTokenEntity>>() {
            override fun <T> onSuccess(t: T) {
                var baseEntity:BaseHttpEntity<RefreshTokenEntity> = t as BaseHttpEntity<RefreshTokenEntity>
                // Both values are saved before the view hears of success, so a view reacting to
                // refreshToken(true, "") can already read them back.
                SPUtils.saveBoolean("isAuth", baseEntity.data!!.isAuth)
                SPUtils.saveString(SPUtils.TOKEN, baseEntity.data!!.refreshToken)
                mView?.refreshToken(true,"")
            }

            override fun onFailure(str: String) {
                super.onFailure(str)
                // On failure nothing is stored, and the view gets false together with the error
                // text from the model.
                mView?.refreshToken(false, str)
            }
        }))
    }
}
