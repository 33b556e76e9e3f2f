package com.obdezo.hualianpartner.entity

import java.io.Serializable

/*银行卡图片识别侧结果实体类*/
data class BankOcrEntity(val log_id:String,val result: Result):Serializable
