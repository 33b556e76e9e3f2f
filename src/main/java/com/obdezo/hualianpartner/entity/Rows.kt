/*
 * Holds id, title and content strings; equality compares all three.
 */
package com.obdezo.hualianpartner.entity

data class Rows(
        val id: String,
        val title: String,
        val content: String
)
