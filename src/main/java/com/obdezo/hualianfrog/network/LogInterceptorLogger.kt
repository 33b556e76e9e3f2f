/*
 * Logger that discards every message, so HTTP logging prints nothing.
 */
package com.obdezo.hualianfrog.network

import okhttp3.logging.HttpLoggingInterceptor

object LogInterceptorLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {}
}
