/*
 * Collects a merchant's basic business details for an onboarding flow, then saves them before
 * opening the qualification screen. initView reads the onboarding type and any cached JSON draft
 * from SPUtils, fills the form and wires the listeners. Every text edit, picker choice, address
 * result and trade result calls nextViewDrawLisenter, which re-checks the required fields, copies
 * text into managerEntity, and enables or greys out the next button. The address picker is fed by
 * the presenter's getAddress callbacks, and the trade comes back as a SelectTradeActivity result.
 * Pressing next stores managerEntity as JSON so a later visit can restore it; abandoning through
 * the back icon clears that draft.
 */
package com.obdezo.hualianpartner.ui

import android.content.Intent
import android.view.View

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.google.gson.Gson
import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianpartner.BaseMVPActivity
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.contract.ManageInformationContract
import com.obdezo.hualianpartner.entity.NewAddressEntity
import com.obdezo.hualianpartner.entity.cache.ManageInformationEntity
import com.obdezo.hualianpartner.presenter.ManageInformationPresenter
import com.obdezo.hualianpartner.utils.AddressUtils
import com.obdezo.hualianpartner.utils.AppUtil
import com.obdezo.hualianpartner.utils.Final
import com.obdezo.hualianpartner.utils.MaterialDialogUtils
import com.obdezo.hualianpartner.utils.SPUtils
import com.obdezo.hualianpartner.utils.clickDelay
import kotlinx.android.synthetic.main.activity_manage_information.*

class ManageInformationActivity:BaseMVPActivity<ManageInformationContract.mView>() ,ManageInformationContract.mView  {

    // Lateinit and assigned only in getPresenter, so the address click handler depends on
    // getPresenter having run first.
    private lateinit var mPresenter: ManageInformationPresenter
     // Onboarding type read in initView from the "incomeing_type" key, defaulting to 0, and
     // compared with the Final type constants there and in the next-button handler.
     private var  type=0
    // Working record that the pickers, the trade result and the copied text fields write into, and
    // that is serialized to the cache on next. It is replaced wholesale by the cached draft when
    // one is restored.
    var managerEntity = ManageInformationEntity()

    // Stays a fresh empty entity when no draft is cached, so its compropertyStr is empty and the
    // restore block in initView is skipped.
    private var managerCacheEntity = ManageInformationEntity()



    // Request code matched in onActivityResult to recognise the result from SelectTradeActivity.
    private val TRADE_MCC = 11  //选择行业的请求码

    // Reached after the address row's click handler has shown a loading dialog and called
    // getAddress. The handler dismisses that dialog and opens a three-level province, city and
    // area picker over the returned list.
    override fun getAddressSuccess(message:List<NewAddressEntity>) {
        dismissDialog()
        val pvOptions = OptionsPickerBuilder(this,OnOptionsSelectListener { options1, option2, options3, v->
            //返回的分别是三个级别的选中位置
            managerEntity.provinceNameStr = AddressUtils.getProvinces(message)[options1]
            managerEntity.province = AddressUtils.getProvinceCodes(message)[options1]
            // A province may have no city entry at option2, so indexing fails. In that case the
            // province code stands in as the city code and cityNameStr is "", so the label shows
            // only the province name.
            try {
                managerEntity.city = AddressUtils.getCityCodes(message)[options1][option2]
                managerEntity.cityNameStr = AddressUtils.getCitys(message)[options1][option2]
            }catch ( e:Exception){
                managerEntity.city = AddressUtils.getProvinceCodes(message)[options1]
                managerEntity.cityNameStr = ""
            }
            // The county falls back first to the city code, then to the province code, each time
            // with an empty name. countyCode therefore always receives some code.
            try {
                managerEntity.countyCode = AddressUtils.getAreaCodes(message)[options1][option2][options3]
                managerEntity.countyStr = AddressUtils.getArea(message)[options1][option2][options3]
            }catch ( e:Exception){
                try {
                    managerEntity.countyCode = AddressUtils.getCityCodes(message)[options1][option2]
                    managerEntity.countyStr = ""
                }catch (e:Exception){
                    managerEntity.countyCode = AddressUtils.getProvinceCodes(message)[options1]
                    managerEntity.countyStr = ""
                }

            }
            // Label rule: province alone when there is no city, "province-city" when there is no
            // county, otherwise all three names joined with "-". initView repeats the same rule
            // for a restored draft.
            if (managerEntity.cityNameStr.isEmpty()){
                viewMerchantAddress.setTvRight(managerEntity.provinceNameStr.toString())
            }else if (managerEntity.cityNameStr.isNotEmpty()&&managerEntity.countyStr.isEmpty()){
                viewMerchantAddress.setTvRight(managerEntity.provinceNameStr + "-"+managerEntity.cityNameStr )
            }else{
                viewMerchantAddress.setTvRight(managerEntity.provinceNameStr + "-"+managerEntity.cityNameStr + "-"+managerEntity.countyStr)
            }
            nextViewDrawLisenter()
        })
            .setTitleText("请选择所在省市区")
            .setSelectOptions(0, 0, 0).isRestoreItem(true)
            .build<String>()
        // The three lists are built from the same message, so the callback's indices line up with
        // the AddressUtils lookups above.
        pvOptions.setPicker(AddressUtils.getProvinces(message),AddressUtils.getCitys(message),AddressUtils.getArea(message))
        pvOptions.show()
    }

