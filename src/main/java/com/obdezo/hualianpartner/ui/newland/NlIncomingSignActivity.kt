/*
 * Collects the final signing details (owner partner and rate) for a merchant onboarding whose
 * earlier steps were cached as JSON under "nl_manageInfomationCache" and "nl_qualificationCache",
 * then submits everything through NlIncomingSignPresenter. initView reads both caches to show the
 * settlement timing and to set the lowest allowed rate. The owner picker and the rate field both
 * feed nextViewDrawLisenter, which enables the submit button. On submit, nlMchIn reads the caches
 * again, checks the inputs, and builds one flat parameter map. The presenter then reports back
 * through nlMchInSuccess or nlMchInFail, and both of these dismiss the progress dialog.
 */
package com.obdezo.hualianpartner.ui.newland

import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianpartner.BaseMVPActivity
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.contract.NlIncomingSignContract
import com.obdezo.hualianpartner.entity.IncomingSignEntity
import com.obdezo.hualianpartner.entity.cache.NlManageInformationEntity
import com.obdezo.hualianpartner.entity.cache.NlQualificationEntity
import com.obdezo.hualianpartner.presenter.NlIncomingSignPresenter
import com.obdezo.hualianpartner.ui.IncomingSuccessActivity
import com.obdezo.hualianpartner.utils.AddressUtils
import com.obdezo.hualianpartner.utils.Final
import com.obdezo.hualianpartner.utils.CashierInputFilter
import com.obdezo.hualianpartner.utils.GsonUtils
import com.obdezo.hualianpartner.utils.MaterialDialogUtils
import com.obdezo.hualianpartner.utils.SPUtils
import com.obdezo.hualianpartner.utils.clickDelay
import kotlinx.android.synthetic.main.activity_nl_incoming_sign.*

class NlIncomingSignActivity : BaseMVPActivity<NlIncomingSignContract.mView>(),NlIncomingSignContract.mView{

    // Assigned only in getPresenter, and the clicks and nlMchIn use it, so getPresenter must have
    // run before any of them.
    private lateinit var mPresenter:NlIncomingSignPresenter

    // Stays empty until a choice is made in the owner picker, and nlMchIn rejects the submit while
    // it is empty.
    var partnerId: String = ""
    var busconactPerson: String = ""
    // Lowest rate the user may enter. initView replaces it with the stored login rate, raised to
    // 0.25 if that is lower.
    var rate:String ="0.25"
    override fun nlMchInSuccess() {
        dismissDialog()
        startActivity(Intent(this@NlIncomingSignActivity, IncomingSuccessActivity::class.java))
        // Both caches are cleared only after a successful submit, so a failed attempt keeps the
        // earlier steps' data for a retry.
        SPUtils.saveString("nl_manageInfomationCache","")
        SPUtils.saveString("nl_qualificationCache","")
        finish()
    }

    override fun nlMchInFail(message: String) {
        dismissDialog()
        MaterialDialogUtils.showHint(this,message,null,"确定")
    }

    override fun getPresenter(): BasePrensenter<NlIncomingSignContract.mView> {
        mPresenter = NlIncomingSignPresenter(this)
        return mPresenter
    }

    // Relies on both caches already holding JSON from the earlier steps, because fields of the
    // parsed objects are read straight away.
    override fun initView() {
        tvTitle.text ="签约信息"

        val nlManageInformationEntity = GsonUtils.getInstance()
                .fromJson(SPUtils.getString("nl_manageInfomationCache"), NlManageInformationEntity::class.java)
        val nlQualificationEntity = GsonUtils.getInstance()
                .fromJson(SPUtils.getString("nl_qualificationCache"), NlQualificationEntity::class.java)
        //到账时间由进件类型和结算方式决定
        if (nlManageInformationEntity.incomType.toInt()==Final.NL_INCOMING_TYPE_COMPANY){
            // Company merchants get T+1 for a corporate account and D+1 for either private
            // account. Any other stlSign value leaves the label unchanged.
            when(nlQualificationEntity.stlSign){
                "对公账户"->{
                    tvDateMes.text ="T+1"
                }
                "对私法人"->{
                    tvDateMes.text ="D+1"
                }
                "对私非法人"->{
                    tvDateMes.text ="D+1"
                }
            }
        }else if (nlManageInformationEntity.incomType.toInt()==Final.NL_INCOMING_TYPE_INDIVIDUAL){
            when(nlQualificationEntity.stlSign){
                "对私法人"->{
                    tvDateMes.text ="D+1"
                }
                "对私非法人"->{
                    tvDateMes.text ="D+1"
                }
            }
        }else if (nlManageInformationEntity.incomType.toInt()==Final.NL_INCOMING_TYPE_SMALL){
            // Small merchants always show T+1, whatever their settlement type.
            tvDateMes.text ="T+1"
        }
        initListener()

        rate = SPUtils.getString("loginRate")
        // For example, a login rate of "0.20" becomes "0.25", while "0.38" stays and becomes the
        // lower bound of the hint.
        if (rate.toDouble()<0.25){
            rate = "0.25"
        }
        editWechat.hint =rate+" ～ 0.60保留两位小数"
    }


