package com.obdezo.hualianpartner.entity

import java.io.Serializable

/*出生日期实体类*/
data class Birth(val words:String):Serializable
