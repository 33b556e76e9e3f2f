package com.obdezo.hualianpartner.entity

import java.io.Serializable

/**
 * @describe:  身份证到期日
 */
data class Expire(val words: String) : Serializable
