package com.obdezo.hualianfrog.utils.screen

import android.app.Application
import com.obdezo.hualianpartner.MyApplication

object Utils {
    /**
     * The Application, taken from MyApplication.mContext, so it is usable only after
     * MyApplication.onCreate.
     */
    fun getApp(): Application {
        return MyApplication.mContext as Application
    }
}
