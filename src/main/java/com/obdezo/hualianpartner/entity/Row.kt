package com.obdezo.hualianpartner.entity

import java.io.Serializable

/**
 * One row of the paged industry and bank lists. Each list fills only its own fields, so the
 * others stay null.
 */
data class Row(
    val mcc: String? = null,
    val mccId: String? = null,
    val bafName: String? = null,
    val bankName: String? = null,
    val name: String? = null,
    val code: String? = null,
    val bankCode: String? = null,
    val cnapsNo: String? = null
) : Serializable