    private fun initListener() {
        ivBack.setOnClickListener {
            finish()
        }

        // CashierInputFilter restricts what can be typed into the rate field.
        editWechat.filters = arrayOf<InputFilter>(CashierInputFilter())
        editWechat.addTextChangedListener(object:TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every edit re-checks whether submit can be enabled, so clearing the field
                // disables the button again.
                nextViewDrawLisenter()
            }
        })

        //归属人
        viewPerson.clickDelay {
            // The loading dialog is closed by getBelongerSuccess or getBelongerFail.
            showDialog("加载中...")
            mPresenter.getBelonger()
        }


        btCommit.clickDelay {
            nlMchIn()
        }
    }

    // The button is enabled only when the rate text is non-empty and the owner label no longer
    // shows the "请选择" placeholder. This checks presence only; the rate's range is checked in
    // nlMchIn.
    private fun nextViewDrawLisenter() {
        if (editWechat.text.toString().length>0&&
                viewPerson.tvRight!="请选择"){
            btCommit.isClickable=true
            btCommit.isEnabled =true
            btCommit.setBackgroundResource(R.drawable.shape_blue_5)
        }else{
            btCommit.isClickable=false
            btCommit.isEnabled =false
            btCommit.setBackgroundResource(R.drawable.shape_gray_5)
        }
    }
    override fun getBelongerSuccess(list: List<IncomingSignEntity>) {
        dismissDialog()
        // The picker shows the names from AddressUtils.getBelonger(list), and the selected index
        // options1 is used to read id and partner_name from the same list, so both lists must be
        // in the same order.
        val pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            partnerId = list[options1].id
            busconactPerson = list[options1].partner_name
            viewPerson.tvRight = AddressUtils.getBelonger(list)[options1]
            nextViewDrawLisenter()
        }).setTitleText("归属人").build<String>()

        pvOptions.setPicker(AddressUtils.getBelonger(list))
        pvOptions.show()
    }

    override fun getBelongerFail(str: String) {
        dismissDialog()
        MaterialDialogUtils.showHint(this, "归属人获取失败，请稍后重试", null,
                null, null, "确定")
    }

    // The caches are parsed again here instead of reusing initView's objects, so the submit uses
    // whatever is stored at the moment of the click.
    private fun nlMchIn() {
        val nlManageInformationEntity = GsonUtils.getInstance()
                .fromJson(SPUtils.getString("nl_manageInfomationCache"), NlManageInformationEntity::class.java)
        val nlQualificationEntity = GsonUtils.getInstance()
                .fromJson(SPUtils.getString("nl_qualificationCache"), NlQualificationEntity::class.java)
        if (partnerId.length == 0) {
            MaterialDialogUtils.showHint(this,"请选择归属人",null,"确定")
            return
        }
        if (editWechat.text.toString().length == 0) {
            MaterialDialogUtils.showHint(this,"请输入签约费率",null,"确定")
            return
        }
        // doubleRate is the field's minimum, and the local rate that shadows it is the user's
        // entry. With a minimum of 0.25, an entry of 0.30 passes, while 0.20 or 0.61 shows the
        // hint built from the field value.
        val doubleRate =rate.toDouble()
        val rate = editWechat.text.toString().toDouble()
        if (rate<doubleRate||rate>0.60){
            MaterialDialogUtils.showHint(this,"请输入${this.rate} ～ 0.60保留两位小数",null,null,null,"确定")
            return
        }
        val params = HashMap<String, String>()
        params["icrpIdNo"] = nlQualificationEntity.crpLegalIdNo
        params["crpExpDtTmp"] = nlQualificationEntity.crpLegalIdExpire
        //根据对公对私结算状态判断到账方式
        if (nlQualificationEntity.stlSign=="对公账户"||nlQualificationEntity.stlSign=="对私法人"){
            params["legalSettle"] ="Y"
        }else if (nlQualificationEntity.stlSign=="对私非法人"){
            params["legalSettle"] ="N"
        }
        // Company maps to "1", individual to "2", and every other type, including small, to "3".
        if (nlManageInformationEntity.incomType.toInt()==Final.NL_INCOMING_TYPE_COMPANY){
            params["type"] ="1"
        }else if (nlManageInformationEntity.incomType.toInt()==Final.NL_INCOMING_TYPE_INDIVIDUAL){
            params["type"] ="2"
        }else{
            params["type"] ="3"
        }
        // The cached merchant name is used when present; otherwise the business-licence name is
        // used.
        if (nlManageInformationEntity.mercNm.isEmpty()){
            params["fullname"] = nlQualificationEntity.merchantName
        }else{
            params["fullname"] = nlManageInformationEntity.mercNm
        }
        params["alias"] =nlManageInformationEntity.scanStoeCnm
        params["stoeCntNm"] =SPUtils.getString("nl_legal")
        params["stoeCntTel"] =SPUtils.getString("nl_servicePhone")
        params["mailbox"] ="merchant@mail.example"
        // The area is joined from the parts that are filled in: just the province when the city is
        // empty, "province-city" when the district is empty, and otherwise
        // "province-city-district".
        if (nlManageInformationEntity.cityNmStr.isEmpty()){
            params["area"] = nlManageInformationEntity.provNmStr
        }else{
            if (nlManageInformationEntity.areaNumStr.isEmpty()){
                params["area"] = nlManageInformationEntity.provNmStr+"-"+nlManageInformationEntity.cityNmStr
            }else{
                params["area"] = nlManageInformationEntity.provNmStr+"-"+nlManageInformationEntity.cityNmStr+"-"+nlManageInformationEntity.areaNumStr
            }
        }
        // The store address falls back to the licence address when none was entered.
        if (nlManageInformationEntity.storeAdds.isNotEmpty()){
            params["stoeAdds"] =nlManageInformationEntity.storeAdds
        }else{
            params["stoeAdds"] =nlQualificationEntity.address
        }
        // Category names are joined with "-" without checking for empty parts.
        params["businessCategory"] =nlManageInformationEntity.supMccNmStr+"-"+nlManageInformationEntity.mccTypNmStr+"-"+nlManageInformationEntity.mccNumStr
        // The raw text is sent, not the parsed Double, so it keeps the user's formatting.
        params["rate"] =editWechat.text.toString()
        params["mercAdds"] =nlQualificationEntity.address
        params["busLicNo"] =nlQualificationEntity.creditCode
        params["busExpDt"] =nlQualificationEntity.creditCodeExpire
        //0 公对，1 私对
        if (nlQualificationEntity.stlSign=="对公账户"){
            params["stlSign"] ="0"
        }else{
            params["stlSign"] ="1"
        }
        params["depositbank"] =nlQualificationEntity.depositBank
        params["bankAddress"] =nlQualificationEntity.subBankAddress
        params["branchBank"] =nlQualificationEntity.subBankName
        params["wcLbnkNo"] =nlQualificationEntity.wcLbnkNo
        params["bnkAcnm"] =nlQualificationEntity.bankName
        // Spaces are removed from the account number, so "1234 5678" is sent as "12345678".
        params["stlOac"] =nlQualificationEntity.bankNum.replace(" ","")
        params["crpNm"] =nlQualificationEntity.legal
        params["crpIdNo"] =nlQualificationEntity.legalIdNo
        params["crpExpDt"] =nlQualificationEntity.legalIdExpire
        params["loginname"] =SPUtils.getString("tel")
        params["partner"] =partnerId
        params["mccCd"] =nlManageInformationEntity.mccNm
        params["stoeAreaCod"] =nlManageInformationEntity.areaNm
        params["bseLiceNm"] =nlQualificationEntity.merchantName

        params["businesspictureurl"] =nlQualificationEntity.nlCorpbusPicUrl.uploadUrl
        //法人身份证正面
        params["idcardFront"] =nlQualificationEntity.legalidPicFront.uploadUrl
        params["idcardContrary"] =nlQualificationEntity.legalidPicBack.uploadUrl
        params["headphoto"] =nlQualificationEntity.otherImg3.uploadUrl    //头像拍照
        params["special"] =nlQualificationEntity.settlementBookPic.uploadUrl    //法人结算账户
        params["indoor"] =nlQualificationEntity.otherImg4.uploadUrl    //室内拍照
        params["licensephotourl"] =nlQualificationEntity.bankCardPic.uploadUrl      //银行卡正面
        params["checkstand"] =nlQualificationEntity.otherImg5.uploadUrl       //收银台或收款码拍照

        //联系人身份证正反面
        if (nlManageInformationEntity.incomType.toInt()==Final.NL_INCOMING_TYPE_SMALL){
            params["settleIdcardFront"] =nlQualificationEntity.otherImg1.uploadUrl
        }else{
            params["settleIdcardFront"] =nlQualificationEntity.crpLegalidPicFront.uploadUrl
        }
        if (nlManageInformationEntity.incomType.toInt()==Final.NL_INCOMING_TYPE_SMALL){
            params["settleIdcardContrary"] =nlQualificationEntity.otherImg2.uploadUrl
        }else{
            params["settleIdcardContrary"] =nlQualificationEntity.crpLegalidPicBack.uploadUrl
        }

        // The bank-card image URL is also sent as licensephotourl above.
        params["bankCard"] =nlQualificationEntity.bankCardPic.uploadUrl
        params["crpSettlePhoto"] =nlQualificationEntity.settlementBookGroupPic.uploadUrl
        mPresenter.nlMchIn(params)
        // This dialog is dismissed by nlMchInSuccess or nlMchInFail.
        showDialog("上传资料中,请稍后...")
    }

    override fun isShowTip(): Boolean {
       return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_nl_incoming_sign
    }
}
