package com.obdezo.hualianpartner.entity.cache

/**
 * @ClassName: CompositionForm
 */

data class CompositionForm(val words: String)
