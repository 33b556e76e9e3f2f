/*
 * Immutable value that wraps a single text string in words; two instances are equal exactly when
 * their strings match.
 */
package com.obdezo.hualianpartner.entity.cache

data class BusinessScope(val words: String)
