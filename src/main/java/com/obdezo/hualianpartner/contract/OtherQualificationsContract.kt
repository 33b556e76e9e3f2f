/*
 * The view declares QiYun token success and failure callbacks, while the presenter interface
 * declares no methods.
 */
package com.obdezo.hualianpartner.contract

import com.obdezo.hualianfrog.basemvp.IBaseView
import com.obdezo.hualianpartner.entity.YunToken

interface OtherQualificationsContract {
    interface mView:IBaseView{
        fun getQiYunTokenSuccess(entity: YunToken)

        fun getQiYunTokenFail(message: String)
    }
    interface mPresenter{

    }
}
