/*
 * Holds a code and name, used as SubAreaTrade's subList entries.
 */
package com.obdezo.hualianpartner.entity

data class SubAreaTrade2(val code: String, val name: String)
