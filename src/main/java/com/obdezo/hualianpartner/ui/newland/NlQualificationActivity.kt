/*
 * Collects a merchant's qualification documents into one NlQualificationEntity, reading the
 * onboarding type from SPUtils to decide which rows are shown and which settlement account types
 * the picker offers. Each row opens a child activity with the current field values as extras, and
 * onActivityResult copies the returned extras back into the entity, sets the row's label to "已上传"
 * and calls setNextButtomView. That method enables the Next button only from the row label texts,
 * so labels and entity fields must be kept in step. Next writes the whole entity as JSON under
 * "nl_qualificationCache", which initView reads back on a later visit to restore both fields and
 * labels.
 */
package com.obdezo.hualianpartner.ui.newland

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.google.gson.Gson
import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianpartner.BaseMVPActivity
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.contract.NlQualificationContract
import com.obdezo.hualianpartner.custom.IncomingView
import com.obdezo.hualianpartner.entity.UploadImageResult
import com.obdezo.hualianpartner.entity.cache.NlManageInformationEntity
import com.obdezo.hualianpartner.entity.cache.NlQualificationEntity
import com.obdezo.hualianpartner.presenter.NlQualificationPresenter
import com.obdezo.hualianpartner.utils.Final
import com.obdezo.hualianpartner.utils.MaterialDialogUtils
import com.obdezo.hualianpartner.utils.SPUtils

/**
 * comments ：资质证件
 */
