package com.obdezo.hualianpartner.entity

import java.io.Serializable

/*性别实体类*/
data class Sex(val words:String):Serializable
