/*
 * Holds an ArrayList of Row values with an integer total; marked Serializable.
 */
package com.obdezo.hualianpartner.entity

import java.io.Serializable

data class TradeEntity(
    val rows: ArrayList<Row>,
    val total: Int
) : Serializable {
}
