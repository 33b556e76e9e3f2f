package com.obdezo.hualianpartner.entity

import java.util.ArrayList

/*根据mcc获取不同类别需要资质的实体类*/
data class DcAliPayMccInfoEntity(
    val list: ArrayList<DcAliPayList>
)
