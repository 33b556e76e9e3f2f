/*
 * Immutable data class that holds a single WordsResult in words_result, so its equals, hashCode
 * and copy all depend on that one field.
 */
package com.obdezo.hualianpartner.entity.cache

data class BusLincenseOcrEntity(val words_result: WordsResult)
