/*
 * Serializable wrapper around a mutable list of bank name strings.
 */
package com.obdezo.hualianpartner.entity

import java.io.Serializable

data class WxBankName(
    var list: List<String>
):Serializable
