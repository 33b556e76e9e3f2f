/*
 * Holds a title, content, total count and a Rows list, not Serializable.
 */
package com.obdezo.hualianpartner.entity

import java.util.ArrayList

data class HelpEntity(
    val title: String,
    val content: String,
    val total: Int,
    val rows: ArrayList<Rows>

)
