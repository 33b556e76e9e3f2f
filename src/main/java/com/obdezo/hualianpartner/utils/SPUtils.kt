/*
 * Wraps one private SharedPreferences file named HUALIAN_PARTNER. The file is opened lazily from
 * MyApplication.mContext on the first call to any getter or saver, so that context must be set
 * before first use. Each save method writes a single key and commits synchronously. Getters return
 * the stored value or the given default, and the token that OkHttpUtils sends is stored under the
 * key held in TOKEN.
 */
package com.obdezo.hualianpartner.utils

import android.content.Context
import android.content.SharedPreferences

import com.obdezo.hualianpartner.MyApplication

object SPUtils {
    private var sharedPreferences: SharedPreferences? = null
    private var SHARED_NAME = "HUALIAN_PARTNER"
    /**
     * This holds a key name, not the token itself. Because it is a var, changing it makes later
     * reads and writes use a different key.
     */
    var TOKEN = "token"
    /**
     * 保存Boolean类型数据
     */
    fun saveBoolean(key: String, value: Boolean) {
        if (sharedPreferences == null) {
            sharedPreferences = MyApplication.mContext.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE)
        }
        // commit writes on the calling thread and returns whether it succeeded, and that result is
        // not used here.
        sharedPreferences?.edit()!!.putBoolean(key, value).commit()
    }

    /**
     * 获取Boolean类型数据
     */
    fun getBoolean(key: String, defValue: Boolean): Boolean {
        if (sharedPreferences == null) {
            sharedPreferences = MyApplication.mContext.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE)
        }
        return sharedPreferences!!.getBoolean(key, defValue)
    }
    /**
     * 保存String类型数据
     */
    fun saveString(key: String, value: String) {
        if (sharedPreferences == null) {
            sharedPreferences = MyApplication.mContext.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE)
        }
        sharedPreferences!!.edit().putString(key, value).commit()
    }

    /**
     * 获取String类型数据
     */
    fun getString(key: String, defValue: String): String? {
        if (sharedPreferences == null) {
            sharedPreferences = MyApplication.mContext.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE)
        }
        return sharedPreferences!!.getString(key, defValue)
    }

    /**
     * Returns an empty string when the key is missing, so callers get a non-null String instead of
     * the nullable result of the two-argument overload.
     */
    fun getString(key: String): String {
        if (sharedPreferences == null) {
            sharedPreferences = MyApplication.mContext.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE)
        }
        return sharedPreferences!!.getString(key, "")!!
    }
    /**
     * 保存Int类型数据
     */
    fun saveInt(key: String, value: Int) {
        if (sharedPreferences == null) {
            sharedPreferences = MyApplication.mContext.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE)
        }
        sharedPreferences!!.edit().putInt(key, value).commit()
    }

    /**
     * 获取Int类型数据
     */
    fun getInt(key: String, defValue: Int): Int {
        if (sharedPreferences == null) {
            sharedPreferences = MyApplication.mContext.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE)
        }
        // Reading a key that was saved with another type, such as a String, throws
        // ClassCastException.
        return sharedPreferences!!.getInt(key, defValue)
    }

    /**
     * 保存Long类型数据
     */
    fun saveLong(key: String, value: Long) {
        if (sharedPreferences == null) {
            sharedPreferences = MyApplication.mContext.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE)
        }
        sharedPreferences!!.edit().putLong(key, value).commit()
    }

    /**
     * 获取Long类型数据
     */
    fun getLong(key: String, defValue: Long): Long {
        if (sharedPreferences == null) {
            sharedPreferences = MyApplication.mContext.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE)
        }
        return sharedPreferences!!.getLong(key, defValue)
    }

    fun messageToNull(){
    }
}
