/*
 * Holds one read-only string in words; as a data class it gets equality, hashing and toString from
 * that string.
 */
package com.obdezo.hualianpartner.entity.cache

data class Company(val words: String)
