/*
 * Collects what is needed to open a WeChat merchant account for a company or an individual, checks
 * it as it changes, and submits it together with cached store and Alipay data. Every field edit,
 * picker choice, photo upload and OCR result writes into the shared wxIncomingP entity and then
 * calls setNextViewChange. That method enables the submit button once the required fields are
 * present and rebuilds the special-qualification list. Photos follow a fixed chain: the value in
 * type picks a request code when getQiYunTokenSuccess opens Matisse, onActivityResult uploads the
 * chosen image, and licence and ID-card uploads then send their URL to the presenter for OCR. The
 * presenter answers through the Success and Fail callbacks, most of which first dismiss the
 * loading dialog.
 */
package com.obdezo.hualianpartner.ui.directconnect

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableString
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bumptech.glide.Glide
import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianpartner.BaseMVPActivity
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.contract.DCWxSigningContract
import com.obdezo.hualianpartner.custom.CenterImageSpan
import com.obdezo.hualianpartner.custom.IncomingView
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.DirectMchInResult
import com.obdezo.hualianpartner.entity.IdCardEntity
import com.obdezo.hualianpartner.entity.NewAddressEntity
import com.obdezo.hualianpartner.entity.UploadImageResult
import com.obdezo.hualianpartner.entity.WxMccInfoEntity
import com.obdezo.hualianpartner.entity.YunToken
import com.obdezo.hualianpartner.entity.cache.BusLincenseOcrEntity
import com.obdezo.hualianpartner.entity.cache.DcAliSignEntity
import com.obdezo.hualianpartner.entity.cache.DcBasicInfoEntity
import com.obdezo.hualianpartner.entity.cache.WxIncomingPartsEntity
import com.obdezo.hualianpartner.network.UploadFile
import com.obdezo.hualianpartner.presenter.DCWxSigningPresenter
import com.obdezo.hualianpartner.ui.IncomingSuccessActivity
import com.obdezo.hualianpartner.utils.AddressUtils
import com.obdezo.hualianpartner.utils.AppUtil
import com.obdezo.hualianpartner.utils.DateUtils
import com.obdezo.hualianpartner.utils.Final
import com.obdezo.hualianpartner.utils.GifSizeFilter
import com.obdezo.hualianpartner.utils.GsonUtils
import com.obdezo.hualianpartner.utils.LogUtil
import com.obdezo.hualianpartner.utils.MaterialDialogUtils
import com.obdezo.hualianpartner.utils.SPUtils
import com.obdezo.hualianpartner.utils.ToastUtils
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy

import java.util.HashMap

/**
 * Serves as the view of DCWxSigningContract. All presenter results come back through the
 * overridden callbacks below, and they work on the same form state as the click listeners.
 */
class DCWxSigningActivity : BaseMVPActivity<DCWxSigningContract.mView>(), DCWxSigningContract.mView {


    /**
     * Assigned only inside getPresenter, so that call must happen before any listener or presenter
     * callback uses it; reading a lateinit property before assignment throws.
     */
    lateinit var mPrensenter: DCWxSigningPresenter

    /**
     * Builds a presenter bound to this view and also keeps it under its concrete type, so
     * listeners can call getWxMccInfo, getWxBanks, getAddress, the OCR methods and dcDirectMchIn.
     * Each call replaces the stored presenter with a new one.
     */
    override fun getPresenter(): BasePrensenter<DCWxSigningContract.mView> {
        mPrensenter = DCWxSigningPresenter(this)
        return mPrensenter
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_dcwx_signing
    }

    override fun isShowTip(): Boolean {
        return false
    }

    //当前选择的图片类型,决定选图后的请求码
    var type = 0

    /**
     * Seeds wxIncomingP before any user input. The legal person and the ID-card name both come
     * from the cached dc_legal string, and bankAccountType starts at "0". A company's account name
     * defaults to the legal person and the three-in-one row is shown. An individual's account name
     * defaults to the fullname from the basic-info cache, that row is hidden and isCOC is forced
     * false. In both cases the organization-code rows start hidden.
     */
    override fun initView() {
        findViewById<TextView>(R.id.tvTitle).text = "微信签约"


        setSpecialText()
        setLisenter()

        wxIncomingP.legalPerson = SPUtils.getString("dc_legal")
        Log.i("tagtest","initView"+SPUtils.getString("dc_legal"))
        wxIncomingP.idCardName = SPUtils.getString("dc_legal")
        wxIncomingP.bankAccountType = "0"
        when (INCOMING_TYPE) {
            Final.DC_INCOMING_TYPE_COMPANY -> {
                wxIncomingP.accountName = SPUtils.getString("dc_legal")
                findViewById<ConstraintLayout>(R.id.conIsThreeInOne).visibility = View.VISIBLE
                // The organization rows stay hidden until the three-in-one box is checked, which
                // calls setThreeOrOneView(true).
                setThreeOrOneView(false)
                //对公对私
                findViewById<IncomingView>(R.id.inDcAcountType).isShowRightArrow(false)

            }
            Final.DC_INCOMING_TYPE_INDIVIDUAL -> {
                wxIncomingP.accountName = dcBasicInfoEntity.fullname
                findViewById<ConstraintLayout>(R.id.conIsThreeInOne).visibility = View.GONE
                setThreeOrOneView(false)
                //对公对私
                findViewById<IncomingView>(R.id.inDcAcountType).isShowRightArrow(true)
                // Individuals never need the organization group. setNextViewChange also skips it
                // for this type whatever isCOC holds.
                wxIncomingP.isCOC = false
            }
        }
        // Shows the seeded names, so the user sees the values that will be submitted unless they
        // edit them.
        findViewById<IncomingView>(R.id.inDcAcountName).setTvRight(wxIncomingP.accountName)
        findViewById<IncomingView>(R.id.inDcLPersonName).setTvRight(wxIncomingP.legalPerson)
        findViewById<IncomingView>(R.id.inDcCardName).setTvRight(wxIncomingP.idCardName)


    }

