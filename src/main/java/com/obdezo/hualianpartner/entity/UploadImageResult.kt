/*
 * Serializable holder for two mutable URL strings, requestUrl and uploadUrl.
 */
package com.obdezo.hualianpartner.entity

import java.io.Serializable

data class UploadImageResult(
    var requestUrl:String,
    var uploadUrl:String
)
:Serializable
