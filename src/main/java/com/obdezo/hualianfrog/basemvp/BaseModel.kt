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

				override fun onFault(message: String?) {
					super.onFault(message)
					modelCallback.onFailure(message ?: "网络异常,请稍后重试")
				}

				// The timestamp and token saved here are read back by baseGetYunToken to reuse the
				// token for an hour. An expired session answered while SelectSubjectTypeActivity is on
				// top comes without data, and no token is saved or handed on.
				override fun <T : Any> onSuccess(t: T) {
					val entity = t as BaseHttpEntity<YunToken>
					val yunToken = entity.data ?: return
					SPUtils.saveLong("YUNTOKEN_TIME", System.currentTimeMillis())
					SPUtils.saveString("YUNTOKEN", yunToken.upToken)
					modelCallback.onSuccess(t)
				}


			})

	}
}
