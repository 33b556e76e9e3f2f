/*
 * Serializable holder pairing a code and msg with a NewAddressEntity list.
 */
package com.obdezo.hualianpartner.entity

import java.io.Serializable

data class GNewAddressEntity(
    val code: Int,
    val msg: String,
    val data: List<NewAddressEntity>
) : Serializable
