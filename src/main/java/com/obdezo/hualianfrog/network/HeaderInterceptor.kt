/*
 * Adds fixed JSON, gzip and webType headers plus the saved token to each request, then passes the
 * rebuilt request down the chain.
 */
package com.obdezo.hualianfrog.network

import com.obdezo.hualianpartner.utils.SPUtils
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

object HeaderInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        request = request.newBuilder()
                .addHeader("Accept-Encoding", "gzip")
                .addHeader("Accept", "application/json")
                .addHeader("Content-Type", "application/json; charset=utf-8")
                .addHeader("webType", "1")
                .addHeader("token",SPUtils.getString(SPUtils.TOKEN, ""))
                .method(request.method(), request.body())
                .build()
        return chain.proceed(request)
    }
}
