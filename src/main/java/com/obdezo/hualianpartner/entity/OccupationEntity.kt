/*
 * Pairs an occupation name with its value; data class supplies equality and copy.
 */
package com.obdezo.hualianpartner.entity

data class OccupationEntity(
    val occupationName:String,
    val occupationValue:String
)
