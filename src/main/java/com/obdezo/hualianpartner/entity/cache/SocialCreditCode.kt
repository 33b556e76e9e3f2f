/*
 * Wraps social-credit-code text as an immutable value compared by content.
 */
package com.obdezo.hualianpartner.entity.cache

data class SocialCreditCode(val words: String)
