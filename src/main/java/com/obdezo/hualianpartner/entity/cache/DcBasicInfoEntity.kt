package com.obdezo.hualianpartner.entity.cache

import com.obdezo.hualianpartner.entity.UploadImageResult
import java.io.Serializable

/**
 * @ClassName: DcBasicInfoEntity
 * @Description: 大商户-基础信息实体
 */
class DcBasicInfoEntity : Serializable {
    //商户法定名称

    var fullname: String = ""

    //商户别名
    var alias: String = ""

    //区域名称
    var area: String = ""

    //区域编码
    var areaCode: String = ""

    //经营详细地址
    var stoeAdds: String = ""

    //合作机构
    var partnerId: String = ""

    //合作机构
    var partnerName: String = ""

    //可选，门店正面照或内容照片
    var storePic = UploadImageResult("", "")

    //可选，门店内景照片
    var storeInPic = UploadImageResult("", "")
}
