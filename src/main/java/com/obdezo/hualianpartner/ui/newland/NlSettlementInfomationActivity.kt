/*
 * Collects settlement bank details for one of three settlement types, "对私非法人", "对私法人" or "对公账户",
 * which arrive in the launching intent, and hands them back to the caller as result extras. Button
 * clicks start presenter requests, and the contract callbacks below close the loading dialog and
 * open a picker or the Matisse image chooser. Picked images come back through onActivityResult,
 * which compresses and uploads them. All of these paths write the shared fields and then call
 * setConfirmView to recompute whether confirm is enabled. Choices form a chain: bank, then branch
 * region, then branch, and changing an earlier link clears the later ones.
 */
package com.obdezo.hualianpartner.ui.newland

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianpartner.BaseMVPActivity
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.contract.NlSettlementInforContract
import com.obdezo.hualianpartner.entity.BankOcrEntity
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.NlAddressEntity
import com.obdezo.hualianpartner.entity.UploadImageResult
import com.obdezo.hualianpartner.entity.YunToken
import com.obdezo.hualianpartner.network.UploadFile
import com.obdezo.hualianpartner.presenter.NlSettlementInforPresenter
import com.obdezo.hualianpartner.utils.AddressUtils
import com.obdezo.hualianpartner.utils.AppUtil
import com.obdezo.hualianpartner.utils.GifSizeFilter
import com.obdezo.hualianpartner.utils.LogUtil
import com.obdezo.hualianpartner.utils.MaterialDialogUtils
import com.obdezo.hualianpartner.utils.SPUtils
import com.obdezo.hualianpartner.utils.clickDelay
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy

import java.io.File

import kotlinx.android.synthetic.main.activity_nl_settlement.*

import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Acts as both the MVP view and the screen; every contract callback runs after a request started
 * here with showDialog, so each one begins by dismissing that dialog.
 */
class NlSettlementInfomationActivity : BaseMVPActivity<NlSettlementInforContract.mView>(), NlSettlementInforContract.mView {
    /**
     * Assigned only in getPresenter; every mPresenter call in the listeners depends on that having
     * run first.
     */
    internal lateinit var mPresenter: NlSettlementInforPresenter
    /**
     * One of the three type strings matched in initView, setConfirmView and the confirm click; any
     * other value hides nothing and never enables confirm.
     */
    internal var settlementType = ""
    /**
     * Passed as the request code to Matisse, so it must be 1, 2 or 3 when the chooser opens for
     * onActivityResult to store the image in the right slot.
     */
    internal var imgType = -1
    /**
     * Request code for NlSelectBankActivity; it is handled after the 1/2/3 branches in
     * onActivityResult and does not clash with them.
     */
    private var requestCode = 123
    /**
     * Each picture counts as present once its requestUrl is non-empty; the empty defaults mean
     * "not uploaded yet".
     */
    internal var bankCardPic = UploadImageResult("", "")
    internal var settlementBookPic = UploadImageResult("", "")
    internal var settlementBookGroupPic = UploadImageResult("", "")
    /**
     * Account holder name typed into incominBankName; the confirm click compares it with
     * merchantName or the stored "nl_legal" value.
     */
    private var bankName = ""
    private var bankNum = ""
    private var depositBank = ""
    /**
     * Display text "province-city-area" of the chosen branch region; it is also the value compared
     * to detect a changed region.
     */
    private var subBankAddress = ""
    /**
     * These three codes are set together from the region picker and cleared together when the bank
     * changes.
     */
    private var bankProvCode = ""
    private var bankCityCode = ""
    private var bankAreaNameCode = ""
    /**
     * Branch name and wcLbnkNo both come back from NlSelectBankActivity.
     */
    private var subBankName = ""
    private var wcLbnkNo = ""

    private var merchantName = ""


