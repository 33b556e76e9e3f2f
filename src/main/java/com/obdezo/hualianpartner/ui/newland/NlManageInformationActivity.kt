/*
 * Collects a merchant's basic onboarding details (subject type, short name, an optional full name
 * and detailed address, region, and industry with MCC) into one NlManageInformationEntity.
 * initView reads the stored subject type and any cached JSON from SPUtils, fills the form, then
 * wires the listeners. Tapping region or industry shows a loading dialog and calls the presenter,
 * and its success callbacks open pickers that write codes and labels into the entity. Every change
 * reruns nextViewDrawLisenter, which enables Next only when the fields that type needs are filled.
 * Next saves the entity as JSON and opens NlQualificationActivity.
 */
package com.obdezo.hualianpartner.ui.newland

import android.content.Intent
import android.view.View

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.google.gson.Gson
import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianpartner.BaseMVPActivity
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.contract.NlManageInformationContract
import com.obdezo.hualianpartner.entity.NewAddressEntity
import com.obdezo.hualianpartner.entity.NlTradeEntity
import com.obdezo.hualianpartner.entity.cache.NlManageInformationEntity
import com.obdezo.hualianpartner.presenter.NlManageInformationPresenter
import com.obdezo.hualianpartner.ui.HelpCenterActivity
import com.obdezo.hualianpartner.utils.AddressUtils
import com.obdezo.hualianpartner.utils.Final
import com.obdezo.hualianpartner.utils.MaterialDialogUtils
import com.obdezo.hualianpartner.utils.SPUtils
import com.obdezo.hualianpartner.utils.clickDelay
import kotlinx.android.synthetic.main.activity_nl_manage_information.*

/**
 * @info  管理进件信息
 */
class NlManageInformationActivity : BaseMVPActivity<NlManageInformationContract.mView>(), NlManageInformationContract.mView {
    // Closes the loading dialog and shows a two-level industry picker. The listener rebuilds name
    // and code lists from the same message, so options1 and options2 index both in picker order.
    // For example, picking row 2 and then row 1 stores getTradeCode(message)[2] and
    // getTradeCode1(message)[2][1].
    override fun getTradeSuccess(message: List<NlTradeEntity>) {
        dismissDialog()
        val tradeOptions = OptionsPickerBuilder(this@NlManageInformationActivity, OnOptionsSelectListener { options1, options2, options3, v ->
            if (this.managerEntity.supMccNmStr.length > 0 && this.managerEntity.mccTypNmStr.length > 0) {
                // Compares the new pick with the stored labels before the lines below overwrite
                // them. The chosen MCC is cleared when the top-level or the second-level name
                // differs from the stored one.
                if (this.managerEntity.supMccNmStr != getTrade(message)[options1] || this.managerEntity.mccTypNmStr != getTrade1(message)[options1][options2]) {
                    this.managerEntity.mccNm = ""
                    this.managerEntity.mccNumStr = ""
                    viewMccNm.setTvRight("请选择")
                }
            }
            // Codes and labels are kept in parallel. The codes feed tradeFlag1 in
            // nextViewDrawLisenter, while the labels fill viewTrade and are compared on the next
            // pick.
            this.managerEntity.supMccNm = getTradeCode(message)[options1]
            this.managerEntity.supMccNmStr = getTrade(message)[options1]
            this.managerEntity.mccTypNm = getTradeCode1(message)[options1][options2]
            this.managerEntity.mccTypNmStr = getTrade1(message)[options1][options2]
            viewTrade.setTvRight("${this.managerEntity.supMccNmStr}-${this.managerEntity.mccTypNmStr}")
            // Rechecks the Next button, since the MCC may have just been cleared above.
            nextViewDrawLisenter()
        }

        )
                .setTitleText("所属行业")

                .build<String>()
        // The picker gets names only, and codes are looked up by index in the listener. The third
        // option index is ignored.
        tradeOptions.setPicker(getTrade(message), getTrade1(message))//二级选择器
        tradeOptions.show()

    }

    // The server's errorMsg is not shown; a fixed hint is shown instead.
    override fun getTradeFail(errorMsg: String) {
        dismissDialog()
        MaterialDialogUtils.showHint(this@NlManageInformationActivity, "获取所属行业数据失败，请稍后再试", null, null, null, "确定")
    }

