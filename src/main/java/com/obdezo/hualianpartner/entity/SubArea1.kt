/*
 * Pairs a code and name with a read-only list of SubArea2 children.
 */
package com.obdezo.hualianpartner.entity

data class SubArea1(val code: String, val name: String, val subList: List<SubArea2>)
