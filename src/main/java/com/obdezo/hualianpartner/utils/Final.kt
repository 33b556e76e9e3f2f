/*
 * Holds app-wide constants in a companion object: string keys, string and numeric type codes, two
 * document file names, and getters that return fixed Chinese option lists. The only state is the
 * two var keys and the URL, which is read once when the companion is initialized. Every getter
 * builds a new ArrayList on each call, so a caller may add to or reorder its copy without
 * affecting later callers.
 */
package com.obdezo.hualianpartner.utils

class Final {

    companion object {
        /**
         * Declared var rather than const val, so unlike the keys below these two are ordinary
         * static properties that any code can reassign at runtime, changing the key every later
         * reader sees.
         */
        var MANAGE_INFORMATIONCACHE = "manageInfomationCache"
        var QUALIFICAION_CACHE = "qualificationCache"
        const val USER_NAME = "user_name"
        const val USER_ID = "user_id"
        const val QINIU_URL = "QiniuUrl"
        const val LEGAL = "legal"
        const val LOGIN_TEL = "tel"
        const val CITY_INFO = "cityInfo"
        const val IS_AUTH = "isAuth"
        const val YUNTOKEN = "YUNTOKEN"
        const val YUNTOKEN_TIME = "YUNTOKEN_TIME"
        const val ACCOUNT_TYPE = "accountType"
        const val RATE = "loginRate"
        const val AGENT_NAME = "agentName"
        const val WEB_TYPE = "WEB_TYPE"
        const val IS_AGREEMENT = "isAgreement"
        const val USER_AGREEMENT = "I"
        const val CUSTOMER_SERVICE = "G"
        const val SERVICE_PHONE = "servicePhone"
        const val AGREEMENT = "H"
        const val WEB_TYPEA = "A"
        const val WEB_TYPEB = "B"
        const val WEB_TYPEC = "C"
        const val WEB_TYPED = "D"
        const val WEB_TYPEE = "F"
        const val WEB_TLPAY_PROTOCOL = "00"
        /**
         * The incoming-type codes use two numberings that disagree. Here and in INCOMING_TYPE_*
         * company is 1, individual 2 and small 3, while the NL_ set below uses small 1, company 2
         * and individual 4. A stored 1 therefore means company under one scheme and small under
         * the other, so read it with the matching set.
         */
        const val DC_INCOMING_TYPE_COMPANY = 1
        const val DC_INCOMING_TYPE_INDIVIDUAL = 2
        const val DC_INCOMING_TYPE_SMALL = 3
        const val DC_EMEAIL = "dc_email"
        const val DC_SERVICE_PHONE = "dc_servicePhone"
        const val DC_LEGAL = "dc_legal"
        const val DC_BASICINFO_CACHE = "dc_basicinfo_cache"
        const val DC_ALISIGN_CACHE = "dc_alisign_cache"
        const val DC_INCOMING_TYPE = "dc_incomeing_type"

        const val ACCOUNT_TYPE_OPERATE_CENTER = 0
        const val ACCOUNT_TYPE_AGENT = 1
        const val NL_INCOMING_TYPE_SMALL = 1
        const val NL_INCOMING_TYPE_COMPANY = 2
        const val NL_INCOMING_TYPE_INDIVIDUAL = 4
        const val NL_LEGAL = "nl_legal"
        const val NL_SERVICE_PHONE = "nl_servicePhone"
        const val NL_MANAGE_INFORMATIONCACHE = "nl_manageInfomationCache"
        const val NL_QUALIFICATION = "nl_qualificationCache"
        const val NL_INCOMING_TYPE = "nl_incomeing_type"
        const val INCOMING_TYPE = "incomeing_type"
        const val INCOMING_TYPE_SMALL = 3
        const val INCOMING_TYPE_COMPANY = 1
        const val INCOMING_TYPE_INDIVIDUAL = 2
        const val PROTOCOL_NAME = "经营权、使用权转让转租及结算账户授权委托情况说明书（通联进件）.docx"
        const val NL_PROTOCOL_NAME = "非法人授权委托书（须盖章或手印，结算卡为非法人须提供）.docx"

        /**
         * Account-type choices differ by merchant kind. The company and small lists are subsets of
         * the individual list, which has all three entries, and getNlIndAccountType drops the
         * first of those three.
         */
        fun getCompanyAccountType(): MutableList<String> {
            return arrayListOf("对公账户", "对私法人")
        }
        fun getNlIndAccountType():MutableList<String>{
            return arrayListOf("对私法人", "对私非法人")
        }

        fun getIndividualAccountType(): MutableList<String> {
            return arrayListOf("对公账户", "对私法人", "对私非法人")
        }
        fun getSmallAccountType(): MutableList<String> {
            return arrayListOf("对私法人")
        }

        /**
         * The certificate types are in the same order as getlegalIdTypeTypeMessage, so a position
         * in one list names the same document in the other.
         */
        fun getSettlementCertificatesType(): MutableList<String> {
            return arrayListOf("身份证", "港澳通行证", "台湾通行证")
        }

        fun getCardType(): MutableList<String> {
            return arrayListOf("借记卡", "存折")
        }

        fun getTimeType(): MutableList<String> {
            return arrayListOf("长期有效", "非长期有效")
        }

        fun getSexList(): MutableList<String> {
            return arrayListOf("男", "女")
        }

        fun getthrcertflagMessage(): MutableList<String> {
            return arrayListOf("是", "否")
        }

        fun getlegalIdTypeTypeMessage(): MutableList<String> {
            return arrayListOf("中国大陆居民-身份证", "中国港澳居民-港澳通行证", "中国台湾居民-台湾通行证")
        }

        fun getManagementLotMessage(): MutableList<String> {
            return arrayListOf("商业区", "工业区", "住宅区")
        }

        fun getManagementAreaMessage(): MutableList<String> {
            return arrayListOf("城区", "郊区", "边远地区")
        }

        fun getStaffMessage(): MutableList<String> {
            return arrayListOf("员工数量<10", "10<员工数量<20", "20<员工数量<50", "50<员工数量<100", "员工数量>100")
        }

        fun getRegisterCapitalMessage(): MutableList<String> {
            return arrayListOf("注册资本<10万元", "10万元<注册资本<20万元", "20万元<注册资本<50万元", "50万元<注册资本<100万元", "注册资本>100万元")
        }
        fun getDcBankType():MutableList<String>{
            return arrayListOf("对公银行账户", "经营者个人银行卡")

        }
        /**
         * The trailing slash is part of the value. A path that also starts with a slash gives a
         * double slash when concatenated. The system property partner.api.url points the app at
         * another server (the partner API stand-in in tests and the start).
         */
        val URL_PATH = System.getProperty("partner.api.url", "https://partner.example/api/")
    }
}
