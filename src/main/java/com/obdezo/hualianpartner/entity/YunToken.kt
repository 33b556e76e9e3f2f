/*
 * Serializable holder for a single immutable upToken string.
 */
package com.obdezo.hualianpartner.entity

import java.io.Serializable

data class YunToken(
    val upToken:String
):Serializable
