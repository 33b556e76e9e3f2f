package com.obdezo.hualianpartner.entity.cache

import com.obdezo.hualianpartner.entity.UploadImageResult
import java.io.Serializable

/**
 * @ClassName: DcAliSignEntity
 * @Description: 大商户-支付宝签约信息
 */
class DcAliSignEntity : Serializable {

    //可选，支付宝PID
    var alipayAccount: String = ""

    //费率
    var rate: String = ""

    //可选，营业场所照片
    var businesspictureurl = UploadImageResult("", "")

    //从执照上获取的  营业执照编号
    var busLicNo: String = ""

    //营业执照到期时间
    var busExpDt: String = ""

    //营业执照到期时间 类型（01：长期  02：固定期限）
    var busExpType: String = ""

    //经营品牌
    var trade: String = ""

    //经营品类名称
    var mccTypNm: String = ""

    //经营品类编码
    var mccNm: String = ""

    //经营品类name
    var mccNumStr: String = ""

    //可选，行业特殊资质
    var special = UploadImageResult("", "")

}
