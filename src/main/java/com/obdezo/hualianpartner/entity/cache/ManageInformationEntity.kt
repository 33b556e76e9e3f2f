/*
 * Holds a merchant's business details as mutable String properties. Each one starts as an empty
 * string, so a new instance carries no nulls. Because the class implements Serializable, the whole
 * object can be written and read back through Java serialization.
 */
package com.obdezo.hualianpartner.entity.cache

import java.io.Serializable

class ManageInformationEntity : Serializable {

    //01 企业个人
    var compropertyStr: String = ""
    var comproperty: String = ""
    //企业名称
    var merchantName: String = ""
    //商户简称
    var shortNameStr: String = ""
    //注册省
    var province: String = ""
    var provinceNameStr: String = ""
    //注册市
    var city: String = ""
    //注册区
    var countyCode: String = ""
    var countyStr: String = ""
    /**
     * This sits among the district fields, yet its Str suffix pairs it with city above.
     */
    var cityNameStr: String = ""
    //客户服务电话
    var servicePhone: String = ""
    //业务类型
    var mccId: String = ""
    var mccName: String = ""
    //注册资金
    var registerFundStr: String = ""
    var registerFund: String = ""
    //员工数
    var staffTotalStr: String = ""
    var staffTotal: String = ""
    //经营年限
    var operateLimitStr: String = ""
    var operateLimit: String = ""
    //是否实体检查
    var inspectStr: String = ""
    var inspect: String = ""
    //经营地址
    var address: String = ""
    //主营业务
    var busDetail: String = ""

}
