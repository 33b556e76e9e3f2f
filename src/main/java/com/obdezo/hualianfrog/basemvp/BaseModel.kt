package com.obdezo.hualianfrog.basemvp

import com.obdezo.hualianfrog.network.RetrofitManager
import com.obdezo.hualianfrog.network.RequestResultObserver
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.YunToken
import com.obdezo.hualianpartner.utils.SPUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

abstract class BaseModel {
	/**
	 * Work runs on the IO scheduler and results arrive on the main thread. The returned observer
	 * is the disposable to track.
	 */
	fun <T> toSubscribe(observable: Observable<T>, disposableObserver: DisposableObserver<T>): DisposableObserver<T> {
		return observable
			.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
			.subscribeWith(disposableObserver)
	}

	/**
	 * 向服务器请求云token
	 */
	fun mGetYunToken(modelCallback: ModelCallback<BaseHttpEntity<YunToken>>): DisposableObserver<BaseHttpEntity<YunToken>> {
		return toSubscribe(RetrofitManager.getInstance().httpRequestApi!!.getYunToken()
			, object : RequestResultObserver<BaseHttpEntity<YunToken>>() {

				override fun onFault(string: String?) {
					super.onFault(string)
					// This throws if the fault message is null.
					modelCallback.onFailure(string!!)
				}

				// The timestamp and token saved here are read back by baseGetYunToken to reuse the
				// token for an hour. data must be non-null.
				override fun <T : Any> onSuccess(t: T) {
					val entity = t as BaseHttpEntity<YunToken>
					SPUtils.saveLong("YUNTOKEN_TIME", System.currentTimeMillis())
					SPUtils.saveString("YUNTOKEN", entity.data!!.upToken)
					modelCallback.onSuccess(t)
				}


			})

	}
}
