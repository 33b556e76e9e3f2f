/*
 * Presenter that passes two seller checks from the contact-info view to IncomingContactInfoModel
 * and reports each result back to the view. sendCheckSellerMsg and checkSellerCode each hand the
 * model's returned subscription to addSubscribe. Their callbacks reach the view only while
 * isAttachView() is true, so a result that arrives after the view has detached is dropped.
 */
package com.obdezo.hualianpartner.presenter

import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianpartner.contract.IncomingContactInfoContract
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.model.IncomingContactInfoModel

class IncomingContactInfoPresenter(mView: IncomingContactInfoContract.View):
    BasePrensenter<IncomingContactInfoContract.View>(mView),IncomingContactInfoContract.mPresenter {
    /**
     * Created on the first request, then reused by both methods.
     */
    val model by lazy { IncomingContactInfoModel() }
    override fun sendCheckSellerMsg(sellerAccount: String) {
       addSubscribe(model.sendCheckSellerMsg(sellerAccount,object :ModelCallback<BaseHttpEntity<Any>>(){
           // The payload is ignored; only success is reported.
           override fun <T> onSuccess(t: T) {
               if (isAttachView()){
                   mView?.sendCheckSellerMsgSuccess()
               }
           }

           override fun onFailure(str: String) {
               // The base handling runs before the view is told, so it still runs when the view
               // has detached.
               super.onFailure(str)
               if (isAttachView()){
                   mView?.sendCheckSellerMsgFail(str)
               }
           }
       }))
    }

    /**
     * Takes the same sellerAccount used in sendCheckSellerMsg along with the code to check; the
     * presenter itself enforces no order between the two calls.
     */
    override fun checkSellerCode(sellerAccount: String, code: String) {
        addSubscribe(model.checkSellerCode(sellerAccount,code,object :ModelCallback<BaseHttpEntity<Any>>(){
            override fun <T> onSuccess(t: T) {
                if (isAttachView()){
                    mView?.checkSellerCodeSuccess()
                }
            }

            override fun onFailure(str: String) {
                super.onFailure(str)
                if (isAttachView()){
                    mView?.checkSellerCodeFail(str)
                }
            }
        }))
    }
}
