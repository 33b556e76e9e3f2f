/*
 * Sets up StatService before the framework onCreate and keeps the application context in a static
 * field; reading mContext before onCreate throws because it is lateinit.
 */
package com.obdezo.hualianpartner

import android.app.Application
import android.content.Context

import com.baidu.mobstat.StatService

class MyApplication:Application() {
    override fun onCreate() {
        StatService.setDebugOn(false)
        StatService.setAppKey("YOUR_BAIDU_STAT_APP_KEY")
        StatService.setStartType(true)
        StatService.autoTrace(this)
        super.onCreate()
        mContext = applicationContext
    }

    companion object{
          lateinit var mContext : Context
    }
}
