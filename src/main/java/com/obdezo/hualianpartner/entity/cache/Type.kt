/*
 * Wraps one text value in the immutable words property, nothing else.
 */
package com.obdezo.hualianpartner.entity.cache

data class Type(
    val words: String
)
