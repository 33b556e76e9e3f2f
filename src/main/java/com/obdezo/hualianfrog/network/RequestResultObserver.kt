/*
 * Routes each server reply to success or failure callbacks by its code, and turns transport errors
 * into messages. Subclasses implement onSuccess and may override either onFault overload. Code 400
 * clears the stored session and restarts at MainActivity, unless the current screen is excluded.
 */
package com.obdezo.hualianfrog.network

import android.content.Intent
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.ui.LoginActivity
import com.obdezo.hualianpartner.ui.MainActivity
import com.obdezo.hualianpartner.ui.SelectSubjectTypeActivity
import com.obdezo.hualianpartner.utils.ActivityManager
import com.obdezo.hualianpartner.utils.Final
import com.obdezo.hualianpartner.utils.SPUtils
import io.reactivex.observers.DisposableObserver
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException

abstract class RequestResultObserver<T> : DisposableObserver<T>() {
    override fun onNext(t: T) {
        // Every emitted value must be a BaseHttpEntity, since the cast throws otherwise; 200
        // counts as success.
        if ((t as BaseHttpEntity<*>).code == 200) {
            onSuccess(t)
        } else if (t.code == 300) {
            // For 300, a present message goes to both overloads, first as text and then as the
            // whole entity.
            if (t.message != null) {
                onFault(t.message!!)
                onFault(t)
            } else {
                onFault("网络异常,请稍后重试")
            }
        } else if (t.code == 400) {//token失效
            // Nothing happens on the login screen; on SelectSubjectTypeActivity a blank entity
            // with code 200 is reported as success instead of logging out.
            if (ActivityManager.getInstance().nowActivity !is LoginActivity) {
                if (ActivityManager.getInstance().nowActivity is SelectSubjectTypeActivity) {
                    val entity = BaseHttpEntity<Any>()
                    entity.code = 200
                    onSuccess(entity)
                } else {
                    // Otherwise the token and cached user data are blanked before all activities
                    // are finished and MainActivity is started.
                    SPUtils.saveString(SPUtils.TOKEN, "")
                    SPUtils.saveString("cityInfo", "")
                    SPUtils.saveString("user_id", "")
                    SPUtils.saveString("QiniuUrl", "")
                    SPUtils.saveString("user_name", "")
                    SPUtils.saveString("loginRate", "")
                    SPUtils.saveString("nl_legal", "")
                    SPUtils.saveString("nl_servicePhone", "")
                    SPUtils.saveString("nl_manageInfomationCache", "")
                    SPUtils.saveString("nl_qualificationCache", "")
                    SPUtils.saveString(Final.MANAGE_INFORMATIONCACHE, "")
                    SPUtils.saveString(Final.QUALIFICAION_CACHE, "")
                    ActivityManager.getInstance().finshAllActivities()
                    ActivityManager.getInstance().nowActivity!!.startActivity(Intent(ActivityManager.getInstance().nowActivity, MainActivity::class.java))
                }
            }
        } else {
            // Any other code passes the message, which may be null, to the text overload.
            onFault(t.message)
        }
    }

    /**
     * The method declares its own T, separate from the class T.
     */
    abstract fun <T : Any> onSuccess(t: T)

    override fun onComplete() {

    }

    open fun <T : Any> onFault(t: T) {

    }

    /**
     * 请求失败
     * @param message
     */
    open fun onFault(message: String?) {}
    /**
     * Maps known exception types to fixed messages and HTTP errors to messages by status code; an
     * exception thrown inside onFault is caught and printed.
     */
    override fun onError(e: Throwable) {
        try {
            if (e is SocketTimeoutException) {
                onFault("请求超时")
            } else if (e is ConnectException) {
                onFault("网络连接超时")
            } else if (e is SSLHandshakeException) {
                onFault("安全证书异常")
            } else if (e is HttpException) {
                val code: Int = e.code()
                if (code == 504) {
                    onFault("网络异常，请检查您的网络状态")
                } else if (code == 404) {
                    onFault("请求的地址不存在")
                } else {
                    onFault("请求失败")
                }
            } else if (e is UnknownHostException) {
                onFault("域名解析失败")
            } else {
                onFault("error:" + e.message)
            }
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
    }
}
