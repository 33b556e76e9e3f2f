/*
 * Groups four bank-card string fields into one serializable value compared field by field.
 */
package com.obdezo.hualianpartner.entity

import java.io.Serializable

data class Result(val bank_card_number:String,val valid_date:String,val bank_card_type:String,val bank_name:String):Serializable
