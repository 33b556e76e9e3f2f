/*
 * Holds a view and an optional model for a presenter, and collects its RxJava subscriptions so
 * that detachView can drop the view and dispose of them together. baseGetYunToken hands back a
 * cloud token. When offline it shows a no-network dialog and returns without calling back. Within
 * an hour of the saved timestamp, and with a non-empty saved token, it answers at once from
 * storage. Otherwise it asks the model, which saves the new token and its time.
 */
package com.obdezo.hualianfrog.basemvp

import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.YunToken
import com.obdezo.hualianpartner.utils.ActivityManager
import com.obdezo.hualianpartner.utils.AppUtil
import com.obdezo.hualianpartner.utils.MaterialDialogUtils
import com.obdezo.hualianpartner.utils.SPUtils

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BasePrensenter<V : IBaseView> {

	private var mCompositeDisposable: CompositeDisposable? = null
	protected var mView: V? = null
	private var model: BaseModel? = null

	//未加初始化model的构造函数 供继承类使用
	constructor(view: V) {
		attachView(view)
	}

	constructor(view: V, model: BaseModel) {
		attachView(view)
		this.model = model
	}

	fun getView(): V {
		return mView!!
	}

	/**
	 * Only the two-argument constructor sets the model; on a presenter built with only the view,
	 * this throws.
	 */
	fun getModel(): BaseModel {
		return model!!
	}

	fun attachView(view: V) {
		this.mView = view
	}

	fun isAttachView(): Boolean = mView != null

	protected fun addSubscribe(disposable: Disposable) {
		if (mCompositeDisposable == null) {
			mCompositeDisposable = CompositeDisposable()
		}
		mCompositeDisposable?.add(disposable)
	}

	fun detachView() {
		mView = null
		if (mCompositeDisposable != null) {
			// clear, unlike dispose, leaves the container usable, so a reattached presenter can
			// subscribe again.
			mCompositeDisposable!!.clear()
		}
	}

	fun baseGetYunToken(modelCallback: ModelCallback<BaseHttpEntity<YunToken>>) {
//        1. 每次成功获取token后保存一次时间戳
//		 2.发起请求时如果网络不可用提示用户
//		 3.网络可用时如果当前时间戳与保存的时间戳相差小于3600000（一小时）且已保存token即可复用token
//		 否则向服务器请求重新获取token
//		 4.向服务器请求token成功后保存token和时间戳

		if (!AppUtil.isNetworkConnected()) {//第2步
			MaterialDialogUtils.showNoNetworkConnected(ActivityManager.getInstance().nowActivity!!)
			return
		}else {
			// A token saved 1,000,000 ms ago is reused; at 3,600,000 ms or more, or with no
			// timestamp (default 0), a new one is fetched.
			if (System.currentTimeMillis() - SPUtils.getLong("YUNTOKEN_TIME", 0) < 3600000 //第三步
				&& SPUtils.getString("YUNTOKEN").length>0) {
				// This locally built reply fills only data.
				var baseHttpEntity: BaseHttpEntity<YunToken> = BaseHttpEntity()
				baseHttpEntity.data=YunToken(SPUtils.getString("YUNTOKEN"))
				modelCallback.onSuccess(baseHttpEntity)
			} else {
				addSubscribe(getModel().mGetYunToken(modelCallback))
			}
		}
	}

}