    /**
     * Builds a three-level province/city/area picker from the tree. The selected indices walk that
     * same tree, so (0, 2, 1) gives entity[0].subList[2].subList[1]. The local bankName here is
     * the area name and leaves the field untouched.
     */
    override fun getNlBankAreaSuccess(entity: List<NlAddressEntity>) {
        dismissDialog()
        OptionsPickerBuilder(this, OnOptionsSelectListener { options1, options2, options3, v ->
            bankProvCode = entity[options1].code
            bankCityCode = entity[options1].subList[options2].code
            bankAreaNameCode = entity[options1].subList[options2].subList[options3].code
            val proName: String = entity[options1].name
            val cityName: String = entity[options1].subList[options2].name
            val bankName: String = entity[options1].subList[options2].subList[options3].name

            incominSubBankAddress.tvRight = "$proName-$cityName-$bankName"
            // Runs before subBankAddress is overwritten: a region that differs from the previous
            // one clears the branch, because a branch chosen for the old region no longer applies.
            if (subBankAddress != incominSubBankAddress.tvRight) {
                subBankName = ""
                incominSubBankName.tvRight = "请选择"
            }
            subBankAddress = incominSubBankAddress.tvRight

            setConfirmView()
        })
                .setTitleText("所在地区")
                .build<String>().apply {
                    // The picker indices are applied to entity, so these three lists must follow
                    // the same order as the tree.
                    setPicker(AddressUtils.getNlProvince(entity), AddressUtils.getNlCity(entity), AddressUtils.getNlArea(entity))
                    show()
                }
    }

    override fun getNlBankAreaFail(message: String) {
        dismissDialog()
        MaterialDialogUtils.showHint(this, message, null, "确定")
    }

    /**
     * Shows the server message as given, unlike the OCR and token failures, which show fixed text.
     */
    override fun getNlBankFail(message: String) {
        dismissDialog()
        MaterialDialogUtils.showHint(this, message, null, "确定")
    }

    /**
     * Single-column picker over the bank names; the chosen name becomes depositBank.
     */
    override fun getNlBankSuccess(message: List<String>) {
        dismissDialog()
        OptionsPickerBuilder(this, OnOptionsSelectListener { options1, options2, options3, v ->
            incominDepositBank.tvRight = message[options1]
            // A different bank invalidates the region codes and the branch, so all of them reset
            // to empty and the labels return to "请选择". Picking the same bank again keeps them.
            if (depositBank != message[options1]) {
                subBankAddress = ""
                bankProvCode = ""
                bankCityCode = ""
                bankAreaNameCode = ""
                incominSubBankAddress.tvRight = "请选择"
                subBankName = ""
                incominSubBankName.tvRight = "请选择"
            }
            depositBank = message[options1]
            setConfirmView()
        })
                .setTitleText("开户银行")
                .build<String>().apply {
                    setPicker(message)
                    show()
                }
    }

    /**
     * Fills the bank name and card number from OCR for every type except "对公账户". The fields are
     * set along with the views so that confirm sees the recognised values.
     */
    override fun bankCardOcrSuccess(entity: BankOcrEntity) {
        dismissDialog()
        if (settlementType != "对公账户") {
            incominDepositBank.tvRight = entity.result.bank_name
            incominBankNum.editText = entity.result.bank_card_number
            depositBank = entity.result.bank_name
            bankNum = entity.result.bank_card_number
        }

    }

    override fun bankCardOcrFail(message: String) {
        dismissDialog()
        MaterialDialogUtils.showHint(this, "OCR识别失败，请稍后再试", null, null, null, "确定")
    }

    override fun getQiYunTokenFail(message: String) {
        dismissDialog()
        MaterialDialogUtils.showHint(this, "获取信息失败，请稍后再试", null, null, null, "确定")
    }

