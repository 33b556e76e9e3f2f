package com.obdezo.hualianpartner.entity

/*地区信息*/
data class AddressEntity(
    var areaCode: String = "",
    var placeName: String,
    var provinceCode: Any,
    var subAreas: List<SubArea>
)
