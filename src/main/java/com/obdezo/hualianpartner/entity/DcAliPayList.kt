package com.obdezo.hualianpartner.entity

import java.util.ArrayList

/*支付宝MCC列表*/
data class DcAliPayList(
    val kind: String,
    val subList: ArrayList<DcAliPaySubListOne>
)
