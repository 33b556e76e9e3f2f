/*
 * Collects onboarding qualification data for one of three incoming types read from the SPUtils key
 * incomeing_type, and enables the next step only when the rows that type needs are marked done.
 * initView chooses the visible rows and a default settlement account type for the type. If a
 * cached QualificationEntity exists, it replaces the in-memory entity and the row labels are
 * restored from it. Each row opens a sub-screen with startActivityForResult, and onActivityResult
 * copies the returned extras into qliEntity, relabels the row and calls setBottmView. 下一步 saves
 * qliEntity as JSON before opening IncomingSignActivity.
 */
package com.obdezo.hualianpartner.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import com.google.gson.Gson
import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianpartner.BaseMVPActivity
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.contract.QualificationContract
import com.obdezo.hualianpartner.entity.UploadImageResult
import com.obdezo.hualianpartner.entity.cache.QualificationEntity
import com.obdezo.hualianpartner.presenter.QualificationPresenter
import com.obdezo.hualianpartner.utils.Final
import com.obdezo.hualianpartner.utils.LogUtil
import com.obdezo.hualianpartner.utils.SPUtils
import com.obdezo.hualianpartner.utils.clickDelay
import kotlinx.android.synthetic.main.activity_qualification.*

/**
 * 资质填写
 * 根据入驻类型，显示不同界面
 * 企业:type==1
 * 个体:type==2
 * 个人:type==3
 * 进件类型
 * 1.企业 incomeing_type = 1
 * 2.个体 incomeing_type = 2
 * 3.个人 incomeing_type = 3
 * <p>
 * 账户类型:
 * 对公账户 type = 0
 * 对私法人 type = 1
 * 对私非法人 type = 2
 */
class QualificationActivity : BaseMVPActivity<QualificationContract.mView>(), QualificationContract.mView {


    // Keeps the new presenter in mPresenter as well as returning it; mPresenter is lateinit, so it
    // must not be read before this method has run.
    override fun getPresenter(): BasePrensenter<QualificationContract.mView> {
        mPresenter = QualificationPresenter(this)
        return mPresenter
    }

    override fun getLayoutId(): Int = R.layout.activity_qualification
    override fun isShowTip(): Boolean = false
    private lateinit var mPresenter: QualificationPresenter
    // The single in-memory record behind every row. initView replaces it wholesale with the cached
    // copy, and it is what gets serialized when 下一步 is pressed. It is not private, so objects
    // given this activity, such as the picker actions created in setLisenter, can read and change
    // it.
    var qliEntity: QualificationEntity = QualificationEntity()
    // Holds the parsed cache and stays a blank QualificationEntity when nothing is cached.
    private var qliCacheEntity: QualificationEntity = QualificationEntity()
    // Overwritten from SPUtils at the start of initView, so -1 only lasts until then.
    var type: Int = -1//1.企业 2.个体 3.个人
    // The request codes are all distinct, which is what lets onActivityResult route each
    // sub-screen's result to the right fields.
    private val CORPORATE_CODE = 1001//对公账户请求码
    private val OTHER_CODE = 1002//其他资质请求码
    private val TAXDETAIL_CODE = 1012//税务登记资质请求码
    private val SETTLEMENT_CODE = 1003//结算账户证件号请求码
    private val PRIVATE_CODE = 1004//对私账户请求码
    private val LEGAITD_CODE = 666//法人证件请求码
    private val CORPBUS_CODE = 777//营业执照请求码
    private val ORGAN_CODE = 888//组织机构代码请求码
    // Assigned only inside the three type branches of initView; for any other stored type it stays
    // uninitialized, and reading it would throw UninitializedPropertyAccessException.
    lateinit var accountTypeList: List<String>

