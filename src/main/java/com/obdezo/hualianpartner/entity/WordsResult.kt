/*
 * Serializable, immutable aggregate of typed fields; expire and signdate share the Expire type,
 * and card numbers sit under CardNum.
 */
package com.obdezo.hualianpartner.entity

import java.io.Serializable

data class WordsResult(
    val address: Address,
    val birth: Birth,
    val idCard: IdCard,
    val expire: Expire,
    val signdate: Expire,
    val name: Name,
    val nature: Nature,
    val sex: Sex,
    val CardNum:CardNums
):Serializable
