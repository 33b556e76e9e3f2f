/*
 * Connects a WeChatRealNameContract.View to the base presenter without a model and adds no members
 * of its own.
 */
package com.obdezo.hualianpartner.presenter

import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianpartner.contract.WeChatRealNameContract

class WeChatRealNamePresenter(mView: WeChatRealNameContract.View) : BasePrensenter<WeChatRealNameContract.View>(mView) ,WeChatRealNameContract.mPresenter {
}
