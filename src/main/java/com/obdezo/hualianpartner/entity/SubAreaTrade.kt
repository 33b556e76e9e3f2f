/*
 * Pairs a code and name with a mutable ArrayList of SubAreaTrade2 children.
 */
package com.obdezo.hualianpartner.entity

data class SubAreaTrade(val code: String, val name: String, val subList: ArrayList<SubAreaTrade2>)
