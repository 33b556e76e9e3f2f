/*
 * Holds one text value in words, the same shape as Type.
 */
package com.obdezo.hualianpartner.entity.cache

data class Validtime(
    val words: String
)
