/*
 * Serializable area code and name pair; both default to empty strings.
 */
package com.obdezo.hualianpartner.entity

import java.io.Serializable

data class SysPositionSimpl(
    val areaCode: String = "",
    val areaName: String = ""
) : Serializable
