package com.obdezo.hualianpartner.entity.cache

/**
 * @ClassName: Address
 */

data class Address(val words: String)
