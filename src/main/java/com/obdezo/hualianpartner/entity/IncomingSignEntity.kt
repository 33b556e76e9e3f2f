package com.obdezo.hualianpartner.entity

/**
 * @describe:  进件名称
 */
data class IncomingSignEntity(val partner_name: String,val id: String)
