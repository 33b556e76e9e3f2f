/*
 * Pairs a code and name with a list of SubAreaTrade children.
 */
package com.obdezo.hualianpartner.entity

data class NlTradeEntity(
        val code: String,
        val name: String,
        val subList: List<SubAreaTrade>
)