    override fun initView() {
        // With no stored value this falls back to INCOMING_TYPE_INDIVIDUAL, so the 个体 layout is
        // shown.
        type = SPUtils.getInt("incomeing_type", Final.INCOMING_TYPE_INDIVIDUAL)
        // Each branch sets the title, the default account label and the list of account types
        // offered, and hides rows that type does not use.
        when (type) {
            Final.INCOMING_TYPE_COMPANY -> {
                tvTitle.text = "企业进件"
                // The row label and saveAccountType are set together so that the label matches
                // qliEntity.acctTypeStr; setBottmView reads the label, not the entity.
                viewSettlementType.tvRight = "对公账户"//设置默认结算账户类型
                accountTypeList = Final.getCompanyAccountType()
                viePrivateSettlementType.visibility = View.GONE
                //设置默认的账户类型 对公
                saveAccountType("对公账户")
            }
            Final.INCOMING_TYPE_INDIVIDUAL -> {
                tvTitle.text = "个体户进件"
                viewSettlementType.tvRight = "对公账户"//设置默认结算账户类型
                accountTypeList = Final.getIndividualAccountType()
                viePrivateSettlementType.visibility = View.GONE
                //设置默认的账户类型 对公
                saveAccountType("对公账户")
            }
            Final.INCOMING_TYPE_SMALL -> {
                tvTitle.text = "个人进件"
                // 个人 defaults to 对私法人 and hides the corporate account row together with every
                // company certificate row, which leaves the private account row as the settlement
                // row.
                viewSettlementType.tvRight = "对私法人"//设置默认结算账户类型
                //个人进件 隐藏对公账户及企业资质
                viewCorporateSettlementType.visibility = View.GONE
                viewThreeCombination.visibility = View.GONE
                viewBusinessLicense.visibility = View.GONE
                viewOrganizationCode.visibility = View.GONE
                viewTaxdetail.visibility = View.GONE
                accountTypeList = Final.getSmallAccountType()
                //设置默认的账户类型 对私法人
                saveAccountType("对私法人")
            }
        }
        //添加默认值
        qliEntity.legalidtypeStr = "中国大陆居民-身份证"// 法人证件类型
        // The code is stored beside its display text; the text is shown in the row and the code
        // travels with the cached JSON.
        qliEntity.legalidtype = "01"
        viewPersonType.tvRight = qliEntity.legalidtypeStr
        qliEntity.thrcertflagStr = "是"// 是否三证合一
        qliEntity.thrcertflag = "1"
        viewThreeCombination.tvRight = qliEntity.thrcertflagStr
        // Because 三证合一 defaults to 是, the organization code and tax rows start hidden; only the
        // cache path below can show them again.
        viewOrganizationCode.visibility = View.GONE
        viewTaxdetail.visibility = View.GONE
        //获取缓存的数据
        val json = SPUtils.getString(Final.QUALIFICAION_CACHE)
        // Only a non-empty cached string is parsed; otherwise qliCacheEntity keeps its blank
        // default and the restore block is skipped.
        if (json.isNotEmpty()) {
            qliCacheEntity = Gson().fromJson(json, QualificationEntity::class.java)
        }

        //根据本地缓存的信息填写组件
        if (qliCacheEntity != null && qliCacheEntity.legalidtypeStr.isNotEmpty()) {
            // Replacing the whole entity discards the defaults set above, including the account
            // type written by saveAccountType, so every row from here on is driven by cached
            // values. The cache is written on 下一步 from an entity that already carries a
            // legalidtypeStr, so any saved cache passes the check above.
            qliEntity = qliCacheEntity
            //根据需要进件的类型写死组件
            when (type) {
                Final.INCOMING_TYPE_COMPANY -> {
                    viePrivateSettlementType.visibility = View.GONE
                }
                Final.INCOMING_TYPE_INDIVIDUAL -> {
                    viePrivateSettlementType.visibility = View.GONE
                }
                Final.INCOMING_TYPE_SMALL -> {
                    viewCorporateSettlementType.visibility = View.GONE
                    viewThreeCombination.visibility = View.GONE
                    viewBusinessLicense.visibility = View.GONE
                    viewOrganizationCode.visibility = View.GONE

                }
            }

            //根据是否三证合一写死组件（企业和个体都提现三证合一的问题）
            if (qliEntity.thrcertflagStr == "是") {
                viewOrganizationCode.visibility = View.GONE
                viewTaxdetail.visibility = View.GONE
            } else {
                // When 三证合一 is 否, the organization code row is shown for every type, but the tax
                // row is shown only for 企业 and 个体.
                viewOrganizationCode.visibility = View.VISIBLE
                if (type == Final.INCOMING_TYPE_COMPANY || type == Final.INCOMING_TYPE_INDIVIDUAL)
                    viewTaxdetail.visibility = View.VISIBLE
            }


            //根据结算账户类型写死组件的现实状态
            when (type) {
                Final.INCOMING_TYPE_COMPANY -> {
                    // For 企业, only the private row depends on the account type: it is hidden for
                    // 对公账户 and shown for either private type, while the corporate row is left as
                    // set earlier.
                    when (qliEntity.acctTypeStr) {
                        "对公账户" -> {
                            viePrivateSettlementType.visibility = View.GONE
                        }
                        else -> {
                            viePrivateSettlementType.visibility = View.VISIBLE
                        }
                    }
                }
                Final.INCOMING_TYPE_INDIVIDUAL -> {
                    // For 个体, 对公账户 shows only the corporate row. A private type swaps to the
                    // private row, and only 对私非法人 also shows the two settlement certificate rows.
                    when (qliEntity.acctTypeStr) {
                        "对公账户" -> {//对公账户
                            viewCorporateSettlementType.visibility = View.VISIBLE
                            viePrivateSettlementType.visibility = View.GONE
                            viewSettlementCertificatesType.visibility = View.GONE
                            viewSettlementCertificatesMessage.visibility = View.GONE

                        }
                        else -> {//对私账户
                            viewCorporateSettlementType.visibility = View.GONE
                            viePrivateSettlementType.visibility = View.VISIBLE
                            when (qliEntity.acctTypeStr) {
                                "对私非法人" -> {//对私非法人需要结算证件
                                    viewSettlementCertificatesType.visibility = View.VISIBLE
                                    viewSettlementCertificatesMessage.visibility = View.VISIBLE
                                }
                                else -> {//其他情况不需要结算证件
                                    viewSettlementCertificatesType.visibility = View.GONE
                                    viewSettlementCertificatesMessage.visibility = View.GONE
                                    // Clearing the certificate type here means the certificate
                                    // type label is not restored further down, and a later switch
                                    // to 对私非法人 starts with no certificate type chosen.
                                    qliEntity.stteIdType = ""
                                    qliEntity.stteIdTypeStr = ""
                                }
                            }
                        }
                    }
                }

            }
            //法人证件类型
            viewPersonType.tvRight = qliEntity.legalidtypeStr
            //法人证件信息
            if (qliEntity.legalIdNo.isNotEmpty())
                // A row is set to 已上传 when a key field of its section is non-empty. A row whose
                // field is empty keeps whatever label it already has, and setBottmView later
                // decides from these labels, not from the entity.
                viewPersonMessage.tvRight = "已上传"
            //是否三证合一
            viewThreeCombination.tvRight = qliEntity.thrcertflagStr
            //营业执照
            if (qliEntity.corpbusPic.requestUrl.isNotEmpty())
                viewBusinessLicense.tvRight = "已上传"
            //组织机构代码
            if (qliEntity.organPic.requestUrl.isNotEmpty())
                viewOrganizationCode.tvRight = "已上传"
            //结算账户类型
            viewSettlementType.tvRight = qliEntity.acctTypeStr
            //对公结算信息
            if (qliEntity.cacctName.isNotEmpty())
                viewCorporateSettlementType.tvRight = "已上传"
            //对私结算信息
            if (qliEntity.accTpStr.isNotEmpty())
                viePrivateSettlementType.tvRight = "已上传"
            //结算证件类型
            if (qliEntity.stteIdTypeStr.isNotEmpty())
                viewSettlementCertificatesType.tvRight = qliEntity.stteIdTypeStr
            //结算证件信息
            if (qliEntity.settIdBack.requestUrl.isNotEmpty())
                viewSettlementCertificatesMessage.tvRight = "已上传"
            //其他资质信息
            if (qliEntity.storePic.requestUrl.isNotEmpty())
                viewOtherMessage.tvRight = "已上传"
            //税务详情
            if (qliEntity.taxcodepic.requestUrl.isNotEmpty())
                viewTaxdetail.tvRight = "已上传"
            // Recomputes the button from the restored labels. This runs only when a cache was
            // applied, so on a first visit initView does not evaluate the button.
            setBottmView()
        }
        ivBack.setOnClickListener {
            finish()
        }

        ivTitleRight.setVisibility(View.VISIBLE)
        ivTitleRight.setImageResource(R.mipmap.app_title_help)

        // Listeners are attached after the rows are populated. Their handlers read qliEntity at
        // click time, so they see the cached values restored above.
        setLisenter()
    }

