package com.obdezo.hualianpartner.entity

import java.io.Serializable

/*所在地址实体类*/
data class Address(val words:String):Serializable