    // Only dismisses the loading dialog and shows a hint. Any earlier address selection stays in
    // managerEntity.
    override fun getAddressFail(message: String) {
        dismissDialog()
        MaterialDialogUtils.showHint(this,
            "获取省市数据失败，请稍后再试",null,null,
            null,"确定")
    }
    // Keeps the presenter in mPresenter so that click handlers can call it later.
    override fun getPresenter(): BasePrensenter<ManageInformationContract.mView> {
        mPresenter = ManageInformationPresenter(this)
        return mPresenter
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_manage_information
    }

    override fun isShowTip(): Boolean {
       return false
    }

    override fun initView() {
        ivTitleRight.visibility = View.VISIBLE
        ivTitleRight.setImageResource(R.mipmap.app_title_help)
         type = SPUtils.getInt("incomeing_type",0)
        // An empty string means no draft was saved, or the draft was cleared on abandon.
        var  managerCach =  SPUtils.getString(Final.MANAGE_INFORMATIONCACHE)
        if (managerCach.isNotEmpty()){
            managerCacheEntity = Gson().fromJson(managerCach, ManageInformationEntity::class.java)
        }
        // Prefilled from the stored service phone. When a draft is restored, the draft's
        // servicePhone overwrites it below.
        viewCustormerPhone.setEditText(SPUtils.getString("servicePhone"))
        // Company codes are the default before the branch. If type matches none of the three
        // constants (for example the default 0), these values stay and no title is set.
        managerEntity.compropertyStr = "企业"
        managerEntity.comproperty = "1"
        if (type == Final.INCOMING_TYPE_COMPANY) {//企业进件
            tvTitle.text = "企业进件"
            viewSubjectType.setTvRight("企业")
            managerEntity.compropertyStr = "企业"
            managerEntity.comproperty = "1"
            viewDetailAddress.visibility = View.GONE
            viewMerchantName.visibility = View.GONE
        } else if (type == Final.INCOMING_TYPE_INDIVIDUAL) {//个体户进件
            tvTitle.text = "个体户进件"
            managerEntity.compropertyStr = "个体户"
            managerEntity.comproperty = "3"
            viewSubjectType.setTvRight("个体户")
            viewDetailAddress.visibility= View.GONE
            viewMerchantName.visibility = View.GONE
        }else if (type == Final.INCOMING_TYPE_SMALL){//个人进件
            tvTitle.text = "个人进件"
            managerEntity.compropertyStr = "个人"
            managerEntity.comproperty = "4"
            viewSubjectType.setTvRight("个人")
            viewDetailAddress.visibility= View.VISIBLE
            viewMerchantName.visibility = View.VISIBLE
        }
        /**
         * 填写信息相关缓存
         *
         */
        if(managerCacheEntity!=null && managerCacheEntity.compropertyStr.isNotEmpty()){
            viewSubjectType.setTvRight(managerCacheEntity.compropertyStr)
            managerEntity = managerCacheEntity
            if (type == Final.INCOMING_TYPE_COMPANY ) {//企业进件
                viewDetailAddress.visibility = View.GONE
                viewMerchantName.visibility = View.GONE
            } else if (type == Final.INCOMING_TYPE_INDIVIDUAL) {//个体户进件
                viewDetailAddress.visibility= View.GONE
                viewMerchantName.visibility = View.GONE
            }else if (type == Final.INCOMING_TYPE_SMALL){//个人进件
                viewDetailAddress.visibility= View.VISIBLE
                viewMerchantName.visibility = View.VISIBLE
                viewMerchantName.setEditText(managerEntity.merchantName)
            }
            viewMerchantshortName.setEditText(managerEntity.shortNameStr)
            if (managerEntity.cityNameStr.isEmpty()){
                viewMerchantAddress.setTvRight(managerEntity.provinceNameStr.toString())
            }else if (managerEntity.cityNameStr.isNotEmpty()&&managerEntity.countyStr.isEmpty()){
                viewMerchantAddress.setTvRight(managerEntity.provinceNameStr + "-"+managerEntity.cityNameStr )
            }else{
                viewMerchantAddress.setTvRight(managerEntity.provinceNameStr + "-"+managerEntity.cityNameStr + "-"+managerEntity.countyStr)
            }
            viewDetailAddress.setEditText(managerEntity.address)
            viewCustormerPhone.setEditText(managerEntity.servicePhone)
            viewTrade.setTvRight(managerEntity.mccName)
            viewRegisterCapital.setTvRight(managerEntity.registerFundStr)
            viewStaffSize.setTvRight(managerEntity.staffTotalStr)
            viewManagementArea.setTvRight(managerEntity.operateLimitStr)
            viewManagementLot.setTvRight(managerEntity.inspectStr)
            viewMerchantshortBusDetail.setEditText(managerEntity.busDetail)
            nextViewDrawLisenter()
        }
        setLisenter()
    }

