/*
 * Holds a code and name, used as SubArea1's subList elements.
 */
package com.obdezo.hualianpartner.entity

data class SubArea2(val code: String, val name: String)
