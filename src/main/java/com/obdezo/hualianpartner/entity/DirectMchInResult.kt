package com.obdezo.hualianpartner.entity

/*直连商户进件返回结果*/
data class DirectMchInResult(
    var sellerId: String = "",
    var edit: String = ""
)