    // Closes the loading dialog and shows a three-level province, city and district picker.
    override fun getAddressSuccess(message: List<NewAddressEntity>) {
        dismissDialog()
        val areaOptions = OptionsPickerBuilder(this@NlManageInformationActivity, OnOptionsSelectListener { options1, options2, options3, v ->
            this.managerEntity.provNm = AddressUtils.getProvinceCodes(message)[options1]
            this.managerEntity.provNmStr = AddressUtils.getProvinces(message)[options1]
            // When the chosen province has no city entry, the index lookup throws. The province
            // code then stands in for the city code and the label stays empty, so cityNm is still
            // non-empty for provNmFlag.
            try {
                this.managerEntity.cityNm = AddressUtils.getCityCodes(message)[options1][options2]
                this.managerEntity.cityNmStr = AddressUtils.getCitys(message)[options1][options2]
            } catch (e: Exception) {
                this.managerEntity.cityNm = AddressUtils.getProvinceCodes(message)[options1]
                this.managerEntity.cityNmStr = ""
            }
            // The district falls back first to the city code and then to the province code, always
            // with an empty label. This keeps areaNm non-empty whichever levels exist.
            try {
                this.managerEntity.areaNm = AddressUtils.getAreaCodes(message)[options1][options2][options3]
                this.managerEntity.areaNumStr = AddressUtils.getArea(message)[options1][options2][options3]
            } catch (e: Exception) {
                try {
                    this.managerEntity.areaNm = AddressUtils.getCityCodes(message)[options1][options2]
                    this.managerEntity.areaNumStr = ""
                } catch (e: Exception) {
                    this.managerEntity.areaNm = AddressUtils.getProvinceCodes(message)[options1]
                    this.managerEntity.areaNumStr = ""
                }
            }
            // The label shape follows which labels are empty: "Prov", "Prov-City" or
            // "Prov-City-Area". For example, a province with no cities shows just the province
            // name.
            if (this.managerEntity.cityNmStr.isEmpty()) {
                viewMerchantAddress.setTvRight(this.managerEntity.provNmStr)
            } else if (this.managerEntity.cityNmStr.length > 0 && this.managerEntity.areaNumStr.isEmpty()) {
                viewMerchantAddress.setTvRight("${this.managerEntity.provNmStr}-${this.managerEntity.cityNmStr}")
            } else {
                viewMerchantAddress.setTvRight("${this.managerEntity.provNmStr}-${this.managerEntity.cityNmStr}-${this.managerEntity.areaNumStr}")
            }
            nextViewDrawLisenter()
        }

        )
                .setTitleText("请选择所在地区")
                .setSelectOptions(0, 0, 0) //默认选中第一项
                .isRestoreItem(true)
                .build<String>()
        areaOptions.setPicker(AddressUtils.getProvinces(message), AddressUtils.getCitys(message), AddressUtils.getArea(message))//三级选择器
        areaOptions.show()
    }

    // As with the industry call, the passed message is not shown.
    override fun getAddressFail(string: String) {
        dismissDialog()
        MaterialDialogUtils.showHint(this@NlManageInformationActivity, "获取省市数据失败，请稍后再试", null, null, null, "确定")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_nl_manage_information
    }

    // Sets mPresenter, which the region and industry click listeners in setLisenter call.
    override fun getPresenter(): BasePrensenter<NlManageInformationContract.mView> {
        this.mPresenter = NlManageInformationPresenter(this)
        return this.mPresenter
    }

    private lateinit var mPresenter: NlManageInformationPresenter
    override fun isShowTip(): Boolean = false