    fun setLisenter() {
        //帮助中心
        ivTitleRight.setOnClickListener {
            startActivity(Intent(this, HelpCenterActivity::class.java))
        }
        //法人证件类型
        viewPersonType.setOnClickLisenter(LegalIdTypePickerAction(this))
        //结算账户类型
        viewSettlementType.setOnClickLisenter(SettlementAccountTypePickerAction(this))
        //结算证件类型
        viewSettlementCertificatesType.setOnClickLisenter(SettlementCertificateTypePickerAction(this))
        //是否三证合一
        viewThreeCombination.setOnClickLisenter(ThreeCertPickerAction(this))
        //法人证件信息
        viewPersonMessage.setOnClickLisenter {
            // Saved legal-person data is sent back only when the row already reads 已上传, so a first
            // entry opens the sub-screen empty. Pictures are sent as Gson JSON and parsed back
            // from the same keys in onActivityResult.
            var intent = Intent(this, LpcInformationActivity::class.java)
            if (qliEntity != null && qliEntity.legalidtypeStr.isNotEmpty() && viewPersonMessage.tvRight == "已上传") {
                intent.putExtra("legalidPicFront", Gson().toJson(qliEntity.legalidPicFront))
                intent.putExtra("legalidPicBack", Gson().toJson(qliEntity.legalidPicBack))
                intent.putExtra("legalIdNo", qliEntity.legalIdNo)
                intent.putExtra("legal", qliEntity.legal)
                intent.putExtra("legalIdExpire", qliEntity.legalIdExpire)
                intent.putExtra("legalSex", qliEntity.legalSex)
                intent.putExtra("legalOccupation", qliEntity.legalOccupation)
                intent.putExtra("legalPersonAddr", qliEntity.legalPersonAddr)
            }
            startActivityForResult(intent, LEGAITD_CODE)
        }
        //对公账户
        viewCorporateSettlementType.setOnClickLisenter {
            // The corporate screen is seeded from the c-prefixed fields, which the CORPORATE_CODE
            // result always refreshes. The un-prefixed fields may hold private account data
            // instead.
            var intent = Intent(this, CorporateInforActivity::class.java)
            if (qliEntity.cacctName.isNotEmpty() && viewCorporateSettlementType.tvRight == "已上传") {
                intent.putExtra("acctname", qliEntity.cacctName)
                intent.putExtra("acctid", qliEntity.cacctId)
                intent.putExtra("accttp", qliEntity.caccTpStr)
                intent.putExtra("bankName", qliEntity.cbankName)
                intent.putExtra("bankCode", qliEntity.cbankCode)
                intent.putExtra("bankAddr", qliEntity.cbankAddr)
                intent.putExtra("cnapsName", qliEntity.ccnapsName)
                intent.putExtra("cnapsNo", qliEntity.ccnapsNo)
                intent.putExtra("url", Gson().toJson(qliEntity.accountOpenLicensePic))
            }
            startActivityForResult(intent, CORPORATE_CODE)
        }
        //对私账户
        viePrivateSettlementType.setOnClickLisenter {
            var intent = Intent(this, PrivateInforActivity::class.java)
            // The account type code is sent on every open, even when no saved data follows.
            intent.putExtra("type", qliEntity.acctType)
            if (qliEntity.acctName.isNotEmpty() && viePrivateSettlementType.tvRight == "已上传") {
                intent.putExtra("acctname", qliEntity.acctName)
                intent.putExtra("acctid", qliEntity.acctId)
                intent.putExtra("accttp", qliEntity.accTpStr)
                intent.putExtra("bankName", qliEntity.bankName)
                intent.putExtra("bankCode", qliEntity.bankCode)
                intent.putExtra("bankAddr", qliEntity.bankAddr)
                intent.putExtra("cnapsName", qliEntity.cnapsName)
                intent.putExtra("cnapsNo", qliEntity.cnapsNo)
                intent.putExtra("farmOutAgreement", Gson().toJson(qliEntity.farmOutAgreement))
                intent.putExtra("legalBankCardPic", Gson().toJson(qliEntity.legalBankCardPic))
                intent.putExtra("settBankCardPic", Gson().toJson(qliEntity.settBankCardPic))
            }
            startActivityForResult(intent, PRIVATE_CODE)
        }
        //营业执照
        viewBusinessLicense.setOnClickLisenter {
            var intent = Intent(this, IncomingBusinessLicenseActivity::class.java)
            // Saved licence data is resent only if legalidtypeStr is non-empty, which initView
            // guarantees on entry, so in practice the row label decides.
            if (qliEntity.legalidtypeStr.isNotEmpty() && viewBusinessLicense.tvRight == "已上传") {
                intent.putExtra("corpbusPicUrl", Gson().toJson(qliEntity.corpbusPic))
                intent.putExtra("creditCode", qliEntity.creditCode)
                intent.putExtra("merchantName", qliEntity.merchantName)
                intent.putExtra("address", qliEntity.address)
                intent.putExtra("legal", qliEntity.legal)
                intent.putExtra("creditCodeExpire", qliEntity.creditCodeExpire)
            }
            startActivityForResult(intent, CORPBUS_CODE)
        }
        //组织机构代码
        viewOrganizationCode.setOnClickLisenter {
            var intent = Intent(this, IncomingOrganizationCodeActivity::class.java)
            // The organization code screen gets its picture, code and expiry back only after a
            // complete earlier entry has labelled the row 已上传.
            if (qliEntity.legalidtypeStr.isNotEmpty() && viewOrganizationCode.tvRight == "已上传") {
                intent.putExtra("organPic", Gson().toJson(qliEntity.organPic))
                intent.putExtra("organCode", qliEntity.organCode)
                intent.putExtra("organExpire", qliEntity.organExpire)
            }
            startActivityForResult(intent, ORGAN_CODE)
        }
        //结算证件信息
        viewSettlementCertificatesMessage.setOnClickLisenter {
            var intent = Intent(this, SettlementPerInfoActivity::class.java)
            // stteIdType is sent on every open. On the cache path it is empty for account types
            // other than 对私非法人, because initView clears it there.
            intent.putExtra("type", qliEntity.stteIdType)
            if (qliEntity.settIdNo.isNotEmpty() && viewSettlementCertificatesMessage.tvRight == "已上传") {
                intent.putExtra("settIdNo", qliEntity.settIdNo)
                intent.putExtra("settIdFront", Gson().toJson(qliEntity.settIdFront))
                intent.putExtra("settIdBack", Gson().toJson(qliEntity.settIdBack))
            }
            startActivityForResult(intent, SETTLEMENT_CODE)
        }
        //其他资质
        viewOtherMessage.setOnClickLisenter {
            var intent = Intent(this, OtherQualificationsActivity::class.java)
            // Whether saved pictures are resent is decided by the store picture URL and the row
            // label; the other four pictures are sent whatever their state.
            if (qliEntity.storePic.requestUrl.isNotEmpty() && viewOtherMessage.tvRight == "已上传") {
                intent.putExtra("legalpic", Gson().toJson(qliEntity.legalPic))
                intent.putExtra("storepic", Gson().toJson(qliEntity.storePic))
                intent.putExtra("storeinnerpic", Gson().toJson(qliEntity.storeInnerPic))
                intent.putExtra("bizplacepic", Gson().toJson(qliEntity.bizplacePic))
                intent.putExtra("peasonheadpic", Gson().toJson(qliEntity.peasonHeadPic))
            }
            startActivityForResult(intent, OTHER_CODE)
        }
        //税务详情
        viewTaxdetail.setOnClickLisenter {
            var intent = Intent(this, TaxdetailActivity::class.java)
            // The tax screen is seeded only when a tax code picture URL exists and the row reads
            // 已上传.
            if (qliEntity.taxcodepic.requestUrl.isNotEmpty() && viewTaxdetail.tvRight == "已上传") {
                intent.putExtra("taxcodepic", Gson().toJson(qliEntity.taxcodepic))
                intent.putExtra("taxcodeexpire", qliEntity.taxcodeexpire)
                intent.putExtra("taxregcode", qliEntity.taxregcode)
            }
            startActivityForResult(intent, TAXDETAIL_CODE)
        }
        //下一步
        btNext.clickDelay {
            //缓存资质数据，并进入签约页面
            SPUtils.saveString(Final.QUALIFICAION_CACHE, Gson().toJson(qliEntity))
            // The cache is overwritten on every press before navigating, so a later visit to this
            // screen restores exactly this state through initView.
            startActivity(Intent(this, IncomingSignActivity::class.java))
        }
    }

