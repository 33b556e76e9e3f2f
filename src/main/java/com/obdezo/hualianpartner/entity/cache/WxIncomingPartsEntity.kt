/*
 * Holds one mutable, Serializable set of form values, all public vars with non-null defaults. Text
 * fields start as empty strings, image fields each start as an UploadImageResult built from two
 * empty strings, and isCOC starts true.
 */
package com.obdezo.hualianpartner.entity.cache

import com.obdezo.hualianpartner.entity.UploadImageResult
import java.io.Serializable

/**
 * Java serialization writes every field, so each field type, including UploadImageResult, must
 * itself be Serializable for that to succeed.
 */
class WxIncomingPartsEntity : Serializable {
    var settlementId = ""

    var settlementName = ""

    var settlementHint = ""

    var rule = ""

    var licenseCopy = UploadImageResult("","")

    var licenseNumber = ""

    var legalPerson = ""

    var periodBegin = ""

    var periodEnd = ""

    /**
     * The only Boolean field, and the only field whose default is not empty.
     */
    var isCOC : Boolean = true

    var organizationCopy = UploadImageResult("","")

    var organizationCode = ""

    var orgPeriodBegin = ""

    var orgPeriodEnd = ""

    var idCardCopy = UploadImageResult("","")

    var idCardNational = UploadImageResult("","")

    var idCardName = ""

    var idCardNumber = ""

    var cardPeriodBegin = ""

    var cardPeriodEnd = ""

    var bankAccountType = ""

    var accountName = ""

    var accountBank = ""

    var accountNumber = ""

    var bankBranchName = ""

    var bankBranchId = ""

    var bankAddressCode = ""

    var provinceNameStr = ""

    var cityNameStr = ""

    var countyStr = ""

    var wxSpecial = ""

    /**
     * Each of these five slots builds its own UploadImageResult, so changing one slot's object
     * leaves the others unchanged.
     */
    var imdSpecial1 = UploadImageResult("","")
    var imdSpecial2 = UploadImageResult("","")
    var imdSpecial3 = UploadImageResult("","")
    var imdSpecial4 = UploadImageResult("","")
    var imdSpecial5 = UploadImageResult("","")
}