    // Current form state. initView replaces it with the cached entity when the cache carries a
    // type label.
    private var managerEntity = NlManageInformationEntity()//进件实体
    //查询进件类型管理进件缓存
    private var managerCacheEntity = NlManageInformationEntity()
    // Sets the title and incomType from the stored type, which defaults to the individual-business
    // type. If the cache has a type label, the cached values are then restored. Listeners are
    // attached last, after the views hold their restored text.
    override fun initView() {
        ivTitleRight.visibility = View.VISIBLE
        ivTitleRight.setImageResource(R.mipmap.app_title_help)
        //缓存进件类型
        val inComeType = SPUtils.getInt("nl_incomeing_type", Final.NL_INCOMING_TYPE_INDIVIDUAL)
        // An empty string means nothing is cached, so managerCacheEntity stays a fresh entity with
        // an empty incomTypeStr.
        val manageCache = SPUtils.getString("nl_manageInfomationCache")
        if (manageCache.isNotEmpty()) {
            this.managerCacheEntity = Gson().fromJson<NlManageInformationEntity>(manageCache, NlManageInformationEntity::class.java)
        }
        //进件类型 1-个人，2-公司，4-个体工商户
        when (inComeType) {
            // Only the personal type shows the detailed address and merchant name.
            // nextViewDrawLisenter requires those two fields only for incomType "1".
            Final.NL_INCOMING_TYPE_SMALL -> {//1-个人
                tvTitle.setText("个人进件")
                managerEntity.incomTypeStr = "个人"
                managerEntity.incomType = "1"

                viewSubjectType.setTvRight("个人")
                //是否显示详细地址和商户名称

                viewDetailAddress.visibility = View.VISIBLE
                viewMerchantName.visibility = View.VISIBLE
            }
            Final.NL_INCOMING_TYPE_COMPANY -> {//2-公司
                tvTitle.setText("企业进件")

                viewSubjectType.setTvRight("企业")
                managerEntity.incomTypeStr = "企业"
                managerEntity.incomType = "2"
                viewDetailAddress.visibility = View.GONE
                viewMerchantName.visibility = View.GONE
            }
            Final.NL_INCOMING_TYPE_INDIVIDUAL -> {//个体工商户
                tvTitle.setText("个体工商户进件")

                managerEntity.incomTypeStr = "个体工商户"
                managerEntity.incomType = "4"
                viewSubjectType.setTvRight("个体工商户")
                viewDetailAddress.visibility = View.GONE
                viewMerchantName.visibility = View.GONE
            }
        }

        //获取缓存的进件信息
        if (managerCacheEntity.incomTypeStr.length > 0) {
            // The cached entity becomes managerEntity, so its incomType and incomTypeStr override
            // the defaults set above. Field visibility still follows the type read from SPUtils.
            viewSubjectType.setTvRight(managerCacheEntity.incomTypeStr)
            managerEntity = managerCacheEntity
            when (inComeType) {
                Final.NL_INCOMING_TYPE_SMALL -> {//1-个人
                    viewDetailAddress.visibility = View.VISIBLE
                    viewMerchantName.visibility = View.VISIBLE
                    viewMerchantName.setEditText(managerCacheEntity.mercNm)
                }
                Final.NL_INCOMING_TYPE_COMPANY -> {//2-公司

                    viewDetailAddress.visibility = View.GONE
                    viewMerchantName.visibility = View.GONE
                }
                Final.NL_INCOMING_TYPE_INDIVIDUAL -> {//4-个体工商户

                    viewDetailAddress.visibility = View.GONE
                    viewMerchantName.visibility = View.GONE
                }
            }
            viewMerchantshortName.setEditText(managerCacheEntity.scanStoeCnm)
            if (managerEntity.cityNmStr.isEmpty()) {
                viewMerchantAddress.setTvRight(managerEntity.provNmStr)
            } else if (managerEntity.cityNmStr.length > 0 && managerEntity.areaNumStr.isEmpty()) {
                viewMerchantAddress.setTvRight("${managerEntity.provNmStr}-${managerEntity.cityNmStr}")
            } else {
                viewMerchantAddress.setTvRight("${managerEntity.provNmStr}-${managerEntity.cityNmStr}-${managerEntity.areaNumStr}")
            }

            viewDetailAddress.setEditText(managerCacheEntity.storeAdds)
            viewTrade.setTvRight("${managerCacheEntity.supMccNmStr}-${managerCacheEntity.mccTypNmStr}")
            viewMccNm.setTvRight(managerCacheEntity.mccNumStr)
            // Rechecks the button so a fully cached form opens with Next already enabled.
            nextViewDrawLisenter()
        }
        setLisenter()
    }

