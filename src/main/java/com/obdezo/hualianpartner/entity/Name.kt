/*
 * Wraps one words string as a serializable value compared by content.
 */
package com.obdezo.hualianpartner.entity

import java.io.Serializable

data class Name(val words:String):Serializable
