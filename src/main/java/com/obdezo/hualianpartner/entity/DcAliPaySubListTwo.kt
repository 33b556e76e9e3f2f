package com.obdezo.hualianpartner.entity

/*支付宝MCC编码实体类*/
data class DcAliPaySubListTwo(
    val kind: String,
    val code: String,
    val needFile: String
)
