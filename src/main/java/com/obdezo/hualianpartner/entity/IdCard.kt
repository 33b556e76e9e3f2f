package com.obdezo.hualianpartner.entity

import java.io.Serializable

/**
 * @describe:  身份证日期上的姓名
 */
data class IdCard(val words: String) : Serializable
