package com.obdezo.hualianpartner.entity

import java.io.Serializable

/**
 * Envelope of every server reply, {code, message, data}, filled by Gson.
 */
class BaseHttpEntity<T> : Serializable {
    var code: Int = 0
    var message: String? = null
    var data: T? = null
}