    /**
     * 设置点击事件
     */
    fun setLisenter() {
        // The left button, "放弃", clears this screen's cache and the qualification cache before
        // finishing. A later visit then starts empty.
        ivBack.setOnClickListener { MaterialDialogUtils.showHint(this@NlManageInformationActivity, "确定要放弃进件吗？", null, "放弃", null, "继续进件", object : MaterialDialogUtils.onLeftClickLisenter {
            override fun onLeftClick() {
                SPUtils.saveString("nl_manageInfomationCache", "")
                SPUtils.saveString("nl_qualificationCache", "")
                finish()
            }

        }) }
        //帮助页
        ivTitleRight.setOnClickListener {
            startActivity(Intent(this@NlManageInformationActivity, HelpCenterActivity::class.java))
        }
        // Saves the entity before opening the next step, so initView can restore it on a later
        // visit.
        btMInformationNext.clickDelay {
            SPUtils.saveString("nl_manageInfomationCache", Gson().toJson(managerEntity))
            startActivity(Intent(this@NlManageInformationActivity, NlQualificationActivity::class.java))
        }
        // Any text change reruns the completeness check.
        viewMerchantshortName.setEditTextChangeLisenter { nextViewDrawLisenter() }
        viewMerchantName.setEditTextChangeLisenter { nextViewDrawLisenter() }
        viewDetailAddress.setEditTextChangeLisenter { nextViewDrawLisenter() }

        viewMerchantAddress.setOnClickLisenter {
            showDialog("加载中...")
            mPresenter.getAddress()
        }
        viewTrade.setOnClickLisenter {
            showDialog("加载中...")
            // Both arguments are empty strings; the response goes to getTradeSuccess or
            // getTradeFail.
            mPresenter.getTrade("","")
        }
        viewMccNm.setOnClickLisenter {
            // The MCC list is keyed by the second-level code, so it is blocked until an industry
            // label exists. The current mccTypNm is sent as "code".
            if (managerEntity.supMccNmStr.length > 0) {
                val intent = Intent(this@NlManageInformationActivity, NlSelectTradeActivity::class.java)
                intent.putExtra("code", managerEntity.mccTypNm)
                startActivityForResult(intent, TRADE_MCC)
            } else {
                MaterialDialogUtils.showHint(this@NlManageInformationActivity, "请先选择所属行业", null, null, null, "确定")
            }
        }

    }

    /**
     *
     * 是否激活下一步按钮
     */
    private fun nextViewDrawLisenter() {
        // Works out per-type flags from the entity and the edit texts. Text fields are copied into
        // managerEntity only in a branch that enables the button, so they lag until the form is
        // complete. For example, a company form with everything set except mccNm falls to the else
        // branch and disables Next.
        val tradeFlag = managerEntity.incomType.length > 0//是否选择了商户类型
        val mercNmFlag = viewMerchantName.getEditTextMessage().length > 0//商户名称
        val scanStoeCnm = viewMerchantshortName.getEditTextMessage().length > 0//商户简称
        //地址
        val provNmFlag = managerEntity.provNm.length > 0 && managerEntity.cityNm.length > 0 && managerEntity.areaNm.length > 0
        // Spaces are stripped, so an address of only spaces counts as empty.
        val storeAdds = viewDetailAddress.getEditTextMessage().replace(" ", "").length > 0
        //行业
        val tradeFlag1 = managerEntity.supMccNm.length > 0 && managerEntity.mccTypNm.length > 0


        // The personal type also needs the merchant name and detailed address, which the other two
        // types skip.
        if (managerEntity.incomType == "1" && provNmFlag && scanStoeCnm && mercNmFlag && tradeFlag && storeAdds && tradeFlag1 && managerEntity.mccNm.length > 0) {//个人信息下一步
            managerEntity.mercNm = viewMerchantName.getEditTextMessage()//商户名称
            managerEntity.scanStoeCnm = viewMerchantshortName.getEditTextMessage()//商户简称
            // Every enabling branch writes this fixed mailbox value.
            managerEntity.mailbox = "merchant@mail.example" //邮箱
            managerEntity.storeAdds = viewDetailAddress.getEditTextMessage()//详细地址

            //配置下一步可点击按钮
            btMInformationNext.isClickable = true
            btMInformationNext.isEnabled = true
            btMInformationNext.setBackgroundResource(R.drawable.shape_blue_5)
        } else if (managerEntity.incomType == "2" && provNmFlag && scanStoeCnm && tradeFlag && tradeFlag1 && managerEntity.mccNm.length > 0) {//企业信息下一步

            // Company and individual-business forms copy only the short name from the views.
            managerEntity.scanStoeCnm = viewMerchantshortName.getEditTextMessage()//商户简称
            managerEntity.mailbox = "merchant@mail.example" //邮箱

            //配置下一步可点击按钮
            btMInformationNext.isClickable = true
            btMInformationNext.isEnabled = true
            btMInformationNext.setBackgroundResource(R.drawable.shape_blue_5)
        } else if (managerEntity.incomType == "4" && provNmFlag && scanStoeCnm && tradeFlag && tradeFlag1 && managerEntity.mccNm.length > 0) {//个体工商户
            managerEntity.scanStoeCnm = viewMerchantshortName.getEditTextMessage()//商户简称
            managerEntity.mailbox = "merchant@mail.example" //邮箱
            //配置下一步可点击按钮
            btMInformationNext.isClickable = true
            btMInformationNext.isEnabled = true
            btMInformationNext.setBackgroundResource(R.drawable.shape_blue_5)
        } else {
            //配置下一步不可点击按钮
            btMInformationNext.isClickable = false
            btMInformationNext.isEnabled = false
            btMInformationNext.setBackgroundResource(R.drawable.shape_gray_5)
        }
    }

