/*
 * Serializable, read-only login record: account fields, a token string, an isAuth flag and
 * qiniuyunPrefix.
 */
package com.obdezo.hualianpartner.entity

import java.io.Serializable

data class LoginEntity(
    val accountType: Int,
    val name: String,
    val agentName: String,
    val rate: String,
    val tel: String,
    val token: String,
    val id: String,
    val isAuth: Boolean,
    val qiniuyunPrefix: String
) : Serializable
