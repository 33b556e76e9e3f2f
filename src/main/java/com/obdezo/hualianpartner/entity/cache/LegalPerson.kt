package com.obdezo.hualianpartner.entity.cache

/**
 * @ClassName: LegalPerson
 */

data class LegalPerson(val words: String)
