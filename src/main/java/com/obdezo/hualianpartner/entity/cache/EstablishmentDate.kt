package com.obdezo.hualianpartner.entity.cache

/**
 * @ClassName: EstablishmentDate
 */

data class EstablishmentDate(val words: String)