    /**
     * Wires every input on the form. Text fields copy their text into wxIncomingP on each change
     * and re-run setNextViewChange. Picker rows either ask the presenter for data, whose callback
     * opens the picker, or hand the click to a listener class that receives this activity. Only
     * the submit button sends anything to the server.
     */
    private fun setLisenter() {

        findViewById<RelativeLayout>(R.id.ivBack).setOnClickListener {
            finish()
        }//是否为三证合一
        // Checking the box marks the certificates as separate: isCOC becomes false and the
        // organization-code rows appear. For a company, setNextViewChange then also requires those
        // four organization fields. Unchecking sets isCOC true and hides them again.
        findViewById<CheckBox>(R.id.imgIsThreeInOne).setOnCheckedChangeListener { compoundButton, isChecked ->

            if (isChecked) {
                wxIncomingP.isCOC = false
                findViewById<CheckBox>(R.id.imgIsThreeInOne).setBackgroundResource(R.mipmap.k)
            } else {
                wxIncomingP.isCOC = true
                findViewById<CheckBox>(R.id.imgIsThreeInOne).setBackgroundResource(R.mipmap.g)

            }
            setThreeOrOneView(isChecked)
            setNextViewChange()

        }

        //什么是特殊资质显示
        findViewById<TextView>(R.id.tvSpecialHint).setOnClickListener {
            // idDoubleClick drops rapid repeat taps, here and in the other handlers, so a dialog
            // or request is not started twice.
            if (AppUtil.idDoubleClick()) return@setOnClickListener

            // settlementHint is filled from the needFile text of the industry chosen in
            // getWxMccInfoSuccess. The tip row itself is only visible when that text is non-empty.
            MaterialDialogUtils.showHint(this, wxIncomingP.settlementHint, null, null, null, "我知道了")

        }
        //所属行业
        findViewById<IncomingView>(R.id.inDcWxIndustry).setOnClickLisenter {
            if (AppUtil.idDoubleClick()) return@setOnClickLisenter
            showDialog("加载中...")
            // The industry list depends on the applicant type: "1" is sent for a company and "2"
            // for any other type.
            if (INCOMING_TYPE == Final.DC_INCOMING_TYPE_COMPANY) {
                mPrensenter.getWxMccInfo("1")
            } else mPrensenter.getWxMccInfo("2")



        }

        //营业执照注册号/统一社会信用代码
        findViewById<IncomingView>(R.id.inDcRegisterNo).setEditTextChangeLisenter {
            // Typed text and licence OCR both write licenseNumber, so whichever happens last wins.
            wxIncomingP.licenseNumber = it.toString()
            setNextViewChange()
        }

        //账户名称
        findViewById<IncomingView>(R.id.inDcAcountName).setEditTextChangeLisenter {
            // Typing here overrides the default account name chosen in initView.
            wxIncomingP.accountName = it.toString()
            setNextViewChange()
        }
        //法人姓名
        findViewById<IncomingView>(R.id.inDcLPersonName).setEditTextChangeLisenter {
            wxIncomingP.legalPerson = it.toString()
            setNextViewChange()
        }
        //身份证姓名
        findViewById<IncomingView>(R.id.inDcCardName).setEditTextChangeLisenter {
            wxIncomingP.idCardName = it.toString()
            setNextViewChange()
        }


        //营业执照照片
        findViewById<CardView>(R.id.cardDcBul).setOnClickListener(LicenseCopyClickListener(this))

        //年限类型
        findViewById<IncomingView>(R.id.inDcBulTimeType).setOnClickLisenter(PeriodTypeClickAction(this))
        //开始时间
        findViewById<IncomingView>(R.id.inDcBulTimeStart).setOnClickLisenter(BeginDateClickAction(this))
        //结束时间
        findViewById<IncomingView>(R.id.inDcBulTimeEnd).setOnClickLisenter(EndDateClickAction(this))
        //组织机构代码
        findViewById<ImageView>(R.id.ivDcPhoto).setOnClickListener(OrgCodeClickListener(this))
        //年限类型 orgCode 年限
        findViewById<IncomingView>(R.id.inDcTimeType).setOnClickLisenter(OrgPeriodTypeClickAction(this))
        //开始时间
        findViewById<IncomingView>(R.id.inDcTimeStart).setOnClickLisenter(OrgBeginDateClickAction(this))
        //结束时间
        findViewById<IncomingView>(R.id.inDcTimeEnd).setOnClickLisenter(OrgEndDateClickAction(this))
        //身份证人像面照片
        findViewById<ImageView>(R.id.ivDcPortrait).setOnClickListener(IdCardCopyClickListener(this))
        //身份证国徽面照片
        findViewById<ImageView>(R.id.ivDcNational).setOnClickListener(IdCardNationalClickListener(this))
        //身份证姓名
        findViewById<IncomingView>(R.id.inDcCardName).setEditTextChangeLisenter {
            // Keeps idCardName in step with the field; the submit map sends this value as
            // idCardName.
            wxIncomingP.idCardName = it.toString()
            setNextViewChange()
        }
        //身份证年限类型
        findViewById<IncomingView>(R.id.inDcCardTimeType).setOnClickLisenter(CardTypeOpenAction(this))
        //身份证开始时间
        findViewById<IncomingView>(R.id.inDcCardTimeStart).setOnClickLisenter(CardStartDateAction(this))
        //身份证结束时间
        findViewById<IncomingView>(R.id.inDcCardTimeEnd).setOnClickLisenter(CardEndDateAction(this))
        //开户银行
        findViewById<IncomingView>(R.id.inDcOpenBank).setOnClickLisenter {
            // The list of banks arrives in getWxBankSuccess, which dismisses this dialog and opens
            // the picker.
            if (AppUtil.idDoubleClick()) return@setOnClickLisenter

            showDialog("正在获取开户银行...")
            mPrensenter.getWxBanks()
        }
        //开户银行省市区
        findViewById<IncomingView>(R.id.inDcOpenBankArea).setOnClickLisenter {
            if (AppUtil.idDoubleClick()) return@setOnClickLisenter
            // Hides the keyboard before the area picker covers the screen. The address data
            // arrives in getAddressSuccess.
            AppUtil.GoneKeyView(this)
            showDialog("加载中...")
            mPrensenter.getAddress()

        }
        //开户支行
        findViewById<IncomingView>(R.id.inDcOpenSubBank).setOnClickLisenter {
            if (AppUtil.idDoubleClick()) return@setOnClickLisenter
            // A branch can only be searched once the bank, its city and its county are all known.
            // A province-only or province-city choice leaves countyStr empty and keeps this button
            // blocked.
            if (wxIncomingP.accountBank.isNullOrEmpty()) ToastUtils.showToast("请先选择开户银行")
            else if (wxIncomingP.cityNameStr.isNullOrEmpty() || wxIncomingP.countyStr.isNullOrEmpty()) ToastUtils.showToast("请先选择开户银行地区")
            else {
                showDialog("正在获取开户支行...")
                // Passes the bank name, city and county as extras. The result comes back under
                // selecteSubBankCode, and onActivityResult reads bankBranchName and bankNo from
                // it.
                startActivityForResult(Intent(this, DCSelectBankActivity::class.java).apply {
                    putExtra("bankName", wxIncomingP.accountBank)
                    putExtra("cityNm", wxIncomingP.cityNameStr)
                    putExtra("lbnkAddNm", wxIncomingP.countyStr)
                }, selecteSubBankCode)


            }

        }
        //特殊资质
        findViewById<ImageView>(R.id.imgDc1).setOnClickListener(ImdSpecial1ClickListener(this))
        // The five special slots have fixed request codes 111 to 555. Uploads for slots 1 to 5
        // land in imdSpecial1 to imdSpecial5 and in the image views imgDc1 to imgDc5.
        findViewById<ImageView>(R.id.imgDc2).setOnClickListener(ImdSpecial2ClickListener(this))
        findViewById<ImageView>(R.id.imgDc3).setOnClickListener(ImdSpecial3ClickListener(this))
        findViewById<ImageView>(R.id.imgDc4).setOnClickListener(ImdSpecial4ClickListener(this))
        findViewById<ImageView>(R.id.imgDc5).setOnClickListener(ImdSpecial5ClickListener(this))
        //对公对私
        findViewById<IncomingView>(R.id.inDcAcountType).setOnClickLisenter(BankAccountTypePicker(this))
        //身份证号码
        findViewById<IncomingView>(R.id.inDcCardNo).setEditTextChangeLisenter {
            // The number is only checked for being non-empty before submit; its format is not
            // checked here.
            wxIncomingP.idCardNumber = it.toString()
            setNextViewChange()
        }
        //银行账号
        findViewById<IncomingView>(R.id.inDcBankNumber).setEditTextChangeLisenter {
            wxIncomingP.accountNumber = it.toString()
            setNextViewChange()
        }
        //组织机构代码
        findViewById<IncomingView>(R.id.inDcOrgCide).setEditTextChangeLisenter {
            // Counted by setNextViewChange only for a company with isCOC false, meaning the
            // three-in-one box is checked.
            wxIncomingP.organizationCode = it.toString()
            setNextViewChange()
        }
        //提交信息
        findViewById<Button>(R.id.btDcCommit).setOnClickListener {
            if (AppUtil.idDoubleClick()) return@setOnClickListener
            // Special qualification images are required only when the chosen industry has a
            // non-empty settlementHint. wxSpecial is rebuilt here from the photos shown now.
            setNextViewChange()
            if (!wxIncomingP.settlementHint.isNullOrEmpty() && wxIncomingP.wxSpecial.isNullOrEmpty()) {

                // Blocks submission with a dialog and sends nothing, even though the button is
                // enabled.
                MaterialDialogUtils.showHint(this, "请上传特殊资质", null, null, null, "确定")

                return@setOnClickListener
            }
            // The Alipay signing cache supplies the category code, rate, Alipay account and
            // licence fields. It is parsed from preferences again each time submit is tapped.
            val entity = GsonUtils.getInstance().fromJson(SPUtils.getString("dc_alisign_cache"), DcAliSignEntity::class.java)
            dcBasicInfoEntity.area = "河北省-张家口市-怀来县"
            dcBasicInfoEntity.areaCode = "130730"
            wxIncomingP.bankAddressCode = "130730"
            showDialog("提交中...")
            // Every value is sent as a string in one map. Photos are sent by their uploadUrl,
            // while setNextViewChange judged their presence by requestUrl.
            mPrensenter.dcDirectMchIn(HashMap<String, String>().apply {
                put("type", INCOMING_TYPE.toString())
                Log.i("tagtest","提交时"+SPUtils.getString("dc_legal"))
                // The store contact name, phone and mailbox come straight from preferences, not
                // from the fields on this form.
                put("stoeCntNm",SPUtils.getString("dc_legal"))
                put("stoeCntTel", SPUtils.getString("dc_servicePhone"))
                put("mailbox", SPUtils.getString("dc_email"))
                put("fullname", dcBasicInfoEntity.fullname)
                put("alias", dcBasicInfoEntity.alias)
                put("area", dcBasicInfoEntity.area)
                put("areaCode", dcBasicInfoEntity.areaCode)
                put("stoeAdds", dcBasicInfoEntity.stoeAdds)
                put("partnerId", dcBasicInfoEntity.partnerId)
                put("source", "android")
                put("mccCd", entity.mccNm)
                put("rate", entity.rate)
                put("headphoto", dcBasicInfoEntity.storePic.uploadUrl)
                put("indoor", dcBasicInfoEntity.storeInPic.uploadUrl)
                put("alipayAccount", entity.alipayAccount)
                put("businesspictureurl", entity.businesspictureurl.uploadUrl)
                put("busLicNo", entity.busLicNo)
                put("busExpDt", entity.busExpDt)
                put("special", entity.special.uploadUrl)
                // The WeChat head and indoor photos reuse the same store photos that are sent as
                // headphoto and indoor.
                put("wxHeadphoto", dcBasicInfoEntity.storePic.uploadUrl)
                put("wxIndoor", dcBasicInfoEntity.storeInPic.uploadUrl)
                put("settlementId", wxIncomingP.settlementId)
                put("licenseCopy", wxIncomingP.licenseCopy.uploadUrl)
                put("licenseNumber", wxIncomingP.licenseNumber)
                put("legalPerson", wxIncomingP.legalPerson)
                put("periodBegin", wxIncomingP.periodBegin)
                put("periodEnd", wxIncomingP.periodEnd)
                put("idCardCopy", wxIncomingP.idCardCopy.uploadUrl)
                put("idCardNational", wxIncomingP.idCardNational.uploadUrl)
                put("idCardName", wxIncomingP.idCardName)
                put("idCardNumber", wxIncomingP.idCardNumber)
                put("cardPeriodBegin", wxIncomingP.cardPeriodBegin)
                put("cardPeriodEnd", wxIncomingP.cardPeriodEnd)
                put("bankAccountType", wxIncomingP.bankAccountType)
                put("accountName", wxIncomingP.accountName)
                put("accountBank", wxIncomingP.accountBank)
                put("bankAddressCode", wxIncomingP.bankAddressCode)
                put("bankBranchName", wxIncomingP.bankBranchName)
                put("bankBranchId", wxIncomingP.bankBranchId)
                put("accountNumber", wxIncomingP.accountNumber)
                // certUnit is "1" when isCOC is true (box unchecked) and "0" when it is false.
                if (wxIncomingP.isCOC) put("certUnit", "1")
                else put("certUnit", "0")
                // The organization fields are sent in every case, holding whatever wxIncomingP
                // has. After initOrgCodeViewAndMsg they are empty strings.
                put("organizationCopy", wxIncomingP.organizationCopy.uploadUrl)
                put("organizationCode", wxIncomingP.organizationCode)
                put("orgPeriodBegin", wxIncomingP.orgPeriodBegin)
                put("orgPeriodEnd", wxIncomingP.orgPeriodEnd)
                put("wxSpecial", wxIncomingP.wxSpecial)

                // edit and sellerId are set by the dcDirectMchInFail overload that receives the
                // server result. When that result marked the record as "edit", the next submit
                // updates that seller; otherwise the request goes as "add".
                if (edit == "edit") {
                    put("edit", "edit")
                    put("sellerId", sellerId)
                } else {
                    put("edit", "add")
                }
            })
        }


    }

