package com.obdezo.hualianpartner.entity

import java.io.Serializable

/*卡号实体类*/
data class CardNums(val words:String):Serializable
