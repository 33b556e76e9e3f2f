/*
 * Groups SysPositionSimpl entries under one area code and name, both defaulting empty.
 */
package com.obdezo.hualianpartner.entity

import java.io.Serializable

data class SysPositionSimp(
    val areaCode: String = "",
    val areaName: String = "",
    val sysPositionSimpls: List<SysPositionSimpl>
) : Serializable