    // Request code that links the MCC picker launch with the result handled below.
    private val TRADE_MCC = 11
    // Only an OK result for TRADE_MCC is used. The "mccId" and "mccName" extras are expected; the
    // !! calls throw if either is missing.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == TRADE_MCC && resultCode == RESULT_OK) {
            val tradeName = data?.extras?.getString("mccName")
            managerEntity.mccNm = data?.extras?.getString("mccId")!!
            managerEntity.mccNumStr = tradeName!!
            viewMccNm.setTvRight(tradeName)
            nextViewDrawLisenter()
        }
    }

    // Left empty, so the system back key does nothing. Leaving goes through the ivBack dialog or
    // the Next flow.
    override fun onBackPressed() {}
    //获取所属行业
    private fun getTrade(message: List<NlTradeEntity>): List<String> {
        // Top-level names, in message order, for the picker's first column.
        val list = ArrayList<String>()
        for (x in 0 until message.size) {
            list.add(message[x].name)
        }
        return list
    }

    //获取所属行业code
    private fun getTradeCode(message: List<NlTradeEntity>): List<String> {
        // Top-level codes, in the same order as getTrade, so one index selects a matching name and
        // code.
        val list = ArrayList<String>()
        for (x in 0 until message.size) {
            list.add(message[x].code)
        }
        return list
    }

    //获取mcc父级下子集的name
    private fun getTrade1(message: List<NlTradeEntity>): java.util.ArrayList<List<String>> {
        // Builds one inner list per top-level entry, even when its subList is empty. This keeps
        // the outer index aligned with getTrade.
        val pStringNextList = java.util.ArrayList<List<String>>()
        for (i in 0 until message.size) {
            val cStringList = java.util.ArrayList<String>()
            for (c in 0 until message[i].subList.size) {
                cStringList.add(message[i].subList[c].name)
            }
            pStringNextList.add(cStringList)
        }
        return pStringNextList
    }

    //获取mcc父级i下子集的code
    private fun getTradeCode1(message: List<NlTradeEntity>): java.util.ArrayList<List<String>> {
        // Same shape as getTrade1 but holding codes, so [options1][options2] matches the picked
        // second-level name.
        val pStringNextList = java.util.ArrayList<List<String>>()
        for (i in 0 until message.size) {
            val cStringList = java.util.ArrayList<String>()
            for (c in 0 until message[i].subList.size) {
                cStringList.add(message[i].subList[c].code)
            }
            pStringNextList.add(cStringList)
        }
        return pStringNextList
    }
}