class NlQualificationActivity : BaseMVPActivity<NlQualificationContract.mView>(),
    NlQualificationContract.mView {

    /**
     * Assigned only inside getPresenter.
     */
    private lateinit var mPresenter: NlQualificationPresenter
    /**
     * Working copy that every row handler reads from and every result writes into; it is what Next
     * serializes.
     */
    private var nlQualiEntity = NlQualificationEntity()
    /**
     * Holds the entity parsed from the cache; once restored, nlQualiEntity points at this same
     * object, so later edits show in both.
     */
    private var nlQualiCacheEntity = NlQualificationEntity()
    /**
     * The five request codes are distinct so onActivityResult can tell which child activity
     * answered; changing one to match another would send results into the wrong branch.
     */
    private var personMessageRequestCode = 111
    private var businessLicenseRequestCode = 222
    private var settlementInforRequestCode = 333
    private var settlementRequestCode = 444
    private var otherMessageRequestCode = 555

    override fun getPresenter(): BasePrensenter<NlQualificationContract.mView> {
        // Builds the presenter bound to this view and keeps it in mPresenter before returning it.
        mPresenter = NlQualificationPresenter(this)
        return mPresenter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_nl_qualification
    }

    override fun isShowTip(): Boolean {
        return false
    }

    /**
     * Onboarding type read from SPUtils in initView; -1 until then, and setNextButtomView changes
     * nothing while it matches none of the three Final types.
     */
    private var type = -1
    /**
     * Assigned only in the three branches of the when in initView, so the settlement-type picker
     * needs type to be one of those three constants.
     */
    private lateinit var accountTypeList: List<String>
    override fun initView() {
        findViewById<TextView>(R.id.tvTitle).text = "资质证件"
        // Falls back to NL_INCOMING_TYPE_INDIVIDUAL when no type has been stored.
        type = SPUtils.getInt("nl_incomeing_type", Final.NL_INCOMING_TYPE_INDIVIDUAL)
        // Each branch sets the title, a default settlement type on both the label and
        // nlQualiEntity.stlSign, and the list the picker offers; keeping label and field equal
        // matters because setNextButtomView reads the label while the picker compares against the
        // field.
        when (type) {
            Final.NL_INCOMING_TYPE_SMALL -> {
                findViewById<TextView>(R.id.tvTitle).text = "个人进件"
                // The small-merchant type never shows the business licence or settlement papers
                // rows, and setNextButtomView does not require them for this type.
                findViewById<IncomingView>(R.id.viewBusinessLicense).visibility = View.GONE
                findViewById<IncomingView>(R.id.viewSettlement).visibility = View.GONE
                findViewById<IncomingView>(R.id.viewSettlementType).setTvRight("对私法人")
                nlQualiEntity.stlSign = "对私法人"
                accountTypeList = Final.getSmallAccountType()
            }
            Final.NL_INCOMING_TYPE_COMPANY -> {
                findViewById<TextView>(R.id.tvTitle).text = "企业进件"
                findViewById<IncomingView>(R.id.viewSettlementType).setTvRight("对公账户")
                nlQualiEntity.stlSign = "对公账户"
                // The settlement papers row starts hidden for company and individual types; it
                // becomes visible only when "对私非法人" is chosen or restored.
                findViewById<IncomingView>(R.id.viewSettlement).visibility = View.GONE
                accountTypeList = Final.getIndividualAccountType()
            }
            Final.NL_INCOMING_TYPE_INDIVIDUAL -> {
                findViewById<TextView>(R.id.tvTitle).text = "个体户进件"
                findViewById<IncomingView>(R.id.viewSettlementType).setTvRight("对私法人")
                nlQualiEntity.stlSign = "对私法人"
                findViewById<IncomingView>(R.id.viewSettlement).visibility = View.GONE
                accountTypeList = Final.getNlIndAccountType()
            }
        }

        // Restoring happens only when a non-empty cache string exists; on a first visit the fields
        // and labels keep their defaults and setNextButtomView is not called here.
        if (SPUtils.getString("nl_qualificationCache").length > 0) {
            nlQualiCacheEntity = Gson().fromJson(
                SPUtils.getString("nl_qualificationCache"),
                NlQualificationEntity::class.java
            )
            nlQualiEntity.stlSign = nlQualiCacheEntity.stlSign
            // From here the restored object replaces the defaults set in the when above, including
            // stlSign.
            nlQualiEntity = nlQualiCacheEntity

            // Needs the manage-information cache to be present whenever the qualification cache
            // is, because its incomType decides which rows to show.
            var entity = Gson().fromJson(
                SPUtils.getString("nl_manageInfomationCache"),
                NlManageInformationEntity::class.java
            )
            // Uses incomType from the manage-information cache rather than type; company, or
            // individual with "对私非法人", shows both the licence and settlement papers rows.
            if (entity.incomType.toInt() == Final.NL_INCOMING_TYPE_COMPANY || (entity.incomType.toInt() == Final.NL_INCOMING_TYPE_INDIVIDUAL && nlQualiCacheEntity.stlSign == "对私非法人")) {
                findViewById<IncomingView>(R.id.viewBusinessLicense).visibility = View.VISIBLE
                findViewById<IncomingView>(R.id.viewSettlement).visibility = View.VISIBLE
                if (nlQualiCacheEntity.nlCorpbusPicUrl.requestUrl.length > 0) {
                    findViewById<IncomingView>(R.id.viewBusinessLicense).setTvRight("已上传")
                }
            } else if (entity.incomType.toInt() == Final.NL_INCOMING_TYPE_COMPANY || (entity.incomType.toInt() == Final.NL_INCOMING_TYPE_INDIVIDUAL && nlQualiCacheEntity.stlSign != "对私非法人")) {
                findViewById<IncomingView>(R.id.viewSettlement).visibility = View.GONE
            } else if (type == Final.NL_INCOMING_TYPE_SMALL) {
                findViewById<IncomingView>(R.id.viewBusinessLicense).visibility = View.GONE
                findViewById<IncomingView>(R.id.viewSettlement).visibility = View.GONE
            } else {
                findViewById<IncomingView>(R.id.viewBusinessLicense).visibility = View.GONE
                findViewById<IncomingView>(R.id.viewSettlement).visibility = View.GONE
            }
            // Each restored label is set to "已上传" only when a key field of that section is
            // non-empty, so a partly filled section stays at its layout default.
            if (nlQualiCacheEntity.legalIdNo.length > 0) {
                findViewById<IncomingView>(R.id.viewPersonMessage).setTvRight("已上传")
            }
            if (nlQualiCacheEntity.nlCorpbusPicUrl.requestUrl.length > 0) {
                findViewById<IncomingView>(R.id.viewBusinessLicense).setTvRight("已上传")
            }
            // An empty cached stlSign leaves the label that the when above set for this type.
            if (nlQualiCacheEntity.stlSign.length > 0) {
                findViewById<IncomingView>(R.id.viewSettlementType).setTvRight(nlQualiCacheEntity.stlSign)
            }
            if (nlQualiCacheEntity.depositBank.length > 0) {
                findViewById<IncomingView>(R.id.viewCorporateSettlementType).setTvRight("已上传")
            }
            if (nlQualiCacheEntity.crpLegalIdNo.length > 0) {
                findViewById<IncomingView>(R.id.viewSettlement).setTvRight("已上传")
            }
            if (nlQualiCacheEntity.otherImg3.requestUrl.length > 0) {
                findViewById<IncomingView>(R.id.viewOtherMessage).setTvRight("已上传")
            }

            // Recomputes the Next button only after all labels have been restored, since it reads
            // their texts.
            setNextButtomView()
        }

        setListener()
    }


    /**
     * Wires every row; each child activity gets the current values so it can prefill, with image
     * results passed as JSON strings.
     */
    private fun setListener() {

        findViewById<RelativeLayout>(R.id.ivBack).setOnClickListener {
            finish()
        }

        // Opens the personal information page; the reply comes back under
        // personMessageRequestCode.
        findViewById<IncomingView>(R.id.viewPersonMessage).setOnClickLisenter {
            var intent =
                Intent(this@NlQualificationActivity, NlLpcInformationActivity::class.java)
            intent.putExtra("legal", nlQualiEntity.legal)
            intent.putExtra("legalIdNo", nlQualiEntity.legalIdNo)
            intent.putExtra("legalIdExpire", nlQualiEntity.legalIdExpire)
            intent.putExtra("legalidPicFront", Gson().toJson(nlQualiEntity.legalidPicFront))
            intent.putExtra("legalidPicBack", Gson().toJson(nlQualiEntity.legalidPicBack))
            startActivityForResult(intent, personMessageRequestCode)
        }

        // Opens the business licence page; the reply comes back under businessLicenseRequestCode.
        findViewById<IncomingView>(R.id.viewBusinessLicense).setOnClickLisenter {
            var intent =
                Intent(this@NlQualificationActivity, NlBusinessLicenseActivity::class.java)
            intent.putExtra("nlCorpbusPicUrl", Gson().toJson(nlQualiEntity.nlCorpbusPicUrl))
            intent.putExtra("creditCode", nlQualiEntity.creditCode)
            intent.putExtra("merchantName", nlQualiEntity.merchantName)
            intent.putExtra("address", nlQualiEntity.address)
            intent.putExtra("legal", nlQualiEntity.legal)
            intent.putExtra("creditCodeExpire", nlQualiEntity.creditCodeExpire)
            startActivityForResult(intent, businessLicenseRequestCode)
        }

        // Settlement information depends on the chosen account type, which is passed from the
        // label text.
        findViewById<IncomingView>(R.id.viewCorporateSettlementType).setOnClickLisenter {
            var intent =
                Intent(this@NlQualificationActivity, NlSettlementInfomationActivity::class.java)
            intent.putExtra("settlementType", findViewById<IncomingView>(R.id.viewSettlementType).tvRight)
            // A corporate account ("对公账户") needs the merchant name from the business licence; if
            // it is empty a hint dialog is shown and the page is not opened.
            if(findViewById<IncomingView>(R.id.viewSettlementType).tvRight=="对公账户"&&nlQualiEntity.merchantName.isNotEmpty()){
                intent.putExtra("merchantName", nlQualiEntity.merchantName)
            }else if(findViewById<IncomingView>(R.id.viewSettlementType).tvRight=="对公账户"&&nlQualiEntity.merchantName.isEmpty()){
                MaterialDialogUtils.showHint(this@NlQualificationActivity,"请先上传营业执照",null,"确定")
                return@setOnClickLisenter
            }else{
                // Non-corporate types get an empty merchant name.
                intent.putExtra("merchantName", "")
            }
            intent.putExtra("bankCardPic", Gson().toJson(nlQualiEntity.bankCardPic))
            intent.putExtra("settlementBookPic", Gson().toJson(nlQualiEntity.settlementBookPic))
            intent.putExtra(
                "settlementBookGroupPic",
                Gson().toJson(nlQualiEntity.settlementBookGroupPic)
            )
            intent.putExtra("bankName", nlQualiEntity.bankName)
            intent.putExtra("bankNum", nlQualiEntity.bankNum)
            intent.putExtra("depositBank", nlQualiEntity.depositBank)
            intent.putExtra("subBankAddress", nlQualiEntity.subBankAddress)
            intent.putExtra("subBankName", nlQualiEntity.subBankName)
            intent.putExtra("wcLbnkNo", nlQualiEntity.wcLbnkNo)
            intent.putExtra("bankProvCode", nlQualiEntity.bankProvCode)
            intent.putExtra("bankCityCode", nlQualiEntity.bankCityCode)
            intent.putExtra("bankAreaNameCode", nlQualiEntity.bankAreaNameCode)
            startActivityForResult(intent, settlementInforRequestCode)
        }

        // Shows a one-level picker over accountTypeList; options1 is the index into that list.
        findViewById<IncomingView>(R.id.viewSettlementType).setOnClickLisenter {
            val pvOptions =
                OptionsPickerBuilder(
                    this@NlQualificationActivity,
                    object : OnOptionsSelectListener {
                        override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                            //返回的分别是三个级别的选中位置
                            findViewById<IncomingView>(R.id.viewSettlementType)
                                .setTvRight(accountTypeList[options1])
                            // The settlement papers row appears only for "对私非法人", matching the
                            // rule setNextButtomView applies.
                            if (accountTypeList[options1] == "对私非法人") {
                                findViewById<IncomingView>(R.id.viewSettlement).visibility =
                                    View.VISIBLE
                            } else {
                                findViewById<IncomingView>(R.id.viewSettlement).visibility =
                                    View.GONE
                            }

                            // Choosing a different type clears all settlement information and
                            // settlement papers fields and resets both labels to "未上传", so Next
                            // stays disabled until they are filled again; picking the same type
                            // keeps them. For example, switching "对私法人" to "对私非法人" empties
                            // bankName, and the settlement papers row then shows only its hint
                            // until settlement information is uploaded again.
                            if (nlQualiEntity.stlSign != accountTypeList[options1]) {
                                findViewById<IncomingView>(R.id.viewCorporateSettlementType)
                                    .setTvRight("未上传")

                                //结算信息
                                nlQualiEntity.bankCardPic = UploadImageResult("", "")
                                nlQualiEntity.settlementBookPic = UploadImageResult("", "")
                                nlQualiEntity.settlementBookGroupPic = UploadImageResult("", "")
                                nlQualiEntity.bankName = ""
                                nlQualiEntity.bankNum = ""
                                nlQualiEntity.depositBank = ""
                                nlQualiEntity.subBankAddress = ""
                                nlQualiEntity.subBankName = ""
                                nlQualiEntity.wcLbnkNo = ""
                                nlQualiEntity.bankProvCode = ""
                                nlQualiEntity.bankCityCode = ""
                                nlQualiEntity.bankAreaNameCode = ""
                                //法定代表人信息
                                findViewById<IncomingView>(R.id.viewSettlement).setTvRight("未上传")
                                nlQualiEntity.crpLegalIdNo = ""
                                nlQualiEntity.crpLegalIdExpire = ""
                                nlQualiEntity.crpLegalidPicFront = UploadImageResult("", "")
                                nlQualiEntity.crpLegalidPicBack = UploadImageResult("", "")
                            }
                            // Must run after the comparison above; setting stlSign first would
                            // make the comparison always equal and nothing would be cleared.
                            nlQualiEntity.stlSign = accountTypeList[options1]
                            setNextButtomView()
                        }
                    }).setTitleText("结算账户类型")
                    .build<String>()
            pvOptions.setPicker(accountTypeList)
            pvOptions.show()

        }

        // Settlement papers require settlement information first: with an empty bankName only the
        // hint dialog appears, and with a non-empty one the page opens whatever the account type.
        findViewById<IncomingView>(R.id.viewSettlement).setOnClickLisenter {
            if (findViewById<IncomingView>(R.id.viewSettlementType).tvRight == "对私非法人" && nlQualiEntity.bankName.length > 0) {
                var intent =
                    Intent(
                        this@NlQualificationActivity,
                        NlSettlementPapersActivity::class.java
                    )
                // Sends bankName under both "legal" and "bankName".
                intent.putExtra("legal", nlQualiEntity.bankName)
                intent.putExtra("bankName", nlQualiEntity.bankName)
                intent.putExtra("crpLegalIdNo", nlQualiEntity.crpLegalIdNo)
                intent.putExtra("crpLegalIdExpire", nlQualiEntity.crpLegalIdExpire)
                intent.putExtra("crpLegalidPicFront", Gson().toJson(nlQualiEntity.crpLegalidPicFront))
                intent.putExtra("crpLegalidPicBack", Gson().toJson(nlQualiEntity.crpLegalidPicBack))
                startActivityForResult(intent, settlementRequestCode)
            }else if( nlQualiEntity.bankName.length > 0){
                var intent =
                    Intent(
                        this@NlQualificationActivity,
                        NlSettlementPapersActivity::class.java
                    )
                intent.putExtra("legal", nlQualiEntity.bankName)
                intent.putExtra("bankName", nlQualiEntity.bankName)
                intent.putExtra("crpLegalIdNo", nlQualiEntity.crpLegalIdNo)
                intent.putExtra("crpLegalIdExpire", nlQualiEntity.crpLegalIdExpire)
                intent.putExtra("crpLegalidPicFront", Gson().toJson(nlQualiEntity.crpLegalidPicFront))
                intent.putExtra("crpLegalidPicBack", Gson().toJson(nlQualiEntity.crpLegalidPicBack))
                startActivityForResult(intent, settlementRequestCode)
            }else{
                MaterialDialogUtils.showHint(this@NlQualificationActivity,"请先上传结算信息",null,"确定")
            }

        }

        // Opens the other qualifications page with the current values of all five image slots.
        findViewById<IncomingView>(R.id.viewOtherMessage).setOnClickLisenter {
            var intent =
                Intent(
                    this@NlQualificationActivity,
                    NlOtherQualificationsActivity::class.java
                )
            //5张图片
            intent.putExtra("otherImg1", Gson().toJson(nlQualiEntity.otherImg1))
            intent.putExtra("otherImg2", Gson().toJson(nlQualiEntity.otherImg2))
            intent.putExtra("otherImg3", Gson().toJson(nlQualiEntity.otherImg3))
            intent.putExtra("otherImg4", Gson().toJson(nlQualiEntity.otherImg4))
            intent.putExtra("otherImg5", Gson().toJson(nlQualiEntity.otherImg5))
            startActivityForResult(intent, otherMessageRequestCode)
        }


        // Writes the full entity to the cache before moving on, so coming back to this page
        // restores it through initView.
        findViewById<Button>(R.id.btNext).setOnClickListener {
            var resultString = Gson().toJson(nlQualiEntity)
            SPUtils.saveString("nl_qualificationCache", resultString)

            var intent =
                Intent(this@NlQualificationActivity, NlIncomingSignActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * 各子页面返回的资料
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK replies are applied; a cancelled child leaves the entity and labels as
        // they were.
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == personMessageRequestCode && resultCode == Activity.RESULT_OK) {
            // The extras are read through safe calls, but the assignments below use !!, so a child
            // returning RESULT_OK must include every key or this throws.
            var legal = data?.extras?.getString("legal")
            var legalIdNo = data?.extras?.getString("legalIdNo")
            var legalIdExpire = data?.extras?.getString("legalIdExpire")
            // Images come back as JSON text and are parsed back into UploadImageResult.
            var legalidPicFront = Gson().fromJson(
                data?.extras?.getString("legalidPicFront"),
                UploadImageResult::class.java
            )
            var legalidPicBack = Gson().fromJson(
                data?.extras?.getString("legalidPicBack"),
                UploadImageResult::class.java
            )

            nlQualiEntity.legal = legal!!
            nlQualiEntity.legalIdNo = legalIdNo!!
            nlQualiEntity.legalIdExpire = legalIdExpire!!
            nlQualiEntity.legalidPicFront = legalidPicFront!!
            nlQualiEntity.legalidPicBack = legalidPicBack!!
            // The label change is what setNextButtomView checks, not the fields just set.
            findViewById<IncomingView>(R.id.viewPersonMessage).setTvRight("已上传")

            setNextButtomView()
        } else if (requestCode == businessLicenseRequestCode && resultCode == Activity.RESULT_OK) {
            // The business licence reply also supplies merchantName, which the corporate
            // settlement check in setListener depends on.
            var nlCorpbusPicUrl = Gson().fromJson(
                data?.extras?.getString("nlCorpbusPicUrl"),
                UploadImageResult::class.java
            )
            var creditCode = data?.extras?.getString("creditCode")
            var merchantName = data?.extras?.getString("merchantName")
            var address = data?.extras?.getString("address")
            var legal = data?.extras?.getString("legal")
            var creditCodeExpire = data?.extras?.getString("creditCodeExpire")

            nlQualiEntity.nlCorpbusPicUrl = nlCorpbusPicUrl!!
            nlQualiEntity.creditCode = creditCode!!
            nlQualiEntity.merchantName = merchantName!!
            nlQualiEntity.address = address!!
            // legal is overwritten by this result and by the personal-information result. Whichever
            // returns last wins.
            nlQualiEntity.legal = legal!!
            nlQualiEntity.creditCodeExpire = creditCodeExpire!!

            findViewById<IncomingView>(R.id.viewBusinessLicense).setTvRight("已上传")

            setNextButtomView()
        } else if (requestCode == settlementInforRequestCode && resultCode == Activity.RESULT_OK) {

            // Replaces every settlement information field at once, mirroring the set that the
            // account-type picker clears.
            var bankCardPic = Gson().fromJson(
                data?.extras?.getString("bankCardPic"),
                UploadImageResult::class.java
            )
            var settlementBookPic = Gson().fromJson(
                data?.extras?.getString("settlementBookPic"),
                UploadImageResult::class.java
            )
            var settlementBookGroupPic = Gson().fromJson(
                data?.extras?.getString("settlementBookGroupPic"),
                UploadImageResult::class.java
            )
            var bankName = data?.extras?.getString("bankName")
            var bankNum = data?.extras?.getString("bankNum")
            var depositBank = data?.extras?.getString("depositBank")
            var subBankAddress = data?.extras?.getString("subBankAddress")
            var subBankName = data?.extras?.getString("subBankName")
            var wcLbnkNo = data?.extras?.getString("wcLbnkNo")
            var bankProvCode = data?.extras?.getString("bankProvCode")
            var bankCityCode = data?.extras?.getString("bankCityCode")
            var bankAreaNameCode = data?.extras?.getString("bankAreaNameCode")


            nlQualiEntity.bankCardPic = bankCardPic!!
            nlQualiEntity.settlementBookPic = settlementBookPic!!
            nlQualiEntity.settlementBookGroupPic = settlementBookGroupPic!!
            nlQualiEntity.bankName = bankName!!
            nlQualiEntity.bankNum = bankNum!!
            nlQualiEntity.depositBank = depositBank!!
            nlQualiEntity.subBankAddress = subBankAddress!!
            nlQualiEntity.subBankName = subBankName!!
            nlQualiEntity.wcLbnkNo = wcLbnkNo!!
            nlQualiEntity.bankProvCode = bankProvCode!!
            nlQualiEntity.bankCityCode = bankCityCode!!
            nlQualiEntity.bankAreaNameCode = bankAreaNameCode!!

            // Marks the settlement information row uploaded, which also lets the settlement papers
            // row open its page.
            findViewById<IncomingView>(R.id.viewCorporateSettlementType).setTvRight("已上传")

            setNextButtomView()

        } else if (requestCode == settlementRequestCode && resultCode == Activity.RESULT_OK) {
            // Fills only the crp fields; "legal" is sent to that page but not read back here.
            var crpLegalIdNo = data?.extras?.getString("crpLegalIdNo")
            var crpLegalIdExpire = data?.extras?.getString("crpLegalIdExpire")
            var crpLegalidPicFront = Gson().fromJson(
                data?.extras?.getString("crpLegalidPicFront"),
                UploadImageResult::class.java
            )
            var crpLegalidPicBack = Gson().fromJson(
                data?.extras?.getString("crpLegalidPicBack"),
                UploadImageResult::class.java
            )

            nlQualiEntity.crpLegalIdNo = crpLegalIdNo!!
            nlQualiEntity.crpLegalIdExpire = crpLegalIdExpire!!
            nlQualiEntity.crpLegalidPicFront = crpLegalidPicFront!!
            nlQualiEntity.crpLegalidPicBack = crpLegalidPicBack!!

            findViewById<IncomingView>(R.id.viewSettlement).setTvRight("已上传")

            setNextButtomView()
        } else if (requestCode == otherMessageRequestCode && resultCode == Activity.RESULT_OK) {
            // All five image extras must be present in the reply; a missing one becomes null and
            // the !! below throws.
            var otherImg1 =
                Gson().fromJson(
                    data?.extras?.getString("otherImg1"),
                    UploadImageResult::class.java
                )
            var otherImg2 =
                Gson().fromJson(
                    data?.extras?.getString("otherImg2"),
                    UploadImageResult::class.java
                )
            var otherImg3 =
                Gson().fromJson(
                    data?.extras?.getString("otherImg3"),
                    UploadImageResult::class.java
                )
            var otherImg4 =
                Gson().fromJson(
                    data?.extras?.getString("otherImg4"),
                    UploadImageResult::class.java
                )
            var otherImg5 =
                Gson().fromJson(
                    data?.extras?.getString("otherImg5"),
                    UploadImageResult::class.java
                )


            nlQualiEntity.otherImg1 = otherImg1!!
            nlQualiEntity.otherImg2 = otherImg2!!
            nlQualiEntity.otherImg3 = otherImg3!!
            nlQualiEntity.otherImg4 = otherImg4!!
            nlQualiEntity.otherImg5 = otherImg5!!

            // The row counts as uploaded once the page returns RESULT_OK, whatever the five image
            // values are.
            findViewById<IncomingView>(R.id.viewOtherMessage).setTvRight("已上传")

            setNextButtomView()
        }
    }

    //设置底部下一步按钮样式
    fun setNextButtomView() {
        // Each flag comes from a row label's text, so a row whose label was never set to "已上传"
        // counts as missing even if its fields hold data.
        var viewPersonMessageRight =
            findViewById<IncomingView>(R.id.viewPersonMessage).tvRight == "已上传"
        var viewBusinessLicenseRight =
            findViewById<IncomingView>(R.id.viewBusinessLicense).tvRight == "已上传"
        // Passes for any label other than "请选择", so it is true whenever the label holds one of the
        // preset account types.
        var viewSettlementTypeRight =
            findViewById<IncomingView>(R.id.viewSettlementType).tvRight != "请选择"
        var viewCorporateSettlementTypeRight =
            findViewById<IncomingView>(R.id.viewCorporateSettlementType).tvRight == "已上传"
        var viewSettlementRight = findViewById<IncomingView>(R.id.viewSettlement).tvRight == "已上传"
        var viewOtherMessageRight =
            findViewById<IncomingView>(R.id.viewOtherMessage).tvRight == "已上传"
        // Company and individual with "对私非法人" need all six rows, including settlement papers.
        if ((type == Final.NL_INCOMING_TYPE_COMPANY || type == Final.NL_INCOMING_TYPE_INDIVIDUAL ) && findViewById<IncomingView>(R.id.viewSettlementType).tvRight == "对私非法人") {
            if (viewPersonMessageRight &&
                viewBusinessLicenseRight &&
                viewSettlementTypeRight &&
                viewCorporateSettlementTypeRight &&
                viewSettlementRight &&
                viewOtherMessageRight
            ) {
                // Enabled and clickable state and the blue or gray background are always set
                // together, so the look matches whether a tap is accepted.
                findViewById<Button>(R.id.btNext).isEnabled = true
                findViewById<Button>(R.id.btNext).isClickable = true
                findViewById<Button>(R.id.btNext).setBackgroundResource(R.drawable.shape_blue_5)
            } else {
                findViewById<Button>(R.id.btNext).isEnabled = false
                findViewById<Button>(R.id.btNext).isClickable = false
                findViewById<Button>(R.id.btNext).setBackgroundResource(R.drawable.shape_gray_5)
            }
        }else if(( type == Final.NL_INCOMING_TYPE_COMPANY || type == Final.NL_INCOMING_TYPE_INDIVIDUAL ) && findViewById<IncomingView>(R.id.viewSettlementType).tvRight != "对私非法人"){
            if (viewPersonMessageRight &&
                viewBusinessLicenseRight &&
                viewSettlementTypeRight &&
                viewCorporateSettlementTypeRight &&
                viewOtherMessageRight
            ) {
                findViewById<Button>(R.id.btNext).isEnabled = true
                findViewById<Button>(R.id.btNext).isClickable = true
                findViewById<Button>(R.id.btNext).setBackgroundResource(R.drawable.shape_blue_5)
            } else {
                findViewById<Button>(R.id.btNext).isEnabled = false
                findViewById<Button>(R.id.btNext).isClickable = false
                findViewById<Button>(R.id.btNext).setBackgroundResource(R.drawable.shape_gray_5)
            }
        }else if (type == Final.NL_INCOMING_TYPE_SMALL) {
            if (viewPersonMessageRight &&
                viewSettlementTypeRight &&
                viewCorporateSettlementTypeRight &&
                viewOtherMessageRight
            ) {
                findViewById<Button>(R.id.btNext).isEnabled = true
                findViewById<Button>(R.id.btNext).isClickable = true
                findViewById<Button>(R.id.btNext).setBackgroundResource(R.drawable.shape_blue_5)
            } else {
                findViewById<Button>(R.id.btNext).isEnabled = false
                findViewById<Button>(R.id.btNext).isClickable = false
                findViewById<Button>(R.id.btNext).setBackgroundResource(R.drawable.shape_gray_5)
            }
        }
    }
}