    /**
     * 修改了结算账户类型，需要维护数据是否正确
     */
    fun clearSettlementCacheInfo(type: String) {
        // Returns early when the chosen type equals the current acctTypeStr, so it has to run
        // before saveAccountType records the new type; called afterwards, it would always return
        // here and clear nothing. Otherwise both the un-prefixed settlement fields and the
        // c-prefixed corporate fields are emptied, because the corporate result can write into
        // both sets.
        if (type == qliEntity.acctTypeStr)//如果跟之前的账户类型一致，则不需要维护数据
            return
        qliEntity.acctName = ""
        qliEntity.acctId = ""
        qliEntity.accTpStr = ""
        qliEntity.acctTp = ""
        qliEntity.bankName = ""
        qliEntity.bankCode = ""
        qliEntity.bankAddr = ""
        qliEntity.cnapsName = ""
        qliEntity.cnapsNo = ""
        qliEntity.pubacctInfo = ""//对公开户证明图片或公司结算卡(借记卡)正面照
        qliEntity.accountOpenLicensePic = UploadImageResult("", "")//开户登记证

        qliEntity.cacctName = ""
        qliEntity.cacctId = ""
        qliEntity.caccTpStr = ""
        qliEntity.cacctTp = ""
        qliEntity.cbankName = ""
        qliEntity.cbankCode = ""
        qliEntity.cbankAddr = ""
        qliEntity.ccnapsName = ""
        qliEntity.ccnapsNo = ""

        // Both account rows go back to 未上传. Every enabling branch in setBottmView needs one of
        // them to read 已上传, so the button turns gray until an account section is filled again.
        viePrivateSettlementType.tvRight = "未上传"
        viewCorporateSettlementType.tvRight = "未上传"
        setBottmView()
    }

