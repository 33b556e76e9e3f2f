/*
 * Serializable wrapper holding a mutable list of WxMccList entries.
 */
package com.obdezo.hualianpartner.entity

import java.io.Serializable

data class WxMccInfoEntity(
    var list: List<WxMccList>
):Serializable
