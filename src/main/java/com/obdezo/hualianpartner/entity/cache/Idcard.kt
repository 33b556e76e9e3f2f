package com.obdezo.hualianpartner.entity.cache

/**
 * 经营者身份证信息
 */

data class Idcard(val words: String)
