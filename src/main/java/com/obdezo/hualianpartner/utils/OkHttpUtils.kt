/*
 * Sends asynchronous GET and POST requests through one shared OkHttpClient obtained from
 * getInstance, and can cancel calls that are queued or running on that client. Each request adds a
 * "token" header read from SPUtils at send time, so a token saved later is used by the next
 * request. Results arrive on the caller's Callback, which OkHttp runs on its worker threads, not
 * on the UI thread.
 */
package com.obdezo.hualianpartner.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

import java.util.concurrent.TimeUnit

import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

class OkHttpUtils {

    internal var handler: Handler= object :Handler(Looper.getMainLooper()){

    }

    /**
     * Connect and read each time out after 60 seconds, and every request from this class shares
     * this client and its dispatcher.
     */
    private val mOkHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(60, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS).build()

    companion object{
        @Volatile
        private var  okHttpUtils:OkHttpUtils?=null

        // This uses double-checked locking: the lock is taken only while no instance exists, and
        // the volatile field makes the new instance visible to other threads.
        fun getInstance():OkHttpUtils{
            if(okHttpUtils==null) {
                synchronized(OkHttpUtils::class.java) {
                    if (okHttpUtils == null) {
                        okHttpUtils = OkHttpUtils()
                    }
                }
            }
            return okHttpUtils!!
        }
    }


    fun getAsynHttp(url: String, callback: Callback) {
        Log.e("请求连接",url)
        val request = Request.Builder().url(url)
            .addHeader("token",SPUtils.getString(SPUtils.TOKEN,""))
            .get().build()
        mOkHttpClient.newCall(request).enqueue(callback)
    }

    fun postAsynHttpNoDialog(context: Context,url: String, callback: Callback) {
        LogUtil.e("请求连接",url)
        // No fields are added, so the POST body is an empty form.
        val builder = FormBody.Builder()
        val request = Request.Builder().url(url)
            .addHeader("token",SPUtils.getString(SPUtils.TOKEN,""))
            .post(builder.build()).build()
        mOkHttpClient.newCall(request).enqueue(callback)
    }


    fun cancelRequest(tag: Int) {
        if (mOkHttpClient == null) {
            return
        }
        if (tag == 0){
            return
        }
        for (call in mOkHttpClient.dispatcher().queuedCalls()) {
            // A tag that is not an Int becomes null here and never matches.
            if (tag == call.request().tag() as? Int){
                call.cancel()
            }

        }
        for (call in mOkHttpClient.dispatcher().runningCalls()) {
            if (tag == call.request().tag() as? Int){
                call.cancel()
            }
        }
    }

    fun cancelAll() {
        if (mOkHttpClient == null) {
            return
        }
        for (call in mOkHttpClient.dispatcher().queuedCalls()) {
            call.cancel()
        }
        for (call in mOkHttpClient.dispatcher().runningCalls()) {
            call.cancel()
        }
    }

}