    /**
     * A successful token response only serves as the go-ahead to open the chooser: one image from
     * the gallery or the camera, with the capture file shared through the named FileProvider
     * authority. The result returns under request code imgType.
     */
    override fun getQiYunTokenSuccess(entity: YunToken) {
        dismissDialog()
        Matisse.from(this@NlSettlementInfomationActivity)
                .choose(MimeType.ofImage())
                .countable(true)
                .capture(true)
                .captureStrategy(CaptureStrategy(true, "com.obdezo.hualianpartner.utils.MyFileProvider"))
                .maxSelectable(1)
                .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.dp_120))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(GlideEngine())
                .forResult(imgType)
    }

    override fun getPresenter(): BasePrensenter<NlSettlementInforContract.mView> {
        mPresenter = NlSettlementInforPresenter(this)
        return mPresenter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_nl_settlement
    }

    override fun isShowTip(): Boolean {
        return false
    }


    /**
     * Sets up the screen for the settlement type, restores earlier entries if the caller passed
     * them, then attaches the listeners.
     */
    override fun initView() {
        settlementType = intent.getStringExtra("settlementType")
        merchantName = intent.getStringExtra("merchantName")

        // Only "对私非法人" keeps the two settlement book cards and builds the template download text;
        // the other two types hide both cards.
        when (settlementType) {
            "对公账户" -> {
                cardSettlementBook.visibility = View.GONE
                cardSettlementBookGroup.visibility = View.GONE
                tvhint1.text="拍摄开户许可证"
            }
            "对私法人" -> {
                cardSettlementBook.visibility = View.GONE
                cardSettlementBookGroup.visibility = View.GONE
            }
            "对私非法人" -> {
                initDownload()
            }
        }

        tvTitle.text = "添加结算信息"

        // A non-empty "bankName" extra means the caller is reopening saved data. Every field is
        // restored from extras under the same keys the confirm click writes, the three images are
        // reloaded, and their camera icons are hidden. Otherwise a first-time hint is shown.
        var bankNameTip = intent.getStringExtra("bankName")
        if (bankNameTip.isNotEmpty()) {
            bankCardPic = Gson().fromJson(intent.getStringExtra("bankCardPic"), UploadImageResult::class.java)
            settlementBookPic = Gson().fromJson(intent.getStringExtra("settlementBookPic"), UploadImageResult::class.java)
            settlementBookGroupPic = Gson().fromJson(intent.getStringExtra("settlementBookGroupPic"), UploadImageResult::class.java)
            bankName = intent.getStringExtra("bankName")
            bankNum = intent.getStringExtra("bankNum")
            depositBank = intent.getStringExtra("depositBank")
            subBankAddress = intent.getStringExtra("subBankAddress")
            subBankName = intent.getStringExtra("subBankName")
            wcLbnkNo = intent.getStringExtra("wcLbnkNo")
            bankProvCode = intent.getStringExtra("bankProvCode")
            bankCityCode = intent.getStringExtra("bankCityCode")
            bankAreaNameCode = intent.getStringExtra("bankAreaNameCode")
            Glide.with(this).load(bankCardPic.requestUrl).into(ivBankCard)
            ivCamera1.visibility = View.GONE
            Glide.with(this).load(settlementBookPic.requestUrl).into(ivSettlementBook)
            ivCamera2.visibility = View.GONE
            Glide.with(this).load(settlementBookGroupPic.requestUrl).into(ivSettlementBookGroup)
            ivCamera3.visibility = View.GONE
            incominBankName.editText = bankName
            incominBankNum.editText = bankNum
            incominDepositBank.tvRight = depositBank
            incominSubBankAddress.tvRight = subBankAddress
            incominSubBankName.tvRight = subBankName
            setConfirmView()
        } else {
            MaterialDialogUtils.showHint(this, "请准备好证件\n保证光线充足\n系统将自动识别相关文字\n请注意核对！", null, null, null, "我准备好了")
        }


        setLisenter()
    }

    /**
     * Wires every input so that each change updates its field and rechecks the confirm button.
     */
    fun setLisenter() {
        ivBack.setOnClickListener { finish() }

        incominBankName.setEditTextChangeLisenter {
            bankName = it.toString()
            setConfirmView()
        }
        incominBankNum.setEditTextChangeLisenter {
            bankNum = it.toString()
            setConfirmView()
        }

        // The bank list is fetched on every click; getNlBankSuccess or getNlBankFail closes the
        // dialog.
        incominDepositBank.clickDelay {
            showDialog("加载中...")
            mPresenter.getNlBank()
        }

        // The region picker refuses to open until a bank is chosen, which keeps the
        // bank-before-region order.
        incominSubBankAddress.clickDelay {
            if (depositBank.isEmpty()) {
                MaterialDialogUtils.showHint(this, "请先选择开户银行", null, "确定")
                return@clickDelay
            }
            showDialog("加载中...")
            mPresenter.getBankArea()

        }

        // Confirm is enabled only through setConfirmView. Each accepted type returns the same
        // twelve extras, with the picture results as Gson JSON, and finishes with RESULT_OK.
        btnConfirm.setOnClickListener {
            if (settlementType == "对私非法人") {
                val intent = Intent()
                val bundle = Bundle()

                bundle.putString("bankCardPic", Gson().toJson(bankCardPic))
                bundle.putString("settlementBookPic", Gson().toJson(settlementBookPic))
                bundle.putString("settlementBookGroupPic", Gson().toJson(settlementBookGroupPic))
                bundle.putString("bankName", bankName)
                bundle.putString("bankNum", bankNum)
                bundle.putString("depositBank", depositBank)
                bundle.putString("subBankAddress", subBankAddress)
                bundle.putString("subBankName", subBankName)
                bundle.putString("wcLbnkNo", wcLbnkNo)
                bundle.putString("bankProvCode", bankProvCode)
                bundle.putString("bankCityCode", bankCityCode)
                bundle.putString("bankAreaNameCode", bankAreaNameCode)
                intent.putExtras(bundle)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else if (settlementType == "对私法人") {
                // For "对私法人" the account name must equal the "nl_legal" value held in SPUtils, or
                // the screen stays open.
                if (SPUtils.getString("nl_legal") != bankName) {
                    MaterialDialogUtils.showHint(this, "开户名称与联系人姓名不一致", null, "确定")
                    return@setOnClickListener
                }
                val intent = Intent()
                val bundle = Bundle()

                bundle.putString("bankCardPic", Gson().toJson(bankCardPic))
                bundle.putString("settlementBookPic", Gson().toJson(settlementBookPic))
                bundle.putString("settlementBookGroupPic", Gson().toJson(settlementBookGroupPic))
                bundle.putString("bankName", bankName)
                bundle.putString("bankNum", bankNum)
                bundle.putString("depositBank", depositBank)
                bundle.putString("subBankAddress", subBankAddress)
                bundle.putString("subBankName", subBankName)
                bundle.putString("wcLbnkNo", wcLbnkNo)
                bundle.putString("bankProvCode", bankProvCode)
                bundle.putString("bankCityCode", bankCityCode)
                bundle.putString("bankAreaNameCode", bankAreaNameCode)
                intent.putExtras(bundle)
                setResult(Activity.RESULT_OK, intent)
                finish()

            } else if (merchantName!=null && settlementType == "对公账户" && bankName == merchantName) {
                val intent = Intent()
                val bundle = Bundle()

                bundle.putString("bankCardPic", Gson().toJson(bankCardPic))
                bundle.putString("settlementBookPic", Gson().toJson(settlementBookPic))
                bundle.putString("settlementBookGroupPic", Gson().toJson(settlementBookGroupPic))
                bundle.putString("bankName", bankName)
                bundle.putString("bankNum", bankNum)
                bundle.putString("depositBank", depositBank)
                bundle.putString("subBankAddress", subBankAddress)
                bundle.putString("subBankName", subBankName)
                bundle.putString("wcLbnkNo", wcLbnkNo)
                bundle.putString("bankProvCode", bankProvCode)
                bundle.putString("bankCityCode", bankCityCode)
                bundle.putString("bankAreaNameCode", bankAreaNameCode)
                intent.putExtras(bundle)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }else if (settlementType == "对公账户" && merchantName!=bankName){
                MaterialDialogUtils.showHint(this,  "开户名称与商户进件名称不一致", null, "确定")
            }
        }

        // The branch search needs both the bank and the region, because NlSelectBankActivity is
        // given the bank name and the region codes to narrow its list.
        incominSubBankName.clickDelay {
            if (depositBank.isEmpty()) {
                MaterialDialogUtils.showHint(this, "请先选择开户银行", null, "确定")
                return@clickDelay
            }
            if (subBankAddress.isEmpty()) {
                MaterialDialogUtils.showHint(this, "请先选择支行所在省市", null, "确定")
                return@clickDelay
            }
            val intent = Intent(this, NlSelectBankActivity::class.java)
            intent.putExtra("bankName", depositBank)
            intent.putExtra("provCode", bankProvCode)
            intent.putExtra("cityCode", bankCityCode)
            if (bankAreaNameCode!=null){
                intent.putExtra("areaName", bankAreaNameCode)
            }else{
                intent.putExtra("areaName", "")
            }
            startActivityForResult(intent, requestCode)
        }

        // Each image view gets its own listener object holding this activity.
        ivBankCard.setOnClickListener(SettlementBankCardClickListener(this@NlSettlementInfomationActivity))
        ivSettlementBook.setOnClickListener(SettlementBookClickListener(this@NlSettlementInfomationActivity))
        ivSettlementBookGroup.setOnClickListener(SettlementBookGroupClickListener(this@NlSettlementInfomationActivity))
    }

    /**
     * 使文字部分可点击
     */
    private fun initDownload() {
        // Appends a clickable "授权书模版下载" after the explanation text. The span covers the whole
        // appended string, so any tap on it asks for storage permission and then downloads.
        val ss = SpannableStringBuilder()
        ss.append("当主体类型为企业或个体工商户，结算方式为对私非法人结算时，需要上传法人和结算人手持授权书合影照。")
        val myClickable1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                applyFilePermission2()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = resources.getColor(R.color.c766cff)//设置文字颜色
                ds.isUnderlineText = false
            }
        }
        val spanString2 = SpannableString("授权书模版下载")
        spanString2.setSpan(myClickable1, 0, spanString2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.append(spanString2)

        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        tvDownload.setMovementMethod(LinkMovementMethod.getInstance())
        tvDownload.setText(ss)
    }

    @SuppressLint("CheckResult")
    private fun applyFilePermission2() {
        // Downloads only after WRITE_EXTERNAL_STORAGE is granted; a refusal shows a retry hint.
        RxPermissions(this)
            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe { aBoolean ->
                if (aBoolean) {
                    downLoadFile()
                } else {
                    MaterialDialogUtils.showHint(this, "请允许此权限后重试", null, null, null, "确定")
                }

            }
    }


    /**
     * Saves the template under a "hualian" folder in external storage. An existing file with the
     * same name stops the download, so a file that is already there is never replaced.
     */
    private fun downLoadFile() {

        val filePath = (Environment.getExternalStorageDirectory().toString()
                + File.separator + "hualian"
                + File.separator + "非法人授权委托书（须盖章或手印，结算卡为非法人须提供）.docx")
        val destFile = File(filePath)
        if (destFile.exists()) {
            MaterialDialogUtils.showHint(this, "文件已存在，无需下载", null, null, null, "确定")
            return
        }

        // 创建OkHttpClient对象
        val client = OkHttpClient().newBuilder().build()
        // 创建请求对象，参数就是文件下载地址
        val request = Request.Builder()
            .url("http://files.example/非法人授权委托书（须盖章或手印，结算卡为非法人须提供）.docx")
            .build()
        // 发出请求
        val call = client.newCall(request)
        // The request runs asynchronously, and NlSettlementDownLoadCallback receives the response.
        call.enqueue(NlSettlementDownLoadCallback(this))

    }

    /**
     * Enables confirm (blue) or disables it (grey) from non-empty checks. "对私非法人" needs all three
     * pictures plus name, number, bank, region and branch. The other two types need only the bank
     * card picture plus those five text values. wcLbnkNo is not checked.
     */
    internal fun setConfirmView() {
        val imgBankCard = bankCardPic.requestUrl.isNotEmpty()
        val settlementBook = settlementBookPic.requestUrl.isNotEmpty()
        val settlementBookGroup = settlementBookGroupPic.requestUrl.isNotEmpty()
        val bankNameB = bankName.isNotEmpty()
        val bankNumB = bankNum.isNotEmpty()
        val depositBankB = depositBank.isNotEmpty()
        val subBankAddressB = subBankAddress.isNotEmpty()
        val subBankNameB = subBankName.isNotEmpty()

        // Example: for "对私法人" with every text filled but bankCardPic.requestUrl still empty,
        // imgBankCard is false and the button stays grey.
        when (settlementType) {
            "对私非法人" -> {
                if (imgBankCard && settlementBook && settlementBookGroup && bankNameB && bankNumB && depositBankB && depositBankB && subBankAddressB && subBankNameB) {
                    btnConfirm.isClickable = true
                    btnConfirm.isEnabled = true
                    btnConfirm.setBackgroundResource(R.drawable.shape_blue_5)
                } else {
                    btnConfirm.isClickable = false
                    btnConfirm.isEnabled = false
                    btnConfirm.setBackgroundResource(R.drawable.shape_gray_5)
                }
            }
            "对私法人" -> {
                if (imgBankCard && bankNameB && bankNumB && depositBankB && depositBankB && subBankAddressB && subBankNameB) {
                    btnConfirm.isClickable = true
                    btnConfirm.isEnabled = true
                    btnConfirm.setBackgroundResource(R.drawable.shape_blue_5)
                } else {
                    btnConfirm.isClickable = false
                    btnConfirm.isEnabled = false
                    btnConfirm.setBackgroundResource(R.drawable.shape_gray_5)
                }
            }
            "对公账户" -> {
                if (imgBankCard && bankNameB && bankNumB && depositBankB && depositBankB && subBankAddressB && subBankNameB) {
                    btnConfirm.isClickable = true
                    btnConfirm.isEnabled = true
                    btnConfirm.setBackgroundResource(R.drawable.shape_blue_5)
                } else {
                    btnConfirm.isClickable = false
                    btnConfirm.isEnabled = false
                    btnConfirm.setBackgroundResource(R.drawable.shape_gray_5)
                }
            }
        }

    }

    /**
     * Request codes 1, 2 and 3 are the bank card, settlement book and group photo. Each one
     * decodes the chosen image, compresses it, writes it to a file and uploads it. The camera icon
     * is hidden at once and shown again if the upload fails.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1 -> {
                if (resultCode == RESULT_OK) {

                    val mSelected = Matisse.obtainResult(data)
                    val uri = mSelected[0]
                    ivCamera1.visibility = View.GONE

                    val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)
                    val newBitmap = AppUtil.compressScale(bitmap)
                    val file = AppUtil.getFile(newBitmap)

                    UploadFile().uploadImageFile(file, object : UploadFile.UploadResult<BaseHttpEntity<UploadImageResult>>() {

                        override fun onFail(errText: String?) {
                            ivCamera1.visibility = View.VISIBLE
                            MaterialDialogUtils.showHint(this@NlSettlementInfomationActivity, "图片上传失败,请稍后重试", null, null, null, "确定")
                            LogUtil.e("七牛云", "上传失败")
                        }

                        override fun <T> onSuccess(result: T) {
                            // A response without UploadImageResult data throws rather than keeping
                            // a half-filled picture.
                            bankCardPic = (result as? BaseHttpEntity<*>)?.data as UploadImageResult?
                                    ?: throw NullPointerException()
                            Glide.with(this@NlSettlementInfomationActivity).load(bankCardPic.requestUrl).into(ivBankCard)
                            // Only the bank card picture triggers OCR, and not for "对公账户",
                            // matching the check in bankCardOcrSuccess.
                            if (settlementType != "对公账户"){
                                showDialog("orc识别中...")
                                mPresenter.bankCardOcr(bankCardPic.requestUrl)
                            }

                            setConfirmView()
                            LogUtil.e("七牛云", "上传成功" + bankCardPic.requestUrl)
                        }

                    })

                    // Runs before the upload finishes, so it still sees the old picture; the
                    // button only picks up the new image through the setConfirmView in onSuccess.
                    setConfirmView()
                }
            }
            2 -> {
                if (resultCode == RESULT_OK) {
                    val mSelected = Matisse.obtainResult(data)
                    val uri = mSelected[0]
                    ivCamera2.visibility = View.GONE
                    val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)
                    val newBitmap = AppUtil.compressScale(bitmap)
                    val file = AppUtil.getFile(newBitmap)
                    UploadFile().uploadImageFile(file, object : UploadFile.UploadResult<BaseHttpEntity<UploadImageResult>>() {

                        override fun onFail(errText: String?) {
                            ivCamera2.visibility = View.VISIBLE

                            MaterialDialogUtils.showHint(this@NlSettlementInfomationActivity, "图片上传失败,请稍后重试", null, null, null, "确定")
                            LogUtil.e("七牛云", "上传失败")
                        }

                        override fun <T> onSuccess(result: T) {
                            settlementBookPic = (result as? BaseHttpEntity<*>)?.data as UploadImageResult?
                                    ?: throw NullPointerException()
                            Glide.with(this@NlSettlementInfomationActivity).load(settlementBookPic.requestUrl).into(ivSettlementBook)
                            setConfirmView()
                            LogUtil.e("七牛云", "上传成功" + settlementBookPic.requestUrl)
                        }

                    })

                    setConfirmView()
                }
            }
            3 -> {
                if (resultCode == RESULT_OK) {
                    val mSelected = Matisse.obtainResult(data)
                    val uri = mSelected[0]
                    ivCamera3.visibility = View.GONE
                    val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)
                    val newBitmap = AppUtil.compressScale(bitmap)
                    val file = AppUtil.getFile(newBitmap)
                    UploadFile().uploadImageFile(file, object : UploadFile.UploadResult<BaseHttpEntity<UploadImageResult>>() {

                        override fun onFail(errText: String?) {
                            ivCamera3.visibility = View.VISIBLE
                            MaterialDialogUtils.showHint(this@NlSettlementInfomationActivity, "图片上传失败,请稍后重试", null, null, null, "确定")
                            LogUtil.e("七牛云", "上传失败")
                        }

                        override fun <T> onSuccess(result: T) {
                            settlementBookGroupPic = (result as? BaseHttpEntity<*>)?.data as UploadImageResult?
                                    ?: throw NullPointerException()
                            Glide.with(this@NlSettlementInfomationActivity).load(settlementBookGroupPic.requestUrl).into(ivSettlementBookGroup)
                            setConfirmView()
                            LogUtil.e("七牛云", "上传成功" + settlementBookGroupPic.requestUrl)
                        }

                    })

                    setConfirmView()
                }
            }
            // Result from NlSelectBankActivity: stores the returned branch name and wcLbnkNo and
            // shows the branch name.
            this.requestCode -> {
                if (resultCode == RESULT_OK) {
                    subBankName = data?.extras?.getString("bankName") + ""
                    wcLbnkNo = data?.extras?.getString("wcLbnkNo") + ""
                    incominSubBankName.tvRight = subBankName

                    setConfirmView()
                }
            }
        }
    }


}