    // Wires the title icons, the next button, the text-change hooks and the picker rows. Each
    // input path ends by calling nextViewDrawLisenter.
    fun setLisenter(){
        ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Choosing the "放弃" action writes empty strings to both cached drafts, so the next
                // initView restores nothing, then finishes the screen.
                MaterialDialogUtils.showHint(this@ManageInformationActivity,
                    "确定要放弃进件吗？", null,"放弃",  null,"继续进件", object : MaterialDialogUtils.onLeftClickLisenter {
                        override fun onLeftClick() {
                            SPUtils.saveString(Final.MANAGE_INFORMATIONCACHE,"")
                            SPUtils.saveString(Final.QUALIFICAION_CACHE,"")
                            finish()
                        }
                    }
                )
            }
        })
        ivTitleRight.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(this@ManageInformationActivity,HelpCenterActivity::class.java))
            }
        })

        // The button is enabled only when nextViewDrawLisenter has passed. For the personal type,
        // a merchant name matching checkNameInfo shows a hint instead of proceeding.
        btMInformationNext.clickDelay{

            if(type == Final.INCOMING_TYPE_SMALL && checkNameInfo()){
                MaterialDialogUtils.showHint(
                    this,
                    "商户名称不能包含“有限公司、有限责任、有限责任公司、公司”关键字",
                    null,
                    null,
                    null,
                    "确定",
                    null
                )

            }else {
                //设置缓存数据
                var infoCache = Gson().toJson(managerEntity)
                // Saving before navigating means returning to or reopening this screen restores
                // the same entries.
                SPUtils.saveString(Final.MANAGE_INFORMATIONCACHE, infoCache)
                startActivity(Intent(this, QualificationActivity::class.java))
            }
        }
        // Every text change re-runs the check, so the button state follows the field contents as
        // the user types.
        viewMerchantshortName.setEditTextChangeLisenter {
            nextViewDrawLisenter()
        }
        viewMerchantName.setEditTextChangeLisenter {
           nextViewDrawLisenter()
        }
        viewDetailAddress.setEditTextChangeLisenter {
            nextViewDrawLisenter()
        }
        viewCustormerPhone.setEditTextChangeLisenter {
            nextViewDrawLisenter()
        }
        viewMerchantshortBusDetail.setEditTextChangeLisenter {
            nextViewDrawLisenter()
        }

        // Hides the keyboard, shows a loading dialog and requests addresses. The answer arrives in
        // getAddressSuccess or getAddressFail. Each click issues a new request.
        viewMerchantAddress.setOnClickLisenter {
            AppUtil.GoneKeyView(this)
            showDialog("加载中...")
            mPresenter.getAddress()
        }

        // The chosen trade is read back in onActivityResult under TRADE_MCC.
        viewTrade.setOnClickLisenter {
            startActivityForResult(
                Intent(
                    this@ManageInformationActivity,
                    SelectTradeActivity::class.java
                ), TRADE_MCC
            )
        }
        // The stored code is the 1-based position in the list. For example, picking the third
        // entry (options1 = 2) stores "3" and the label Final.getRegisterCapitalMessage()[2]. The
        // staff, area and lot pickers below use the same scheme.
        viewRegisterCapital.setOnClickLisenter {
            val pvOptions=OptionsPickerBuilder(this,
                OnOptionsSelectListener { options1, options2, options3, v ->
                    //返回的分别是三个级别的选中位置
                    managerEntity.registerFund  =(options1 + 1).toString()
                    managerEntity.registerFundStr = Final.getRegisterCapitalMessage()[options1]
                    viewRegisterCapital.setTvRight(managerEntity.registerFundStr)
                    nextViewDrawLisenter()
                })
                .setTitleText("注册资本")
                    .build<String>()
            pvOptions.setPicker(Final.getRegisterCapitalMessage())//添加数据
            pvOptions.show()
        }
        // Same 1-based code scheme as the register-capital picker: the staff code is options1 + 1.
        viewStaffSize.setOnClickLisenter {
            val pvOptions=OptionsPickerBuilder(this,
                OnOptionsSelectListener { options1, options2, options3, v ->
                    //返回的分别是三个级别的选中位置
                    managerEntity.staffTotal = (options1 + 1).toString()
                    managerEntity.staffTotalStr = Final.getStaffMessage()[options1]
                    viewStaffSize.setTvRight(managerEntity.staffTotalStr)
                    nextViewDrawLisenter()
                })
                .setTitleText("员工人数")
                .build<String>()
            pvOptions.setPicker(Final.getStaffMessage())//添加数据
            pvOptions.show()
        }
        viewManagementArea.setOnClickLisenter {
            val pvOptions=OptionsPickerBuilder(this,
                OnOptionsSelectListener { options1, options2, options3, v ->
                    //返回的分别是三个级别的选中位置
                    managerEntity.operateLimit = (options1 + 1).toString()
                    managerEntity.operateLimitStr = Final.getManagementAreaMessage()[options1]
                    viewManagementArea.setTvRight(managerEntity.operateLimitStr)
                    nextViewDrawLisenter()
                })
                .setTitleText("经营区域")
                .build<String>()
            pvOptions.setPicker(Final.getManagementAreaMessage())//添加数据
            pvOptions.show()
        }
        viewManagementLot.setOnClickLisenter {
            val pvOptions=OptionsPickerBuilder(this,
                OnOptionsSelectListener { options1, options2, options3, v ->
                    //返回的分别是三个级别的选中位置
                    managerEntity.inspect = (options1 + 1).toString()
                    managerEntity.inspectStr = Final.getManagementLotMessage()[options1]
                    viewManagementLot.setTvRight(managerEntity.inspectStr)
                    nextViewDrawLisenter()
                })
                .setTitleText("经营地段")
                .build<String>()
            pvOptions.setPicker(Final.getManagementLotMessage())//添加数据
            pvOptions.show()
        }
    }

    // Returns true when the name contains either keyword. Each of the four phrases in the hint
    // contains one of them; for example "有限责任公司" matches both.
    private fun checkNameInfo():Boolean{

        val merchantName = viewMerchantName.editTextMessage

        return merchantName.contains("公司")
                ||merchantName.contains("有限责任")

    }

    // Mixes codes already stored on managerEntity by the pickers and results with the live text of
    // the edit fields. The first branch applies to comproperty "4" and the second to every other
    // value.
    fun nextViewDrawLisenter(){
        val iscompropertyStr =  managerEntity.comproperty.isNotEmpty()
        val ismerchantName = viewMerchantName.editTextMessage.isNotEmpty()
        val isshortNameStr = viewMerchantshortName.editTextMessage.isNotEmpty()
        // Counts as filled once the province and city codes are set. Because the city falls back
        // to the province code, any completed address pick satisfies this.
        val isprovinceNameStr = managerEntity.province .isNotEmpty() && managerEntity.city.isNotEmpty()
        val isservicePhone  = viewCustormerPhone.editTextMessage.isNotEmpty()
        // mccId is set only by the trade result.
        val ismccId = managerEntity.mccId.isNotEmpty()
        val isregisterFund = managerEntity.registerFund.isNotEmpty()
        val isstaffTotal = managerEntity.staffTotal.isNotEmpty()
        val isoperateLimit = managerEntity.operateLimit.isNotEmpty()
        val isinspect = managerEntity.inspect.isNotEmpty()
        val isaddress = viewDetailAddress.editTextMessage.isNotEmpty()
        val isbusinessDetailStr = viewMerchantshortBusDetail.editTextMessage.isNotEmpty()

        // 个人进件
        if(managerEntity.comproperty == "4" &&isbusinessDetailStr && isinspect && isoperateLimit && isstaffTotal && isregisterFund && ismccId && isservicePhone && isprovinceNameStr && isshortNameStr && ismerchantName && iscompropertyStr && isaddress ){
            managerEntity.shortNameStr = viewMerchantshortName.editTextMessage
            managerEntity.merchantName = viewMerchantName.editTextMessage
            managerEntity.servicePhone  = viewCustormerPhone.editTextMessage
            managerEntity.address = viewDetailAddress.editTextMessage
            managerEntity.busDetail = viewMerchantshortBusDetail.editTextMessage
            btMInformationNext.isClickable = true
            btMInformationNext.isEnabled = true
            btMInformationNext.setBackgroundResource(R.drawable.shape_blue_5)
        }else
        // 企业，个体户进件
        if(managerEntity.comproperty != "4" && isbusinessDetailStr && isinspect && isoperateLimit && isstaffTotal && isregisterFund && ismccId && isservicePhone && isprovinceNameStr && isshortNameStr &&  iscompropertyStr && !isaddress ){
            managerEntity.shortNameStr = viewMerchantshortName.editTextMessage
            managerEntity.servicePhone  = viewCustormerPhone.editTextMessage
            managerEntity.busDetail = viewMerchantshortBusDetail.editTextMessage
            btMInformationNext.isClickable = true
            btMInformationNext.isEnabled = true
            btMInformationNext.setBackgroundResource(R.drawable.shape_blue_5)
        }else
            {
            // When anything is missing, the button is disabled and no text is copied.
            // managerEntity therefore keeps the text values from the last time the form was
            // complete.
            btMInformationNext.isClickable = false
            btMInformationNext.isEnabled = false
            btMInformationNext.setBackgroundResource(R.drawable.shape_gray_5)
        }

    }

    // Only a RESULT_OK reply to TRADE_MCC is handled. Both "mccId" and "mccName" extras must be
    // present, or the !! operators throw a NullPointerException.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == TRADE_MCC && resultCode == RESULT_OK) {
            val industry = data?.extras?.getString("mccName")

            managerEntity.mccId = data?.extras?.getString("mccId")!!
            managerEntity.mccName = industry!!
            viewTrade.setTvRight(industry)
            nextViewDrawLisenter()
        }
    }


    // Empty and without a super call, so the system back action does nothing. The only way out is
    // the back icon's confirmation dialog, which clears the drafts.
    override fun onBackPressed() {
    }
}
