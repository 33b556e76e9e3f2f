/*
 * Serializable pair of strings that default to empty, allowing no-argument construction.
 */
package com.obdezo.hualianpartner.entity

import java.io.Serializable

data class WxSubBank(
    var lbnk_nm: String="",
    var lbnk_no: String=""
):Serializable
