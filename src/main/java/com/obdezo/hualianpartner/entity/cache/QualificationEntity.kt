/*
 * Gathers a merchant's qualification data in one mutable object: legal-person identity, licence,
 * settlement and corporate accounts, tax and organisation codes, and uploaded images. Text fields
 * start as empty strings and image fields as UploadImageResult("", ""), so nothing is null and
 * callers test for emptiness instead. It implements Serializable with no serialVersionUID, so
 * changing the field set changes the computed identifier and older serialized copies no longer
 * read back.
 */
package com.obdezo.hualianpartner.entity.cache

import com.obdezo.hualianpartner.entity.UploadImageResult

import java.io.Serializable

class QualificationEntity:Serializable {
    var legalidtypeStr = ""
    var legalidtype = ""
    var thrcertflagStr = ""
    var thrcertflag = ""
    var legal = ""
    var legalIdNo = ""
    var legalIdExpire = ""
    /**
     * Java serialization writes each of these image objects too, so UploadImageResult must itself
     * be Serializable or writing fails with NotSerializableException.
     */
    var legalidPicFront = UploadImageResult("", "")
    var legalidPicBack = UploadImageResult("", "")
    var legalSex = ""
    var legalOccupation = ""
    var legalPersonAddr = ""
    var corpbusPic = UploadImageResult("", "")
    var creditCode = ""
    var merchantName = ""
    var address = ""
    var creditCodeExpire = ""
    var acctType = ""
    var acctTypeStr = ""
    var acctName = ""
    var acctId = ""
    var acctTp = "" // 账户属性
    var accTpStr = ""
    // 对公账户信息
    var bankName = ""
    var bankCode = ""
    var bankAddr = ""
    var cnapsName = ""
    var cnapsNo = ""
    var pubacctInfo = ""//对公信息
    // 个人账户影像信息
    var accountOpenLicensePic =
        UploadImageResult("", "") // 开户许可证
    var legalPic = UploadImageResult("", "") // 法人和结算人身份证反面之间最上面的照片
    var storePic = UploadImageResult("", "") // 门头照片
    var storeInnerPic = UploadImageResult("", "") // 收银台照片
    var bizplacePic = UploadImageResult("", "") // 营业场所照片
    var settIdNo = ""// 结算人信息：结算人身份证号
    var settIdFront = UploadImageResult("", "")// 结算人信息：结算人身份证正面
    var settIdBack = UploadImageResult("", "")// 结算人信息：结算人身份证反面
    // 对公银行账户影像
    var legalBankCardPic = UploadImageResult("", "") // 对公账户信息:法人银行卡照片（可参考个人信用卡内页，加法人姓名及日期进行拍照）
    var settBankCardPic = UploadImageResult("", "") // 对公账户信息:对公结算人银行卡照片（可参考个人信用卡内页，加结算人姓名、银行卡后4位及日期进行拍照
    // 行业资质
    var farmOutAgreement = UploadImageResult("", "") // 劳务外包协议
    var stteIdType = ""// 税务登记类型
    var stteIdTypeStr = ""
    //非小微商户-三证合一字段
    var organPic = UploadImageResult("", "")// 组织结构代码证
    var organCode = ""// 组织机构代码
    var organExpire = "" // 组织机构代码证有效期
    //非小微商户-三证分离字段
    // 对公账户信息
    var cacctName = ""// 对公账户信息：账户名称
    /**
     * These c-prefixed fields form a second account record next to the unprefixed acct and bank
     * fields; nothing here copies between the two sets.
     */
    var cacctId = ""// 对公账户信息：账户号码
    var caccTpStr = ""
    var cbankName = ""// 对公账户信息：开户银行
    var cbankCode = ""// 对公账户信息：开户银行编码
    var cbankAddr = ""// 对公账户信息:开户银行地址
    var ccnapsName = ""// 对公账户信息：支行名称
    var ccnapsNo = ""// 对公账户信息：支行编码
    var cacctTp = "" // 账户属性
    var taxregcode = ""// 税务登记号
    var taxcodeexpire = ""// 税务登记号证件有效期
    var taxcodepic = UploadImageResult("", "")// 税务登记号证件照
    //企业影像信息
    var peasonHeadPic = UploadImageResult("", "")
}
