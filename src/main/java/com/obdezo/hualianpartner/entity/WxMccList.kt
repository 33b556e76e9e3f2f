/*
 * Serializable record whose fields all have defaults, so Kotlin also generates a no-argument
 * constructor.
 */
package com.obdezo.hualianpartner.entity

import java.io.Serializable

data class WxMccList(
    var ruleId: Int=0,
    var rule: String="",
    var kind: String="",
    var needFile: String=" ",
    var settlementId: Int=0
):Serializable
