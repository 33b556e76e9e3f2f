/*
 * Builds one shared Retrofit service over an OkHttp client with a disk cache, offline cache
 * fallback, no-op logging, common headers and 30-second timeouts. getInstance creates it on first
 * use. changeBaseUrl rebuilds the service from the same client builder, and toSubscribe runs a
 * call on an IO thread with results on the main thread.
 */
package com.obdezo.hualianfrog.network

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import com.obdezo.hualianpartner.MyApplication
import com.obdezo.hualianpartner.network.HttpRequestApi
import com.obdezo.hualianpartner.utils.AppUtil
import com.obdezo.hualianpartner.utils.Final
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitManager private constructor() {

    private val CACHE_FILE_NAME = "face_cache"
    /**
     * Kept as a builder so changeBaseUrl can build a client with the same settings.
     */
    private val mOkhttp = OkHttpClient.Builder()
    private var mRetrofit: Retrofit?=null
    var httpRequestApi: HttpRequestApi?=null


    init {
        // 50 * 1024 * 1024 bytes, a 50 MB cache under the app's external cache directory.
        val cahcheDir = File(MyApplication.mContext.externalCacheDir, CACHE_FILE_NAME)
        val cache = Cache(cahcheDir, 50 * 1024 * 1024)
        val mCache = Interceptor { chain ->
            var request: Request = chain.request()
            // When offline, the request is answered only from the cache, and OkHttp returns 504 if
            // nothing is stored.
            if (!AppUtil.isNetworkConnected()) {
                request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build()
            }
            val maxAge = 0
            // 4周
            val maxStale = 60 * 60 * 24 * 28
            val response: okhttp3.Response = chain.proceed(request)
            // 构建的响应未被使用，返回原始响应
            if (!AppUtil.isNetworkConnected()) {
                response.newBuilder()
                        .header("Cache-Control", "public, max-age=$maxAge")
                        .removeHeader(CACHE_FILE_NAME)
                        .build()
            } else {
                response.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=$maxStale")
                        .removeHeader(CACHE_FILE_NAME)
                        .build()
            }
            response
        }


        val httpLoggingInterceptor= HttpLoggingInterceptor(LogInterceptorLogger)
        // Level NONE plus the discarding logger means nothing is logged.
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
        // Application interceptors run in the order added: logging, then the cache rule, then the
        // headers.
        mOkhttp.addInterceptor(httpLoggingInterceptor)
        mOkhttp.cache(cache).addInterceptor(mCache)
        mOkhttp.addInterceptor(HeaderInterceptor)
        mOkhttp.connectTimeout(DEFAULT_CONNECT_TIMEOUT.toLong(), TimeUnit.SECONDS)
        mOkhttp.writeTimeout(DEFAULT_WRITE_TIMEOUT.toLong(), TimeUnit.SECONDS)
        mOkhttp.readTimeout(DEFAULT_READ_TIMEOUT.toLong(), TimeUnit.SECONDS)
        mOkhttp.retryOnConnectionFailure(true)
        val baseUrl = Final.URL_PATH
        // Replies are parsed with Gson, and the RxJava2 adapter lets HttpRequestApi methods return
        // Observables.
        mRetrofit = Retrofit.Builder().client(mOkhttp.build()).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).baseUrl(baseUrl).build()
        httpRequestApi = mRetrofit!!.create(HttpRequestApi::class.java)
    }

    companion object {
        private var rManager: RetrofitManager? = null
        // 连接超时时长x秒
        private val DEFAULT_CONNECT_TIMEOUT = 30
        // 写操作 超时时长x秒
        private val DEFAULT_WRITE_TIMEOUT = 30
        // 读操作 超时时长x秒
        private val DEFAULT_READ_TIMEOUT = 30
        /**
         * Creates the instance on first call and returns the same one afterwards.
         */
        fun getInstance(): RetrofitManager {
            if (rManager == null) {
                rManager = RetrofitManager()
            }
            return rManager!!
        }
    }

    /**
     * Builds a new client and Retrofit from the shared builder for the given URL and replaces
     * httpRequestApi; references taken earlier keep the old URL. Returns the stored instance.
     */
    fun changeBaseUrl(baseUrl: String): RetrofitManager? {
        mRetrofit = Retrofit.Builder()
                .client(mOkhttp.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build()
        httpRequestApi = mRetrofit!!.create(HttpRequestApi::class.java)
        return rManager
    }

    /**
     * Subscribes on the IO scheduler and delivers callbacks on the Android main thread.
     */
    fun <T> toSubscribe(observable: Observable<T>, disposableObserver: DisposableObserver<T>) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(disposableObserver)
    }



}
