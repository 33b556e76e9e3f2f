/*
 * Holds a second, separately named set of merchant business details as mutable Serializable String
 * properties. All of them start empty. Most items pair a plain field with a Str-suffixed one.
 */
package com.obdezo.hualianpartner.entity.cache

import java.io.Serializable

class NlManageInformationEntity: Serializable {

    //01 企业个人
    var incomTypeStr: String = ""
    var incomType: String = ""
    //企业名称
    var mercNm: String = ""
    //商户简称
    var scanStoeCnm: String = ""
    //注册省
    var provNm: String = ""
    var provNmStr: String = ""
    //注册市
    var cityNm: String = ""
    var cityNmStr: String = ""
    //注册区
    var areaNm: String = ""
    /**
     * This is paired with areaNm even though its name reads Num, not Nm.
     */
    var areaNumStr: String = ""
    //商户详细地址
    var storeAdds: String = ""
    //客户服务邮箱
    var mailbox: String = ""
    //大类mcc
    var supMccNm: String = ""
    var supMccNmStr: String = ""
    //业务类型
    var mccTypNm: String = ""
    var mccTypNmStr: String = ""
    //业务类型
    var mccNm: String = ""
    var mccNumStr: String = ""

}