    /*
    是否显示三证合一
     */
    fun setThreeOrOneView(visible: Boolean) {
        //组织机构代码照片
        findViewById<CardView>(R.id.cardDcPhoto).visibility = if (visible) View.VISIBLE else View.GONE
        //组织机构代码
        findViewById<IncomingView>(R.id.inDcOrgCide).visibility = if (visible) View.VISIBLE else View.GONE
        //组织机构代码 年限
        findViewById<IncomingView>(R.id.inDcTimeType).visibility = if (visible) View.VISIBLE else View.GONE
        //组织机构代码 开始时间
        findViewById<IncomingView>(R.id.inDcTimeStart).visibility = if (visible) View.VISIBLE else View.GONE
        //组织机构代码 结束时间
        findViewById<IncomingView>(R.id.inDcTimeEnd).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Builds the tip text and replaces character 11, the "+" in "上传特殊资质 (说明 + )", with the centred
     * hint icon. The range 11 to 12 is end-exclusive, so only that one character is covered.
     */
    fun setSpecialText() {
        val span = CenterImageSpan(this, R.mipmap.img_special_hint)

        val hintText = SpannableString("上传特殊资质 (说明 + )")
        hintText.setSpan(span, 11, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tvSpecialHint).text = hintText
    }

    /**
     * Clears everything tied to the licence photo: the upload flag, the stored image, the number
     * and both validity dates. It also resets the rows to their placeholders. It does not call
     * setNextViewChange, so the submit button keeps its state until the next change.
     */
    fun initBusViewAndMsg() {
        busPicIsUpload = false
        // Both URLs are empty, and an empty requestUrl is what setNextViewChange and the
        // special-slot builder treat as no photo.
        wxIncomingP.licenseCopy = UploadImageResult("", "")
        wxIncomingP.licenseNumber = ""
        wxIncomingP.periodBegin = ""
        wxIncomingP.periodEnd = ""
        findViewById<IncomingView>(R.id.inDcRegisterNo).setEditText("")
        findViewById<IncomingView>(R.id.inDcRegisterNo).setEditHint("与营业执照中的营业执照号一样")
        findViewById<IncomingView>(R.id.inDcBulTimeType).setTvRight("非长期有效")
        findViewById<IncomingView>(R.id.inDcBulTimeStart).setTvRight("请选择")
        findViewById<IncomingView>(R.id.inDcBulTimeEnd).setTvRight("请选择")
        // Drops the loaded preview, restores the grey background and shows the camera icon again.
        findViewById<ImageView>(R.id.ivDcBul).setImageResource(0)
        findViewById<ImageView>(R.id.ivDcBul).setBackgroundColor(resources.getColor(R.color.cf3))
        findViewById<ImageView>(R.id.imgDcBulIcon).visibility=View.VISIBLE
    }

    /**
     * Same reset as for the licence, but for the organization-code photo, number and dates, with
     * the default "非长期有效" shown as the period type.
     */
    fun initOrgCodeViewAndMsg() {
        orgCodeIsUpload = false
        wxIncomingP.organizationCopy = UploadImageResult("", "")
        wxIncomingP.organizationCode = ""
        wxIncomingP.orgPeriodBegin = ""
        wxIncomingP.orgPeriodEnd = ""
        findViewById<IncomingView>(R.id.inDcOrgCide).setEditText("")
        findViewById<IncomingView>(R.id.inDcOrgCide).setEditHint("请输入")
        findViewById<IncomingView>(R.id.inDcTimeType).setTvRight("非长期有效")
        findViewById<IncomingView>(R.id.inDcTimeStart).setTvRight("请选择")
        findViewById<IncomingView>(R.id.inDcTimeEnd).setTvRight("请选择")
        findViewById<ImageView>(R.id.ivDcPhoto).setImageResource(0)
        // The first call clears any image Glide loaded; the second puts back the placeholder
        // picture used before upload.
        findViewById<ImageView>(R.id.ivDcPhoto).setImageResource(R.mipmap.app_incoming_business_choose_bg)
    }

    /**
     * Resets only the portrait side: the photo and the ID number. The name and validity dates are
     * left alone because they come from other inputs.
     */
    fun initIdCardCopyViewAndMsg() {
        idCardCopyIsUpload = false
        wxIncomingP.idCardCopy = UploadImageResult("", "")
        wxIncomingP.idCardNumber = ""
        findViewById<ImageView>(R.id.imgDcProtraitIcon).visibility=View.VISIBLE
        findViewById<IncomingView>(R.id.inDcCardNo).setEditText("")
        findViewById<IncomingView>(R.id.inDcCardNo).setEditHint("请输入")
        findViewById<ImageView>(R.id.ivDcPortrait).setImageResource(0)
        findViewById<ImageView>(R.id.ivDcPortrait).setBackgroundColor(resources.getColor(R.color.cf3))
    }

    /**
     * Clears the national-emblem side's photo and validity fields and restores the placeholder icon.
     */
    fun initIdCardNationalViewAndMsg() {
        // The validity dates are cleared together with the photo because OCR of this side is what
        // fills them.
        idCardNationalIsUpload = false
        wxIncomingP.idCardNational = UploadImageResult("", "")
        wxIncomingP.cardPeriodBegin = ""
        wxIncomingP.cardPeriodEnd = ""
        findViewById<ImageView>(R.id.imgDcNationalIcon).visibility=View.VISIBLE
        findViewById<IncomingView>(R.id.inDcCardTimeType).setTvRight("请选择")
        findViewById<IncomingView>(R.id.inDcCardTimeStart).setTvRight("请选择")
        findViewById<IncomingView>(R.id.inDcCardTimeEnd).setTvRight("请选择")
        findViewById<ImageView>(R.id.ivDcNational).setImageResource(0)
        findViewById<ImageView>(R.id.ivDcNational).setBackgroundColor(resources.getColor(R.color.cf3))

    }

    /**
     * Shows a one-column picker whose labels come from DateUtils.wxTradeName(entity.list).
     * options1 indexes entity.list directly, so the label list must keep the same order and
     * length. Choosing an entry stores its settlement id, name, needFile hint and rule, shows the
     * rule in the rate row, and shows or hides the special-qualification section.
     */
    override fun getWxMccInfoSuccess(entity: WxMccInfoEntity) {
        dismissDialog()

        val pickerView = OptionsPickerBuilder(
                this,
                OnOptionsSelectListener { options1, option2, options3, v ->
                    wxIncomingP.settlementId = entity.list[options1].settlementId.toString()
                    wxIncomingP.settlementName = entity.list[options1].kind
                    // A null needFile becomes an empty hint. That hides the special section and
                    // makes special photos optional at submit.
                    if (entity.list[options1].needFile == null) wxIncomingP.settlementHint = ""
                    else wxIncomingP.settlementHint = entity.list[options1].needFile
                    wxIncomingP.rule = entity.list[options1].rule
                    // The tip text and both rows of special slots are shown or hidden together,
                    // driven only by whether the hint is empty.
                    if (wxIncomingP.settlementHint.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.tvSpecialHint).visibility = View.GONE
                        findViewById<ConstraintLayout>(R.id.recycleSpeciaList).visibility = View.GONE
                        findViewById<ConstraintLayout>(R.id.recycleSpeciaList2).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.tvSpecialHint).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.recycleSpeciaList).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.recycleSpeciaList2).visibility = View.VISIBLE
                    }


