package com.obdezo.hualianpartner.entity

import java.util.ArrayList

/*支付宝MCC可以进行细分的列表*/
data class DcAliPaySubListOne(
    val kind: String,
    val subList: ArrayList<DcAliPaySubListTwo>
)
