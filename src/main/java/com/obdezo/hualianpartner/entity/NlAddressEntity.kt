/*
 * Holds a code, a name and a list of SubArea1 children; not Serializable.
 */
package com.obdezo.hualianpartner.entity

data class NlAddressEntity(
        val code: String,
        val name: String,
        val subList: List<SubArea1>
)
