/*
 * Wraps one shared Gson behind a lazily created singleton. getInstance checks for null, locks the
 * class and checks again, so concurrent first calls create a single GsonUtils; fromJson and toJson
 * delegate straight to Gson.
 */
package com.obdezo.hualianpartner.utils

import com.google.gson.Gson

class GsonUtils {

    private val gson: Gson

    fun <T> fromJson(json: String, classOfT: Class<T>): T {
        return gson.fromJson(json, classOfT)
    }

    fun toJson(obj: Any): String {
        return gson.toJson(obj)
    }

    companion object {
        private var gsonUtils: GsonUtils? = null
        fun getInstance(): GsonUtils {
                if (gsonUtils == null) {
                    synchronized(GsonUtils::class.java) {
                        if (gsonUtils == null) {
                            gsonUtils = GsonUtils()
                        }
                    }
                }
                return gsonUtils!!
            }
    }

    init {
        gson = Gson()
    }
}
