/*
 * Same shape as Name: one serializable words string, compared by value.
 */
package com.obdezo.hualianpartner.entity

import java.io.Serializable

data class Nature(val words:String):Serializable
