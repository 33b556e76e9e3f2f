package com.obdezo.hualianpartner.entity

import java.io.Serializable

/**
 * 地址信息
 */
data class NewAddressEntity(val areaCode:String,val areaName:String,val sysPositionSimpls:List<SysPositionSimp>):Serializable
