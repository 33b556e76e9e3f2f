/*
 * Holds one area record; areaCode defaults to empty, subAreas accepts any type.
 */
package com.obdezo.hualianpartner.entity

data class SubArea(
    var areaCode: String = "",
    var placeName: String,
    var provinceCode: String,
    var subAreas: Any
)
