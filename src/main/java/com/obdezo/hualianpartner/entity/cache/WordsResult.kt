/*
 * Groups eleven immutable values, each of its own class; Type and Validtime each hold one words
 * string.
 */
package com.obdezo.hualianpartner.entity.cache

/**
 * Every parameter is required and non-null, with no defaults.
 */
data class WordsResult(
    val address: Address,
    val business_scope: BusinessScope,
    val company: Company,
    val composition_form: CompositionForm,
    val establishment_date: EstablishmentDate,
    val idcard: Idcard,
    val legal_person: LegalPerson,
    val registered_capital: RegisteredCapital,
    val social_credit_code: SocialCreditCode,
    val type: Type,
    val validtime: Validtime
)