                    findViewById<IncomingView>(R.id.inDcWxIndustry).setTvRight(wxIncomingP.settlementName)

                    // The rate row displays the rule text of the chosen industry.
                    findViewById<IncomingView>(R.id.inDcWxRate).setTvRight(wxIncomingP.rule)
                    setNextViewChange()
                }
        )
                .setTitleText("所属行业")
                .build<Any>()

        pickerView.setPicker(DateUtils.wxTradeName(entity.list))

        pickerView.show()
    }

    /**
     * Shows the presenter's failure text as a toast after closing the loading dialog.
     */
    override fun getWxMccInfoFail(string: String) {
        dismissDialog()

        ToastUtils.showToast(string)
    }


    /**
     * These are request codes for Matisse results. getQiYunTokenSuccess maps type to one of them
     * and onActivityResult branches on them, so the codes must stay distinct.
     */
    private val busPicRequestCode = 987 //营业执照

    private val orgCodeRequestCode = 789//组织机构代码

    private val idCardCopyCode = 654//身份证 人像面

    private val idCardNationalCode = 456//国徽面

    /**
     * Used for the sub-branch screen rather than Matisse; its result carries bankBranchName and
     * bankNo.
     */
    private val selecteSubBankCode = 11111//开户支行

    /**
     * Special slots 1 to 5 use codes 111 to 555, reached from type values 11 to 55.
     */
    private val imgSpiacal1Code = 111//特殊资质1

    private val imgSpiacal2Code = 222//特殊资质2

    private val imgSpiacal3Code = 333//特殊资质3

    private val imgSpiacal4Code = 444//特殊资质4

    private val imgSpiacal5Code = 555//特殊资质5

    /**
     * Opens Matisse for exactly one image, allows camera capture through the app's FileProvider
     * and applies a size filter. The request code is chosen from type: for example type 2 gives
     * 789, so the result lands in the organization branch, and type 33 gives 333 for special slot
     * 3. Any other type is passed on unchanged as the request code.
     */
    override fun getQiYunTokenSuccess(entity: YunToken) {
        dismissDialog()
        Matisse.from(this@DCWxSigningActivity)
                .choose(MimeType.ofImage())//图片类型
                .countable(true)//true:选中后显示数字;false:选中后显示对号
                .capture(true)
                .captureStrategy(CaptureStrategy(true, "com.obdezo.hualianpartner.utils.MyFileProvider"))
                .maxSelectable(1)//可选的最大数
                .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.dp_120))//图片显示表格的大小
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//图像选择和预览活动所需的方向
                .thumbnailScale(0.85f) //缩放比例
                .imageEngine(GlideEngine())//图片加载引擎
                .forResult(
                        when (type) {
                            1 -> busPicRequestCode//营业执照
                            2 -> orgCodeRequestCode//组织机构代码
                            3 -> idCardCopyCode//身份证人像面照片
                            4 -> idCardNationalCode//身份证国徽面照片
                            11 -> imgSpiacal1Code//特殊资质1
                            22 -> imgSpiacal2Code//特殊资质2
                            33 -> imgSpiacal3Code//特殊资质3
                            44 -> imgSpiacal4Code//特殊资质4
                            55 -> imgSpiacal5Code//特殊资质5
                            else -> type
                        }
                )//请求码，返回数据时的标识
    }

    /**
     * Fills fields only from non-empty OCR text. "长期" marks the licence as permanent and hides the
     * end-date row. Otherwise, text with both 年 and 月 becomes periodEnd with those two characters
     * replaced by "-" and 日 dropped. periodBegin is never filled from OCR.
     */
    override fun busLicenseOcrSuccess(message: BusLincenseOcrEntity) {
        dismissDialog()
        if (message.words_result.social_credit_code.words.length > 0) {
            wxIncomingP.licenseNumber = message.words_result.social_credit_code.words
            findViewById<IncomingView>(R.id.inDcRegisterNo).setEditText(wxIncomingP.licenseNumber)
        }
        if (message.words_result.validtime.words.length > 0 && message.words_result.validtime.words == "长期") {
            // The literal "长期" counts as a non-empty periodEnd, so it satisfies setNextViewChange
            // just like a date.
            wxIncomingP.periodEnd = "长期"
            findViewById<IncomingView>(R.id.inDcBulTimeEnd).setTvRight("长期")
            findViewById<IncomingView>(R.id.inDcBulTimeType).setTvRight("长期有效")
            findViewById<IncomingView>(R.id.inDcBulTimeEnd).visibility = View.GONE
        } else if (message.words_result.validtime.words.length > 0 && message.words_result.validtime.words.contains("年")
                && message.words_result.validtime.words.contains("月")) {
            findViewById<IncomingView>(R.id.inDcBulTimeType).setTvRight("非长期有效")
            findViewById<IncomingView>(R.id.inDcBulTimeEnd).visibility = View.VISIBLE
            // For example, "2030年05月20日" becomes "2030-05-20".
            wxIncomingP.periodEnd = message.words_result.validtime.words.replace("年", "-").replace("月", "-").replace("日", "")

        }
        setNextViewChange()
    }

    override fun busLicenseOcrFail(str: String) {
        dismissDialog()

        ToastUtils.showToast(str)
    }

    /**
     * Relies on type still holding the photo kind that started the upload: 3 fills the ID number
     * and 4 fills the validity dates. For the emblem side, "长期" marks a permanent card, so the end
     * becomes "长期" and its row is hidden. Any other non-empty expiry goes through
     * AppUtil.changeData and both dates are shown. A conversion error is swallowed, and fields set
     * before it keep their new values.
     */
    override fun idCardOcrSuccess(entity: IdCardEntity) {
        dismissDialog()

        if (type == 3) {
            if (entity.words_result.idCard != null && entity.words_result.idCard.words.length > 0) {
                findViewById<IncomingView>(R.id.inDcCardNo).setEditText(entity.words_result.idCard.words)
                wxIncomingP.idCardNumber = entity.words_result.idCard.words
            }
        } else if (type == 4) {
            if (entity.words_result.expire != null && entity.words_result.expire.words.length > 0 && entity.words_result.expire.words != "长期") {
                try {
                    findViewById<IncomingView>(R.id.inDcCardTimeType).setTvRight("非长期有效")
                    // changeData receives the raw OCR date text, and the same conversion turns
                    // signdate into the start date.
                    wxIncomingP.cardPeriodEnd = AppUtil.changeData(entity.words_result.expire.words)
                    wxIncomingP.cardPeriodBegin = AppUtil.changeData(entity.words_result.signdate.words)
                    findViewById<IncomingView>(R.id.inDcCardTimeStart).setTvRight(wxIncomingP.cardPeriodBegin)
                    findViewById<IncomingView>(R.id.inDcCardTimeEnd).setTvRight(wxIncomingP.cardPeriodEnd)
                    findViewById<IncomingView>(R.id.inDcCardTimeEnd).visibility = View.VISIBLE
                } catch (e: Exception) {

                }

            } else if (entity.words_result.expire != null && entity.words_result.expire.words.length > 0 && entity.words_result.expire.words == "长期") {
                try {
                    findViewById<IncomingView>(R.id.inDcCardTimeType).setTvRight("长期有效")
                    // As with the licence, the literal "长期" is accepted as a non-empty end date by
                    // setNextViewChange.
                    wxIncomingP.cardPeriodEnd = "长期"
                    wxIncomingP.cardPeriodBegin = AppUtil.changeData(entity.words_result.signdate.words)
                    findViewById<IncomingView>(R.id.inDcCardTimeStart).setTvRight(wxIncomingP.cardPeriodBegin)
                    findViewById<IncomingView>(R.id.inDcCardTimeEnd).visibility = View.GONE
                } catch (e: Exception) {
                }
            }
        }
        setNextViewChange()

    }

    override fun idCardOcrFail(message: String) {
        dismissDialog()

        ToastUtils.showToast(message)
    }

    /**
     * Shows a picker over the bank names in the order they arrived. The chosen name is the only
     * bank value stored, and it is what the sub-branch search sends.
     */
    override fun getWxBankSuccess(message: List<String>) {
        dismissDialog()

        val pickerView = OptionsPickerBuilder(
                this,
                OnOptionsSelectListener { options1, option2, options3, v ->
                    wxIncomingP.accountBank = message[options1]
                    findViewById<IncomingView>(R.id.inDcOpenBank).setTvRight(wxIncomingP.accountBank)
                    setNextViewChange()
                }
        )
                .setTitleText("开户银行")
                .build<Any>()
        pickerView.setPicker(message)
        pickerView.show()
    }

    override fun getWxBankFail(str: String) {
        dismissDialog()

        ToastUtils.showToast(str)
    }

    /**
     * Shows a three-level province, city and county picker. bankAddressCode ends as the code of
     * the deepest level that exists for the chosen indices, falling back one level each time an
     * index lookup throws. Example: a province with cities but no counties gives cityNameStr set,
     * countyStr "" and the city code, and the row reads "province-city".
     */
    override fun getAddressSuccess(message: List<NewAddressEntity>) {
        dismissDialog()


        val pickerView = OptionsPickerBuilder(
                this,
                OnOptionsSelectListener { options1, option2, options3, v ->
                    wxIncomingP.provinceNameStr = AddressUtils.getProvinces(message)[options1]
                    wxIncomingP.bankAddressCode = AddressUtils.getProvinceCodes(message)[options1]
                    // When the province has no city list at that index the lookup throws. The
                    // catch then blanks the city and keeps the province code.
                    try {
                        wxIncomingP.cityNameStr = AddressUtils.getCitys(message)[options1][option2]
                        wxIncomingP.bankAddressCode = AddressUtils.getCityCodes(message)[options1][option2]
                    } catch (e: Exception) {
                        wxIncomingP.cityNameStr = ""
                        wxIncomingP.bankAddressCode = AddressUtils.getProvinceCodes(message)[options1]
                    }
                    try {

                        wxIncomingP.countyStr = AddressUtils.getArea(message)[options1][option2][options3]
                        wxIncomingP.bankAddressCode = AddressUtils.getAreaCodes(message)[options1][option2][options3]
                    } catch (e: Exception) {
                        // No county at these indices, so the city code is used, or the province
                        // code if the city lookup fails too.
                        try {
                            wxIncomingP.bankAddressCode = AddressUtils.getCityCodes(message)[options1][option2]
                            wxIncomingP.countyStr = ""
                        } catch (e: Exception) {
                            wxIncomingP.bankAddressCode = AddressUtils.getProvinceCodes(message)[options1]
                            wxIncomingP.countyStr = ""
                        }
                    }
                    // The label has as many parts as there are non-empty names: province,
                    // province-city, or province-city-county.
                    if (wxIncomingP.cityNameStr.length == 0) {
                        findViewById<IncomingView>(R.id.inDcOpenBankArea).setTvRight(wxIncomingP.provinceNameStr)
                    } else if (wxIncomingP.cityNameStr.length > 0 && wxIncomingP.countyStr.length == 0) {
                        findViewById<IncomingView>(R.id.inDcOpenBankArea).setTvRight(wxIncomingP.provinceNameStr + "-" + wxIncomingP.cityNameStr)
                    } else findViewById<IncomingView>(R.id.inDcOpenBankArea).setTvRight(wxIncomingP.provinceNameStr + "-" + wxIncomingP.cityNameStr + "-" + wxIncomingP.countyStr)

                    setNextViewChange()
                }
        )
                .setTitleText("请选择所在省市区")
                .setSelectOptions(0, 0, 0)
                .isRestoreItem(true)
                .build<String>()
        // The three lists must be aligned with each other, so that [options1][option2][options3]
        // in the listener reaches the same entries the wheels showed.
        pickerView.setPicker(AddressUtils.getProvinces(message), AddressUtils.getCitys(message), AddressUtils.getArea(message))

        pickerView.show()
    }

    override fun getAddressFail(string: String) {
        dismissDialog()

        // Shows a fixed message; the failure text passed in is not displayed.
        MaterialDialogUtils.showHint(this, "获取省市数据失败，请稍后再试", null, null, null, "确定")
    }

    override fun dcDirectMchInSuccess() {
        dismissDialog()
        // Opens the success screen and finishes, so everything entered here is discarded.
        startActivity(Intent(this, IncomingSuccessActivity::class.java))
        finish()
    }

    override fun dcDirectMchInFail(str: String) {
        dismissDialog()

        // Shows the server's failure text in a dialog that the user must dismiss.
        MaterialDialogUtils.showHint(this, str, null, null, null, "确定")
    }

    /**
     * Does not touch the dialog and shows no text. It only stores edit and sellerId from the
     * server result, so the next submit either updates that seller or is sent as a new entry.
     */
    override fun dcDirectMchInFail(entity: BaseHttpEntity<DirectMchInResult>) {
        val result = entity.data
        if (result != null && result.edit == "edit") {
            edit = result.edit
            sellerId = result.sellerId
        } else {
            edit = ""
            sellerId = ""
        }

    }

    /**
     * Without a token Matisse is never opened, so the picked photo slot stays as it was.
     */
    override fun getQiYunTokenFail(message: String) {
        dismissDialog()

        ToastUtils.showToast(message)
    }

    /**
     * These upload flags are set on upload success or failure and by the reset methods.
     * setNextViewChange decides completeness from requestUrl, not from them.
     */
    var busPicIsUpload = false//营业执照照片是否上传成功

    var orgCodeIsUpload = false//组织机构代码照片是否上传成功


    var idCardCopyIsUpload = false//身份证人像面照片是否上传成功


    var idCardNationalIsUpload = false//身份证国徽面照片是否上传成功

    /**
     * The single mutable model for the whole form. Every listener, OCR callback and upload writes
     * here, and the submit handler reads from it. Property initializers run when the object is
     * built, so it exists before initView even though it is declared further down.
     */
    val wxIncomingP = WxIncomingPartsEntity()

    /**
     * Read once at construction and defaults to the company type. If it holds neither the company
     * nor the individual constant and isCOC is false, setNextViewChange leaves the button as it
     * was.
     */
    val INCOMING_TYPE: Int = SPUtils.getInt("dc_incomeing_type", Final.DC_INCOMING_TYPE_COMPANY)//申请微信商户号类型,默认1

    /**
     * Parsed from the basic-info cache once, when the activity object is built and before
     * initView. Its fullname, alias, address, partner id and store photos go into the submit map.
     */
    val dcBasicInfoEntity = GsonUtils.getInstance().fromJson(SPUtils.getString("dc_basicinfo_cache"), DcBasicInfoEntity::class.java)//直连外部提交mch接口时参数

    /**
     * Empty until the dcDirectMchInFail overload stores the server's seller id.
     */
    private var sellerId = ""//修改商户信息时用到
    private var edit = ""//修改商户信息时用到


    /**
     * Recomputes submit readiness from wxIncomingP and INCOMING_TYPE only, not from the views, so
     * every path that changes a field must call it. A photo counts when its requestUrl is
     * non-empty, and a text field counts when its string is non-empty. A company with isCOC false
     * needs 18 fields: the 14 common ones plus the 4 organization ones. It also rebuilds
     * wxSpecial, which the submit handler checks.
     */
    fun setNextViewChange() {
        val isSettlement = !wxIncomingP.settlementId.isNullOrEmpty()//结算主体ID
        val isLicenseCopy = !wxIncomingP.licenseCopy.requestUrl.isNullOrEmpty()//营业执照照片
        val isLicenseNumber = !wxIncomingP.licenseNumber.isNullOrEmpty()//营业执照注册号/统一社会信用代码
        val isPeriodBegin = !wxIncomingP.periodBegin.isNullOrEmpty()//营业执照开始
        val isPeriodEnd = !wxIncomingP.periodEnd.isNullOrEmpty()//营业执照结束时间
        val isIdCardCopy = !wxIncomingP.idCardCopy.requestUrl.isNullOrEmpty()//身份证人像面照片
        val isIdCardNational = !wxIncomingP.idCardNational.requestUrl.isNullOrEmpty()//身份证国徽面照片
        val isIdCardNumber = !wxIncomingP.idCardNumber.isNullOrEmpty()//身份证号码
        val isCardPeriodBegin = !wxIncomingP.cardPeriodBegin.isNullOrEmpty()//身份证开始时间
        val isCardPeriodEnd = !wxIncomingP.cardPeriodEnd.isNullOrEmpty()//身份证结束时间
        val isAccountBank = !wxIncomingP.accountBank.isNullOrEmpty()//开户银行
        val isBankBranchName = !wxIncomingP.bankBranchName.isNullOrEmpty()//开户支行
        val isAccountNumber = !wxIncomingP.accountNumber.isNullOrEmpty()//银行账号
        val isBankAddressCode = !wxIncomingP.bankAddressCode.isNullOrEmpty()//开户银行省市编号
        val isOrganizationCopy = !wxIncomingP.organizationCopy.requestUrl.isNullOrEmpty()//组织机构代码照片
        val isOrganizationCode = !wxIncomingP.organizationCode.isNullOrEmpty()//组织机构代码
        val isOrgPeriodBegin = !wxIncomingP.orgPeriodBegin.isNullOrEmpty()//组织机构代码开始时间
        val isOrgPeriodEnd = !wxIncomingP.orgPeriodEnd.isNullOrEmpty()//组织机构代码结束时间
        Log.i("tagtest", "isSettlement=" + isSettlement + ";isLicenseCopy=" + isLicenseCopy + ";isLicenseNumber=" + isLicenseNumber
                + "\nisPeriodBegin=" + isPeriodBegin + ";isPeriodEnd=" + isPeriodEnd + ";isIdCardCopy=" + isIdCardCopy
                + "\nisIdCardNational=" + isIdCardNational + ";isIdCardNumber=" + isIdCardNumber + ";isCardPeriodBegin=" + isCardPeriodBegin
                + "\nisCardPeriodEnd=" + isCardPeriodEnd + ";isAccountBank=" + isAccountBank + ";isBankBranchName=" + isBankBranchName
                + "\nisBankAddressCode=" + isBankAddressCode + ";isAccountNumber=" + isAccountNumber + "\nisOrganizationCopy=" + isOrganizationCopy
                + ";isOrganizationCode=" + isOrganizationCode + ";isOrgPeriodBegin=" + isOrgPeriodBegin + ";isOrgPeriodEnd=" + isOrgPeriodEnd)

        // An individual, or a company with the three-in-one box unchecked, needs only the 14
        // common fields.
        if (wxIncomingP.isCOC || INCOMING_TYPE == Final.DC_INCOMING_TYPE_INDIVIDUAL) {//不需要组织机构代码
            if (isSettlement && isLicenseCopy && isLicenseNumber && isPeriodBegin && isPeriodEnd
                    && isIdCardCopy && isIdCardNational && isIdCardNumber
                    && isCardPeriodBegin && isCardPeriodEnd && isAccountBank && isBankBranchName
                    && isBankAddressCode && isAccountNumber ) {
                setBtView(true)
            } else {
                setBtView(false)
            }
        } else if (!wxIncomingP.isCOC && INCOMING_TYPE == Final.DC_INCOMING_TYPE_COMPANY) {//需要组织机构代码
            if (isSettlement && isLicenseCopy && isLicenseNumber && isPeriodBegin && isPeriodEnd
                    && isIdCardCopy && isIdCardNational && isIdCardNumber
                    && isCardPeriodBegin && isCardPeriodEnd && isAccountBank && isBankBranchName && isBankAddressCode && isAccountNumber
                    && isOrganizationCopy && isOrganizationCode && isOrgPeriodBegin && isOrgPeriodEnd){
                setBtView(true)
            } else {
                setBtView(false)
            }
        }

        // Rebuilt from scratch on each call, so a removed slot disappears from the value. For
        // example, uploads in slots 1 and 3 give "s1,s3", and in slots 2 and 3 "s2,s3".
        wxIncomingP.wxSpecial = ""
        if (!wxIncomingP.imdSpecial1.requestUrl.isNullOrEmpty())
            wxIncomingP.wxSpecial += wxIncomingP.imdSpecial1.uploadUrl
        if (!wxIncomingP.imdSpecial2.requestUrl.isNullOrEmpty())
            wxIncomingP.wxSpecial += "," + wxIncomingP.imdSpecial2.uploadUrl
        if (!wxIncomingP.imdSpecial3.requestUrl.isNullOrEmpty())
            wxIncomingP.wxSpecial += "," + wxIncomingP.imdSpecial3.uploadUrl
        if (!wxIncomingP.imdSpecial4.requestUrl.isNullOrEmpty())
            wxIncomingP.wxSpecial += "," + wxIncomingP.imdSpecial4.uploadUrl
        if (!wxIncomingP.imdSpecial5.requestUrl.isNullOrEmpty())
            wxIncomingP.wxSpecial += "," + wxIncomingP.imdSpecial5.uploadUrl
        // Strips the leading comma left when slot 1 is empty; for example ",s2,s3" becomes
        // "s2,s3".
        wxIncomingP.wxSpecial = wxIncomingP.wxSpecial.removePrefix(",")
    }

    /*
    提交按钮是否可以点击
     */
    fun setBtView(enabled: Boolean) {
        // Sets both isEnabled and isClickable, and swaps between the blue and grey drawables so
        // the look matches the state.
        findViewById<Button>(R.id.btDcCommit).isEnabled = enabled
        findViewById<Button>(R.id.btDcCommit).isClickable = enabled
        findViewById<Button>(R.id.btDcCommit).setBackgroundResource(if (enabled) R.drawable.shape_blue_5 else R.drawable.shape_gray_5)
    }

    //营业执照、组织机构代码照片、身份证照片、身份证国徽处理
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The sub-branch screen is back, whether a branch was chosen or not: its loading dialog goes.
        if (requestCode == selecteSubBankCode) dismissDialog()
        // Each photo branch follows the same path: take the single URI Matisse returned, load it
        // as a bitmap, write it to a file and upload it. On success the UploadImageResult is
        // stored, previewed with Glide and followed by setNextViewChange; on failure a dialog is
        // shown. A cancelled picker gives a result other than OK and matches no branch.
        if (requestCode == busPicRequestCode && resultCode == Activity.RESULT_OK) {//营业执照
            // maxSelectable(1) in getQiYunTokenSuccess means index 0 is the only picked image.
            val uri = Matisse.obtainResult(data)[0]
            val bit = MediaStore.Images.Media.getBitmap(this.contentResolver, uri)


            UploadFile().uploadImageFile(AppUtil.getFile(bit),
                    object : UploadFile.UploadResult<BaseHttpEntity<UploadImageResult>>() {

                        override fun <T> onSuccess(result: T) {
                            val imageResult = result as? BaseHttpEntity<UploadImageResult>
                            busPicIsUpload = true
                            wxIncomingP.licenseCopy = imageResult?.data!!
                            Glide.with(this@DCWxSigningActivity).load(wxIncomingP.licenseCopy.requestUrl)
                                    .into(findViewById<ImageView>(R.id.ivDcBul))
                            findViewById<ImageView>(R.id.imgDcBulIcon).visibility=View.GONE
                            // OCR starts from the uploaded URL, not the local file.
                            // busLicenseOcrSuccess or busLicenseOcrFail closes this dialog.
                            showDialog("OCR识别中...")
                            val params = HashMap<String, String>()
                            params["imageUrl"] = wxIncomingP.licenseCopy.requestUrl
                            mPrensenter.businessLicenseOcr(params)
                            LogUtil.e("七牛云", "上传成功" + wxIncomingP.licenseCopy)
                            // Runs before OCR answers, so the photo counts at once; the OCR
                            // callback calls it again after filling the number and dates.
                            setNextViewChange()
                        }

                        override fun onFail(errText: String?) {
                            busPicIsUpload = false
                            findViewById<ImageView>(R.id.ivDcBul).visibility=View.VISIBLE
                            MaterialDialogUtils.showHint(this@DCWxSigningActivity, "营业执照照片上传失败,请稍后重试", null, null, null, "确定")
                            LogUtil.e("七牛云", "上传失败")
                        }
                    })
        } else if (requestCode == orgCodeRequestCode && resultCode == Activity.RESULT_OK) {//组织机构代码
            val uri = Matisse.obtainResult(data)[0]
            val bit = MediaStore.Images.Media.getBitmap(this.contentResolver, uri)
            // The organization photo is scaled with compressScale before upload and has no OCR
            // step.
            val compressBitmap = AppUtil.compressScale(bit)

            UploadFile().uploadImageFile(AppUtil.getFile(compressBitmap),
                    object : UploadFile.UploadResult<BaseHttpEntity<UploadImageResult>>() {

                        override fun <T> onSuccess(result: T) {
                            val imageResult = result as? BaseHttpEntity<UploadImageResult>
                            orgCodeIsUpload = true
                            wxIncomingP.organizationCopy = imageResult?.data!!
                            Glide.with(this@DCWxSigningActivity).load(wxIncomingP.organizationCopy.requestUrl)
                                    .into(findViewById<ImageView>(R.id.ivDcPhoto))
                            LogUtil.e("七牛云", "上传成功" + wxIncomingP.licenseCopy.requestUrl)
                            setNextViewChange()
                        }

                        override fun onFail(errText: String?) {
                            orgCodeIsUpload = false
                            // Puts back the placeholder so the slot no longer shows a picture that
                            // was not uploaded.
                            findViewById<ImageView>(R.id.ivDcPhoto).setImageResource(R.mipmap.app_incoming_business_choose_bg)
                            MaterialDialogUtils.showHint(this@DCWxSigningActivity, "组织机构代码照片上传失败,请稍后重试", null, null, null, "确定")
                            LogUtil.e("七牛云", "上传失败")
                        }
                    })
        } else if (requestCode == idCardCopyCode && resultCode == Activity.RESULT_OK) {//身份证人像面照片
            val uri = Matisse.obtainResult(data)[0]
            val bit = MediaStore.Images.Media.getBitmap(this.contentResolver, uri)
            val compressBitmap = AppUtil.compressScale(bit)

            UploadFile().uploadImageFile(AppUtil.getFile(compressBitmap),
                    object : UploadFile.UploadResult<BaseHttpEntity<UploadImageResult>>() {
                        override fun <T> onSuccess(result: T) {
                            val imageResult = result as? BaseHttpEntity<UploadImageResult>
                            idCardCopyIsUpload = true
                            wxIncomingP.idCardCopy = imageResult?.data!!
                            Glide.with(this@DCWxSigningActivity).load(wxIncomingP.idCardCopy.requestUrl)
                                    .into(findViewById<ImageView>(R.id.ivDcPortrait))
                            findViewById<ImageView>(R.id.imgDcProtraitIcon).visibility=View.GONE
                            showDialog("OCR识别中...")
                            val params = HashMap<String, String>()
                            // backOrFront tells the OCR service which side was photographed, while
                            // idCardOcrSuccess decides which fields to fill from type.
                            params["backOrFront"] = "front"
                            params["imageUrl"] = wxIncomingP.idCardCopy.requestUrl
                            mPrensenter.idCardOcr(params)


                            setNextViewChange()
                            LogUtil.e("七牛云", "上传成功" + wxIncomingP.idCardCopy.requestUrl)
                        }

                        override fun onFail(errText: String?) {
                            idCardCopyIsUpload = false
                            MaterialDialogUtils.showHint(this@DCWxSigningActivity, "身份证人像面上传失败,请稍后重试", null, null, null, "确定")
                            LogUtil.e("七牛云", "上传失败")
                        }
                    })
        } else if (requestCode == idCardNationalCode && resultCode == Activity.RESULT_OK) {//身份证国徽面照片
            val uri = Matisse.obtainResult(data)[0]
            val bit = MediaStore.Images.Media.getBitmap(this.contentResolver, uri)
            val compressBitmap = AppUtil.compressScale(bit)
            UploadFile().uploadImageFile(AppUtil.getFile(compressBitmap),
                    object : UploadFile.UploadResult<BaseHttpEntity<UploadImageResult>>() {
                        override fun <T> onSuccess(result: T) {
                            val imageResult = result as? BaseHttpEntity<UploadImageResult>
                            idCardNationalIsUpload = true
                            wxIncomingP.idCardNational = imageResult?.data!!

                            Glide.with(this@DCWxSigningActivity).load(wxIncomingP.idCardNational.requestUrl)
                                    .into(findViewById<ImageView>(R.id.ivDcNational))
                            findViewById<ImageView>(R.id.imgDcNationalIcon).visibility=View.GONE
                            showDialog("OCR识别中...")
                            val params = HashMap<String, String>()
                            // "back" is sent for the emblem side, whose OCR result carries the
                            // issue and expiry dates.
                            params["backOrFront"] = "back"
                            params["imageUrl"] = wxIncomingP.idCardNational.requestUrl
                            mPrensenter.idCardOcr(params)


                            setNextViewChange()
                            LogUtil.e("七牛云", "上传成功" + wxIncomingP.idCardNational.requestUrl)
                        }

                        override fun onFail(errText: String?) {
                            idCardNationalIsUpload = false
                            MaterialDialogUtils.showHint(this@DCWxSigningActivity, "身份证人像面上传失败,请稍后重试", null, null, null, "确定")
                            LogUtil.e("七牛云", "上传失败")
                        }
                    })


        } else if (requestCode == selecteSubBankCode && resultCode == Activity.RESULT_OK) {//开户支行
            // The branch name and the bank number from the sub-branch screen become bankBranchName
            // and bankBranchId.
            wxIncomingP.bankBranchName = data?.getStringExtra("bankBranchName").toString()
            wxIncomingP.bankBranchId = data?.getStringExtra("bankNo").toString()

            // The row only changes when a non-empty name came back.
            if (!wxIncomingP.bankBranchName.isNullOrEmpty()) findViewById<IncomingView>(R.id.inDcOpenSubBank).setTvRight(wxIncomingP.bankBranchName)

            setNextViewChange()

        } else if ((requestCode == imgSpiacal1Code || requestCode == imgSpiacal2Code || requestCode == imgSpiacal3Code
                        || requestCode == imgSpiacal4Code || requestCode == imgSpiacal5Code) && resultCode == Activity.RESULT_OK) {//特殊资质
            // All five special slots share one upload path. The captured requestCode picks which
            // imdSpecial field and image view receive the result.
            val uri = Matisse.obtainResult(data)[0]
            val bit = MediaStore.Images.Media.getBitmap(this.contentResolver, uri)
            val compressBitmap = AppUtil.compressScale(bit)

            UploadFile().uploadImageFile(AppUtil.getFile(compressBitmap),
                    object : UploadFile.UploadResult<BaseHttpEntity<UploadImageResult>>() {

                        override fun <T> onSuccess(result: T) {
                            val imageResult = result as? BaseHttpEntity<UploadImageResult>

                            if (requestCode == imgSpiacal1Code) {
                                wxIncomingP.imdSpecial1 = imageResult?.data!!

                                Glide.with(this@DCWxSigningActivity).load(wxIncomingP.imdSpecial1.requestUrl).into(findViewById<ImageView>(R.id.imgDc1))
                            } else if (requestCode == imgSpiacal2Code) {
                                wxIncomingP.imdSpecial2 = imageResult?.data!!

                                Glide.with(this@DCWxSigningActivity).load(wxIncomingP.imdSpecial2.requestUrl).into(findViewById<ImageView>(R.id.imgDc2))
                            } else if (requestCode == imgSpiacal3Code) {
                                wxIncomingP.imdSpecial3 = imageResult?.data!!

                                Glide.with(this@DCWxSigningActivity).load(wxIncomingP.imdSpecial3.requestUrl).into(findViewById<ImageView>(R.id.imgDc3))
                            } else if (requestCode == imgSpiacal4Code) {
                                wxIncomingP.imdSpecial4 = imageResult?.data!!

                                Glide.with(this@DCWxSigningActivity).load(wxIncomingP.imdSpecial4.requestUrl).into(findViewById<ImageView>(R.id.imgDc4))
                            } else if (requestCode == imgSpiacal5Code) {
                                wxIncomingP.imdSpecial5 = imageResult?.data!!

                                Glide.with(this@DCWxSigningActivity).load(wxIncomingP.imdSpecial5.requestUrl).into(findViewById<ImageView>(R.id.imgDc5))
                            }

                            // Rebuilds wxSpecial so the new slot is included in the next submit.
                            setNextViewChange()
                            LogUtil.e("七牛云", "上传成功" + wxIncomingP.idCardNational.requestUrl)
                        }

                        // A failed special upload leaves the slot's earlier image and data, if
                        // any, in place.
                        override fun onFail(errText: String?) {

                            MaterialDialogUtils.showHint(this@DCWxSigningActivity, "图片上传失败,请稍后重试", null, null, null, "确定")
                            LogUtil.e("七牛云", "上传失败")
                        }
                    })
        }

    }

}
