/*
 * Mutable holder whose defaults allow construction without arguments; equality is by identity.
 */
package com.obdezo.hualianpartner.entity

/**
 *      刷新token时 返回的实体
 *
 */
class RefreshTokenEntity {
    var refreshToken: String = ""
    var isAuth: Boolean = false

}
