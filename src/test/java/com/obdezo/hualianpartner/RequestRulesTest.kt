/*
 * Pins down how the networking layer turns answers into callbacks. It covers the codes and
 * transport errors that RequestResultObserver maps to messages, how an expired token is handled
 * depending on which screen was started last, and the one-hour reuse of the cloud upload token in
 * BasePrensenter. Recorder logs each callback in order as a string, so a test compares the whole
 * sequence. answer feeds onNext directly; failure either feeds onError or subscribes through
 * RetrofitManager and waits for the first callback.
 */
package com.obdezo.hualianpartner

import android.content.Context
import android.net.ConnectivityManager
import com.obdezo.hualianfrog.basemvp.BaseModel
import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianfrog.basemvp.IBaseView
import com.obdezo.hualianfrog.basemvp.ModelCallback
import com.obdezo.hualianfrog.network.RequestResultObserver
import com.obdezo.hualianfrog.network.RetrofitManager
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.YunToken
import com.obdezo.hualianpartner.ui.LoginActivity
import com.obdezo.hualianpartner.ui.MainActivity
import com.obdezo.hualianpartner.utils.SPUtils
import io.reactivex.Observable
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class RequestRulesTest : AppTest() {
    /** Records what RequestResultObserver hands on. */
    class Recorder : RequestResultObserver<BaseHttpEntity<String>>() {
        /**
         * The callbacks are kept in order, and a message callback adds the message itself, which
         * may be null.
         */
        val got = ArrayList<Any?>()
        /**
         * These are labels only, so an assertion can tell which overload ran.
         */
        override fun <T : Any> onSuccess(t: T) { got += "success" }
        override fun <T : Any> onFault(t: T) { got += "entity" }
        override fun onFault(message: String?) { got += message }
    }

    private fun entity(code: Int, message: String?) = BaseHttpEntity<String>().also { it.code = code; it.message = message }
    private fun answer(code: Int, message: String?) = Recorder().also { it.onNext(entity(code, message)) }.got
    private fun failure(e: Throwable) = Recorder().also { it.onError(e) }.got

    /** What the observer makes of a request through the app's Retrofit that fails. */
    @Suppress("UNCHECKED_CAST")
    private fun failure(request: Observable<*>) = Recorder().also {
        // The cast only fixes the static type; the observer gets whatever the request emits.
        RetrofitManager.getInstance().toSubscribe(request as Observable<BaseHttpEntity<String>>, it)
        // A real request through Retrofit answers on another thread, so the test waits for the
        // first callback.
        waitUntil("the failure") { it.got.isNotEmpty() }
    }.got

    @Test
    fun codesOfTheEnvelope() {
        // Code 200 gives onSuccess. Code 300 with a message gives the message and then the entity
        // fault, and without a message it gives a generic network text. Code 500 gives only the
        // message.
        assertEquals(listOf("success"), answer(200, null))
        assertEquals(listOf("密码错误", "entity"), answer(300, "密码错误"))
        assertEquals(listOf("网络异常,请稍后重试"), answer(300, null))
        assertEquals(listOf("服务器错误"), answer(500, "服务器错误"))
    }

    @Test
    fun transportErrorsBecomeMessages() {
        // Each known exception type maps to a fixed text; any other exception becomes "error:"
        // followed by its own message.
        assertEquals(listOf("请求超时"), failure(SocketTimeoutException()))
        assertEquals(listOf("网络连接超时"), failure(ConnectException()))
        assertEquals(listOf("域名解析失败"), failure(UnknownHostException()))
        assertEquals(listOf("error:boom"), failure(IllegalStateException("boom")))

        // HTTP statuses, as the app's call adapter reports them: OkHttp answers 504 when the network is
        // down and nothing is cached; the stand-in answers 404 for a path it doesn't serve.
        val api = RetrofitManager.getInstance().httpRequestApi!!
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val connected = connectivity.activeNetworkInfo
        // With no active network the request is answered with 504, which maps to the offline hint.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        assertEquals(listOf("网络异常，请检查您的网络状态"), failure(api.logout()))
        // The network is restored so that the next request reaches the server.
        shadowOf(connectivity).setActiveNetworkInfo(connected)
        // The server does not serve this path, so the 404 maps to the missing-address text.
        assertEquals(listOf("请求的地址不存在"), failure(api.getNlAddress()))
    }

    @Test
    fun anExpiredTokenOnTheLoginScreenIsIgnored() {
        // The expiry is ignored while LoginActivity was the last screen started: no callback runs,
        // the token stays and nothing is launched. Once MainActivity is started instead, the same
        // answer clears the token and reopens MainActivity.
        SPUtils.saveString(SPUtils.TOKEN, "old")
        val login = start(LoginActivity::class.java)
        assertEquals(emptyList<Any?>(), answer(400, "登录已失效"))
        assertEquals("old", SPUtils.getString(SPUtils.TOKEN))
        assertNull(shadowOf(login).nextStartedActivity)

        val main = start(MainActivity::class.java)
        answer(400, "登录已失效")
        assertEquals("", SPUtils.getString(SPUtils.TOKEN))
        assertEquals(MainActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    /** baseGetYunToken through a presenter built with a model, as the photo screens build theirs. */
    private fun cloudToken(): String? {
        // The presenter is built with a model, the way the photo screens build theirs, so
        // baseGetYunToken takes the same path as theirs.
        val view = object : IBaseView { override fun getContext(): Context = app }
        val presenter = object : BasePrensenter<IBaseView>(view, object : BaseModel() {}) {}
        var token: String? = null
        presenter.baseGetYunToken(object : ModelCallback<BaseHttpEntity<YunToken>>() {
            override fun <T> onSuccess(t: T) { token = (t as BaseHttpEntity<YunToken>).data!!.upToken }
        })
        // The wait ends either with a token or with a dialog, so a failure returns null instead of
        // hanging.
        waitUntil("the cloud token") { token != null || dialog() != null }
        return token
    }

    @Test
    fun theCloudTokenIsReusedForAnHour() {
        // Logging in gives a live session, so the server's token check passes on uploadApply.
        logIn("13800000001", "123456") // a live session, so that the stand-in's token check passes
        SPUtils.saveString("YUNTOKEN", "kept")
        // 3,500,000 ms is about 58 minutes, under the hour, so the stored token is returned and no
        // uploadApply request is made.
        SPUtils.saveLong("YUNTOKEN_TIME", System.currentTimeMillis() - 3_500_000)
        assertEquals("kept", cloudToken())
        assertTrue(server.handled.none { it == "file/uploadApply" })

        // 3,700,000 ms is about 62 minutes, over the hour, so a new token is fetched.
        SPUtils.saveLong("YUNTOKEN_TIME", System.currentTimeMillis() - 3_700_000)
        val fresh = cloudToken()!!
        assertTrue(fresh != "kept" && server.handled.contains("file/uploadApply"))
        // The new token replaces the stored one, and the next call returns it again.
        assertEquals(fresh, SPUtils.getString("YUNTOKEN"))
        assertEquals(fresh, cloudToken())
    }

    @Test
    fun noNetworkShowsTheHintInsteadOfAToken() {
        // Any dialog left by starting MainActivity is dismissed, so the later assertion sees only
        // the one raised by this request.
        start(MainActivity::class.java).also { dialog()?.dismiss() }
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        assertNull(cloudToken())
        assertNotNull(dialog())
    }
}
