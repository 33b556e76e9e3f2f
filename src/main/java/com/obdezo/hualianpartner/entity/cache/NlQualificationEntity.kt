/*
 * Holds the mutable state of a qualification form as plain properties: identity details, business
 * licence data, settlement bank details and uploaded images. Every field starts filled with empty
 * strings, never null, so an instance can be created and saved before anything is entered.
 */
package com.obdezo.hualianpartner.entity.cache

import com.obdezo.hualianpartner.entity.UploadImageResult
import java.io.Serializable

/**
 * Because this class is Serializable, every property type, including UploadImageResult, must also
 * be serializable, or writing an instance throws NotSerializableException.
 */
class NlQualificationEntity : Serializable {
    var legalIdNo: String = ""
    var legalIdExpire: String = ""
    /**
     * Each image defaults to an UploadImageResult built from two empty strings, so an unset image
     * can only be told apart by its empty contents.
     */
    var legalidPicFront: UploadImageResult = UploadImageResult("", "")
    var legalidPicBack: UploadImageResult = UploadImageResult("", "")
    var nlCorpbusPicUrl: UploadImageResult = UploadImageResult("", "")
    var creditCode: String = ""
    var merchantName: String = ""
    var address: String = ""
    var creditCodeExpire: String = ""
    var stlSign: String = ""
    var bankCardPic: UploadImageResult = UploadImageResult("", "")
    var settlementBookPic: UploadImageResult = UploadImageResult("", "")
    var settlementBookGroupPic: UploadImageResult = UploadImageResult("", "")
    var bankName: String = ""
    var bankNum: String = ""
    var depositBank: String = ""
    var subBankAddress: String = ""
    var subBankName: String = ""
    var wcLbnkNo: String = ""
    /**
     * These codes are free strings with no format check here.
     */
    var bankProvCode: String = ""
    var bankCityCode: String = ""
    var bankAreaNameCode: String = ""
    var legal: String = ""
    var crpLegalIdNo: String = ""
    var crpLegalIdExpire: String = ""
    var crpLegalidPicFront: UploadImageResult = UploadImageResult("", "")
    var crpLegalidPicBack: UploadImageResult = UploadImageResult("", "")
    /**
     * The extra images are five fixed properties, not a list, so adding a slot means adding a
     * property.
     */
    var otherImg1: UploadImageResult = UploadImageResult("", "")
    var otherImg2: UploadImageResult = UploadImageResult("", "")
    var otherImg3: UploadImageResult = UploadImageResult("", "")
    var otherImg4: UploadImageResult = UploadImageResult("", "")
    var otherImg5: UploadImageResult = UploadImageResult("", "")
}