    /**
     * 保存账户类型
     * 账户类型:
     * 对公账户 type = 0
     * 对私法人 type = 1
     * 对私非法人 type = 2
     */
    fun saveAccountType(type: String) {
        // A label other than the three listed leaves both fields unchanged. This method neither
        // clears old account data nor refreshes the button, so callers handle those.
        when (type) {
            "对公账户" -> {
                qliEntity.acctType = "0"
                qliEntity.acctTypeStr = type
            }
            "对私法人" -> {
                qliEntity.acctType = "1"
                qliEntity.acctTypeStr = type
            }
            "对私非法人" -> {
                qliEntity.acctType = "2"
                qliEntity.acctTypeStr = type
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every branch requires RESULT_OK, so a cancelled sub-screen leaves qliEntity and the
        // labels untouched. The first three branches use safe calls. The later ones also require
        // data != null and apply !! to extras, which throws if the result carries no extras
        // bundle.
        if (requestCode == LEGAITD_CODE && resultCode == Activity.RESULT_OK) {
            qliEntity.legal = data?.extras?.getString("legal").toString()
            qliEntity.legalIdNo = data?.extras?.getString("legalIdNo").toString()
            qliEntity.legalIdExpire = data?.extras?.getString("legalIdExpire").toString()
            // Pictures come back as Gson JSON and are parsed into UploadImageResult, the same
            // class that was serialized when the screen was opened.
            qliEntity.legalidPicFront = Gson().fromJson(data?.extras?.getString("legalidPicFront").toString(), UploadImageResult::class.java)
            qliEntity.legalidPicBack = Gson().fromJson(data?.extras?.getString("legalidPicBack").toString(), UploadImageResult::class.java)
            qliEntity.legalSex = data?.extras?.getString("legalSex").toString()
            qliEntity.legalOccupation = data?.extras?.getString("legalOccupation").toString()
            qliEntity.legalPersonAddr = data?.extras?.getString("legalPersonAddr").toString()
            //法人信息是否已经填写完
            if (qliEntity.legal.isNotEmpty() && qliEntity.legalIdNo.isNotEmpty() && qliEntity.legalIdExpire.isNotEmpty() && qliEntity.legalidPicFront.requestUrl.isNotEmpty() && qliEntity.legalidPicBack.requestUrl.isNotEmpty() && qliEntity.legalSex.isNotEmpty() && qliEntity.legalOccupation.isNotEmpty() && qliEntity.legalPersonAddr.isNotEmpty()) {
                // The row becomes 已上传 only when all eight fields, including both image URLs, are
                // non-empty. Otherwise it keeps its previous label, so a row that already read 已上传
                // still reads so after an incomplete edit.
                viewPersonMessage.tvRight = "已上传"
            }
            setBottmView()
        } else if (requestCode == CORPBUS_CODE && resultCode == Activity.RESULT_OK) {
            // This result also overwrites legal, the same field the legal-person section fills, so
            // whichever of the two screens returns last decides that value.
            qliEntity.corpbusPic = Gson().fromJson(data?.extras?.getString("corpbusPic").toString(), UploadImageResult::class.java)
            qliEntity.legal = data?.extras?.getString("legal").toString()
            qliEntity.creditCode = data?.extras?.getString("creditCode").toString()
            qliEntity.merchantName = data?.extras?.getString("merchantName").toString()
            qliEntity.address = data?.extras?.getString("address").toString()
            qliEntity.creditCodeExpire = data?.extras?.getString("creditCodeExpire").toString()
            //判断是否填写完了相关信息
            if (qliEntity.legal.isNotEmpty() && qliEntity.corpbusPic.requestUrl.isNotEmpty()
                    && qliEntity.creditCode.isNotEmpty() && qliEntity.merchantName.isNotEmpty()
                    && qliEntity.address.isNotEmpty() && qliEntity.creditCodeExpire.isNotEmpty()) {
                viewBusinessLicense.tvRight = "已上传"
            }
            setBottmView()
        } else if (requestCode == ORGAN_CODE && resultCode == Activity.RESULT_OK) {
            // The row is marked done only when the picture URL, code and expiry are all non-empty.
            qliEntity.organPic = Gson().fromJson(data?.extras?.getString("organPic").toString(), UploadImageResult::class.java)
            qliEntity.organCode = data?.extras?.getString("organCode").toString()
            qliEntity.organExpire = data?.extras?.getString("organExpire").toString()
            //判断是否填写完了相关信息
            if (qliEntity.organPic.requestUrl.isNotEmpty() && qliEntity.organCode.isNotEmpty() && qliEntity.organExpire.isNotEmpty()) {
                viewOrganizationCode.tvRight = "已上传"
            }
            setBottmView()
        } else if (requestCode == CORPORATE_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // For 企业 with any account type other than "1" (对私法人), and for every non-企业 type, the
            // corporate data is also copied into the un-prefixed settlement fields. Only 企业 with
            // 对私法人 reaches the else branch, which stores just pubacctInfo and leaves the private
            // settlement fields as they were.
            if (SPUtils.getInt("incomeing_type", Final.INCOMING_TYPE_INDIVIDUAL) == Final.INCOMING_TYPE_COMPANY && qliEntity.acctType != "1") {
                //企业且非对私法人，对公账户数据同步到结算账户
                qliEntity.acctName = data?.extras!!.getString("acctname")
                qliEntity.acctId = data?.extras!!.getString("acctid")
                qliEntity.accTpStr = data?.extras!!.getString("accttp")
                // Example: accttp 借记卡 gives acctTp "00", and any other text gives "01". The same
                // rule is used in the other account branches.
                if (qliEntity.accTpStr == "借记卡")
                    qliEntity.acctTp = "00"
                else
                    qliEntity.acctTp = "01"
                qliEntity.bankName = data?.extras!!.getString("bankName")
                qliEntity.bankCode = data?.extras!!.getString("bankCode")
                qliEntity.bankAddr = data?.extras!!.getString("bankAddr")
                qliEntity.cnapsName = data?.extras!!.getString("cnapsName")
                qliEntity.cnapsNo = data?.extras!!.getString("cnapsNo")
            } else if (SPUtils.getInt("incomeing_type", Final.INCOMING_TYPE_INDIVIDUAL) != Final.INCOMING_TYPE_COMPANY) {//个人和个体的数据
                qliEntity.acctName = data?.extras!!.getString("acctname")
                qliEntity.acctId = data?.extras!!.getString("acctid")
                qliEntity.accTpStr = data?.extras!!.getString("accttp")
                if (qliEntity.accTpStr == "借记卡")
                    qliEntity.acctTp = "00"
                else
                    qliEntity.acctTp = "01"
                qliEntity.bankName = data?.extras!!.getString("bankName")
                qliEntity.bankCode = data?.extras!!.getString("bankCode")
                qliEntity.bankAddr = data?.extras!!.getString("bankAddr")
                qliEntity.cnapsName = data?.extras!!.getString("cnapsName")
                qliEntity.cnapsNo = data?.extras!!.getString("cnapsNo")
            } else {
                qliEntity.pubacctInfo = data?.extras!!.getString("pubacctInfo")//对公开户证明或者对公结算卡
            }
            // Stored whichever of the three branches ran.
            qliEntity.accountOpenLicensePic = Gson().fromJson(data?.extras!!.getString("url"), UploadImageResult::class.java)

            //数据更新到对公账户信息
            qliEntity.cacctName = data?.extras!!.getString("acctname")
            qliEntity.cacctId = data?.extras!!.getString("acctid")
            qliEntity.caccTpStr = data?.extras!!.getString("accttp")
            if (qliEntity.caccTpStr == "借记卡")
                qliEntity.cacctTp = "00"
            else
                qliEntity.cacctTp = "01"
            qliEntity.cbankName = data?.extras!!.getString("bankName")
            qliEntity.cbankCode = data?.extras!!.getString("bankCode")
            qliEntity.cbankAddr = data?.extras!!.getString("bankAddr")
            qliEntity.ccnapsName = data?.extras!!.getString("cnapsName")
            qliEntity.ccnapsNo = data?.extras!!.getString("cnapsNo")
            // Marked 已上传 without checking any field, unlike the legal-person, licence and
            // organization branches.
            viewCorporateSettlementType.tvRight = "已上传"
            setBottmView()
        } else if (requestCode == OTHER_CODE && resultCode == Activity.RESULT_OK && data != null) {
            qliEntity.legalPic = Gson().fromJson(data?.extras!!.getString("legalpic"), UploadImageResult::class.java)
            qliEntity.storePic = Gson().fromJson(data?.extras!!.getString("storepic"), UploadImageResult::class.java)
            qliEntity.storeInnerPic = Gson().fromJson(data?.extras!!.getString("storeinnerpic"), UploadImageResult::class.java)
            qliEntity.bizplacePic = Gson().fromJson(data?.extras!!.getString("bizplacepic"), UploadImageResult::class.java)
            qliEntity.peasonHeadPic = Gson().fromJson(data?.extras!!.getString("peasonheadpic"), UploadImageResult::class.java)
            // The row is labelled 已上传 as soon as any result arrives; the five pictures are not
            // checked.
            viewOtherMessage.tvRight = "已上传"
            setBottmView()
        } else if (requestCode == SETTLEMENT_CODE && resultCode == Activity.RESULT_OK && data != null) {
            //结算清算证件类型
            qliEntity.settIdNo = data?.extras!!.getString("settIdNo")
            qliEntity.settIdFront = Gson().fromJson(data?.extras!!.getString("settIdFront"), UploadImageResult::class.java)
            qliEntity.settIdBack = Gson().fromJson(data?.extras!!.getString("settIdBack"), UploadImageResult::class.java)
            // The certificate number and both sides are replaced together and the row is marked
            // done without checking them.
            viewSettlementCertificatesMessage.tvRight = "已上传"
            setBottmView()
        } else if (requestCode == PRIVATE_CODE && resultCode == Activity.RESULT_OK && data != null) {
            //对私账户信息
            qliEntity.acctName = data?.extras!!.getString("acctname")
            qliEntity.acctId = data?.extras!!.getString("acctid")
            qliEntity.accTpStr = data?.extras!!.getString("accttp")
            if (qliEntity.accTpStr == "借记卡")
                qliEntity.acctTp = "00"
            else
                qliEntity.acctTp = "01"
            qliEntity.bankName = data?.extras!!.getString("bankName")
            qliEntity.bankCode = data?.extras!!.getString("bankCode")
            qliEntity.bankAddr = data?.extras!!.getString("bankAddr")
            qliEntity.cnapsName = data?.extras!!.getString("cnapsName")
            qliEntity.cnapsNo = data?.extras!!.getString("cnapsNo")
            qliEntity.farmOutAgreement = Gson().fromJson(data?.extras!!.getString("farmOutAgreement"), UploadImageResult::class.java)
            qliEntity.legalBankCardPic = Gson().fromJson(data?.extras!!.getString("legalBankCardPic"), UploadImageResult::class.java)
            qliEntity.settBankCardPic = Gson().fromJson(data?.extras!!.getString("settBankCardPic"), UploadImageResult::class.java)
            viePrivateSettlementType.tvRight = "已上传"
            setBottmView()
        } else if (requestCode == TAXDETAIL_CODE && resultCode == Activity.RESULT_OK && data != null) {
            //税务详情
            qliEntity.taxcodeexpire = data.extras!!.getString("taxcodeexpire")
            qliEntity.taxregcode = data.extras!!.getString("taxregcode")
            qliEntity.taxcodepic = Gson().fromJson(data?.extras!!.getString("taxcodepic"), UploadImageResult::class.java)
            viewTaxdetail.tvRight = "已上传"
            setBottmView()
        }
    }

    /**
     * 判断下一步按钮状态
     * 企业:type==1
     * 个体:type==2
     * 个人:type==3
     * 当所有的资质选择确认之后，下一步按钮才可以点击，否则不可点击
     */
    fun setBottmView() {
        // These log calls only print the individual checks; they do not affect the result.
        LogUtil.e("公司", (SPUtils.getInt("incomeing_type", Final.INCOMING_TYPE_INDIVIDUAL) == Final.INCOMING_TYPE_COMPANY).toString())
        LogUtil.e("法人证件类型", (viewPersonType.tvRight != "请选择").toString())
        LogUtil.e("法人证件信息", (viewPersonMessage.tvRight == "已上传").toString())
        LogUtil.e("是否三证合一", (viewThreeCombination.tvRight == "是").toString())
        LogUtil.e("税务登记", (viewTaxdetail.tvRight == "已上传").toString())
        LogUtil.e("营业执照", (viewBusinessLicense.tvRight == "已上传").toString())
        LogUtil.e("结算账户类型", (viewSettlementType.tvRight == "对公账户").toString())
        LogUtil.e("对公结算信息", (viewCorporateSettlementType.tvRight == "已上传").toString())
        LogUtil.e("其他资质证件", (viewOtherMessage.tvRight == "已上传").toString())
        // This reads incomeing_type again with initView's default 2, so with no stored value the 个体
        // layout shown is the one checked.
        if (SPUtils.getInt("incomeing_type", Final.INCOMING_TYPE_INDIVIDUAL) == Final.INCOMING_TYPE_COMPANY) {//判断进件类型 企业
            // 企业 accepts four combinations, 三证合一 是 or 否 crossed with 对公账户 or 对私法人, and 否 adds the
            // organization code and tax rows. With 是 and 对私法人, both the corporate and private
            // account rows must read 已上传. Example: 是, 对公账户, and 已上传 on legal info, licence,
            // corporate account and other qualifications match the first branch.
            if (viewPersonType.tvRight != "请选择" && viewPersonMessage.tvRight == "已上传"
                    && viewThreeCombination.tvRight == "是" && viewBusinessLicense.tvRight == "已上传"
                    && viewSettlementType.tvRight == "对公账户" && viewCorporateSettlementType.tvRight == "已上传"
                    && viewOtherMessage.tvRight == "已上传") {
                // Clickable, enabled and background are always set together, and each failing path
                // resets all three, so the colour matches whether the button reacts.
                btNext.isClickable = true
                btNext.isEnabled = true
                btNext.setBackgroundResource(R.drawable.shape_blue_5)
            } else if (viewPersonType.tvRight != "请选择" && viewPersonMessage.tvRight == "已上传"
                    && viewThreeCombination.tvRight == "否" && viewBusinessLicense.tvRight == "已上传" && viewOrganizationCode.tvRight == "已上传"
                    && viewSettlementType.tvRight == "对公账户" && viewCorporateSettlementType.tvRight == "已上传"
                    && viewOtherMessage.tvRight == "已上传" && viewTaxdetail.tvRight == "已上传") {
                btNext.isClickable = true
                btNext.isEnabled = true
                btNext.setBackgroundResource(R.drawable.shape_blue_5)
            } else if (viewPersonType.tvRight != "请选择" && viewPersonMessage.tvRight == "已上传"
                    && viewThreeCombination.tvRight == "否" && viewBusinessLicense.tvRight == "已上传" && viewOrganizationCode.tvRight == "已上传"
                    && viewSettlementType.tvRight == "对私法人" && viePrivateSettlementType.tvRight == "已上传"
                    && viewOtherMessage.tvRight == "已上传" && viewTaxdetail.tvRight == "已上传") {
                btNext.isClickable = true
                btNext.isEnabled = true
                btNext.setBackgroundResource(R.drawable.shape_blue_5)
            } else if (viewPersonType.tvRight != "请选择" && viewPersonMessage.tvRight == "已上传"
                    && viewThreeCombination.tvRight == "是" && viewBusinessLicense.tvRight == "已上传"
                    && viewSettlementType.tvRight == "对私法人" && viewCorporateSettlementType.tvRight == "已上传"
                    && viePrivateSettlementType.tvRight == "已上传" && viewOtherMessage.tvRight == "已上传") {
                btNext.isClickable = true
                btNext.isEnabled = true
                btNext.setBackgroundResource(R.drawable.shape_blue_5)
            } else {
                btNext.isClickable = false
                btNext.isEnabled = false
                btNext.setBackgroundResource(R.drawable.shape_gray_5)
            }
        } else if (SPUtils.getInt("incomeing_type", Final.INCOMING_TYPE_INDIVIDUAL) == Final.INCOMING_TYPE_INDIVIDUAL) {//个体
            // 个体 accepts six combinations: 是 or 否 with 对公账户, 对私法人 or 对私非法人. 否 adds the
            // organization code and tax rows, and 对私非法人 adds the settlement certificate row.
            if (viewPersonType.tvRight != "请选择" && viewPersonMessage.tvRight == "已上传"
                && viewThreeCombination.tvRight == "是" && viewBusinessLicense.tvRight == "已上传"
                && viewSettlementType.tvRight == "对公账户" && viewCorporateSettlementType.tvRight == "已上传"
                && viewOtherMessage.tvRight == "已上传") {
                btNext.isClickable = true
                btNext.isEnabled = true
                btNext.setBackgroundResource(R.drawable.shape_blue_5)
            } else if (viewPersonType.tvRight != "请选择" && viewPersonMessage.tvRight == "已上传"
                && viewThreeCombination.tvRight == "否" && viewBusinessLicense.tvRight == "已上传"
                && viewOrganizationCode.tvRight == "已上传" && viewSettlementType.tvRight == "对公账户"
                && viewCorporateSettlementType.tvRight == "已上传" && viewOtherMessage.tvRight == "已上传"
                && viewTaxdetail.tvRight == "已上传") {
                btNext.isClickable = true
                btNext.isEnabled = true
                btNext.setBackgroundResource(R.drawable.shape_blue_5)
            } else if (viewPersonType.tvRight != "请选择" && viewPersonMessage.tvRight == "已上传"
                && viewThreeCombination.tvRight == "否" && viewBusinessLicense.tvRight == "已上传"
                && viewOrganizationCode.tvRight == "已上传" && viewSettlementType.tvRight == "对私法人"
                && viePrivateSettlementType.tvRight == "已上传" && viewOtherMessage.tvRight == "已上传"
                && viewTaxdetail.tvRight == "已上传") {
                btNext.isClickable = true
                btNext.isEnabled = true
                btNext.setBackgroundResource(R.drawable.shape_blue_5)
            } else if (viewPersonType.tvRight != "请选择" && viewPersonMessage.tvRight == "已上传"
                && viewThreeCombination.tvRight == "否" && viewBusinessLicense.tvRight == "已上传"
                && viewOrganizationCode.tvRight == "已上传" && viewSettlementType.tvRight == "对私非法人"
                && viePrivateSettlementType.tvRight == "已上传" && viewSettlementCertificatesMessage.tvRight == "已上传"
                && viewOtherMessage.tvRight == "已上传" && viewTaxdetail.tvRight == "已上传") {
                btNext.isClickable = true
                btNext.isEnabled = true
                btNext.setBackgroundResource(R.drawable.shape_blue_5)
            } else if (viewPersonType.tvRight != "请选择" && viewPersonMessage.tvRight == "已上传"
                && viewThreeCombination.tvRight == "是" && viewBusinessLicense.tvRight == "已上传"
                && viewSettlementType.tvRight == "对私法人" && viePrivateSettlementType.tvRight == "已上传"
                && viewOtherMessage.tvRight == "已上传") {
                btNext.isClickable = true
                btNext.isEnabled = true
                btNext.setBackgroundResource(R.drawable.shape_blue_5)
            } else if (viewPersonType.tvRight != "请选择" && viewPersonMessage.tvRight == "已上传"
                && viewThreeCombination.tvRight == "是" && viewBusinessLicense.tvRight == "已上传"
                && viewSettlementType.tvRight == "对私非法人" && viePrivateSettlementType.tvRight == "已上传"
                && viewOtherMessage.tvRight == "已上传" && viewSettlementCertificatesMessage.tvRight == "已上传") {
                btNext.isClickable = true
                btNext.isEnabled = true
                btNext.setBackgroundResource(R.drawable.shape_blue_5)
            } else {
                btNext.isClickable = false
                btNext.isEnabled = false
                btNext.setBackgroundResource(R.drawable.shape_gray_5)
            }
        } else if (SPUtils.getInt("incomeing_type", Final.INCOMING_TYPE_INDIVIDUAL) == Final.INCOMING_TYPE_SMALL) {//个人
            // 个人 checks no certificate rows and accepts only 对私法人 with the private account,
            // legal-person and other qualification rows done.
            if (viewPersonType.tvRight != "请选择" && viewPersonMessage.tvRight == "已上传"
                && viewSettlementType.tvRight == "对私法人" && viePrivateSettlementType.tvRight == "已上传"
                && viewOtherMessage.tvRight == "已上传") {
                btNext.isClickable = true
                btNext.isEnabled = true
                btNext.setBackgroundResource(R.drawable.shape_blue_5)
            } else {
                btNext.isClickable = false
                btNext.isEnabled = false
                btNext.setBackgroundResource(R.drawable.shape_gray_5)
            }
        } else {
            // Any other stored type leaves the button disabled.
            btNext.isClickable = false
            btNext.isEnabled = false
            btNext.setBackgroundResource(R.drawable.shape_gray_5)
        }
    }
}
