/*
 * Serializable holder of direction, image_status, log_id, a WordsResult and words_result_num.
 */
package com.obdezo.hualianpartner.entity

import java.io.Serializable

data class IdCardEntity(
    val direction: Int,
    val image_status: String,
    val log_id: Long,
    val words_result: WordsResult,
    val words_result_num: Int
) : Serializable
