/*
 * Builds a form for a private settlement bank account (holder name, card number, card type, bank,
 * province-city and branch) with a bank card photo, and for any type other than "1" a second
 * agreement photo, then returns all values to the caller as result extras. Values can arrive
 * prefilled from the launch intent; after that, pickers, the bank selection screen (request codes
 * 2 and 3), the image chooser (101 and 102) and presenter callbacks for address, token and OCR
 * each change them. After every change nextViewDrawLisenter checks the form again and turns the
 * confirm button on or off. The shared `code` field records which photo slot a pending upload
 * belongs to, so it must be set before openMatisse runs. A clickable link in the hint text
 * downloads a template document to external storage with OkHttp.
 */
package com.obdezo.hualianpartner.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.obdezo.hualianpartner.BaseMVPActivity
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.contract.PrivateInforContract
import com.obdezo.hualianpartner.custom.IncomingView
import com.obdezo.hualianpartner.entity.AddressEntity
import com.obdezo.hualianpartner.entity.BankOcrEntity
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.UploadImageResult
import com.obdezo.hualianpartner.entity.YunToken
import com.obdezo.hualianpartner.network.UploadFile
import com.obdezo.hualianpartner.presenter.PrivateInforPresenter
import com.obdezo.hualianpartner.utils.AddressUtils
import com.obdezo.hualianpartner.utils.AppUtil
import com.obdezo.hualianpartner.utils.Final
import com.obdezo.hualianpartner.utils.GifSizeFilter
import com.obdezo.hualianpartner.utils.LogUtil
import com.obdezo.hualianpartner.utils.MaterialDialogUtils
import com.obdezo.hualianpartner.utils.PreViewPopuwindow
import com.obdezo.hualianpartner.utils.SPUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy

import io.reactivex.functions.Consumer

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import com.obdezo.hualianfrog.basemvp.BasePrensenter

/**
 * Serves as the contract's view; the presenter reports its results back through the getAddress*,
 * getQiYunToken* and getBankCardOcr* overrides below.
 */
class PrivateInforActivity : BaseMVPActivity<PrivateInforContract.mView>(), PrivateInforContract.mView {

    /**
     * Set only inside getPresenter, so any use before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPresenter: PrivateInforPresenter

    override fun getPresenter(): BasePrensenter<PrivateInforContract.mView> {
        // Keeps a reference typed as PrivateInforPresenter so that getAddress, getQiYunToken and
        // getBankCardOcr can be called without casting the base type.
        mPresenter = PrivateInforPresenter(this)
        return mPresenter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_private_infor
    }

    override fun initView() {
        findViewById<TextView>(R.id.tvTitle).text = "添加对私账户"
        // The "type" extra is required, because `!!` throws when it is missing; "1" selects the
        // layout with the card photo only, and any other value also needs the agreement photo.
        type = intent.getStringExtra("type")!!
        if (type == "1") {
            findViewById<CardView>(R.id.cardMove).visibility = View.GONE
        } else {
            findViewById<CardView>(R.id.cardMove).visibility = View.VISIBLE
            initDownload()
        }
        // Fills the holder name from the stored "legal" value; edit-mode extras below overwrite it
        // when they are present.
        if (SPUtils.getString("legal").isNotEmpty()) {
            findViewById<IncomingView>(R.id.incominBankName).setEditText(SPUtils.getString("legal"))
        }

        // A present "acctname" extra means edit mode, and every extra read below is then required,
        // because each one goes through `!!`.
        if (intent.getStringExtra("acctname") != null) {
            val acctname = intent.getStringExtra("acctname")!!    //联行名称
            findViewById<IncomingView>(R.id.incominBankName).setEditText(acctname)
            val acctid = intent.getStringExtra("acctid")!!    //联行卡号
            findViewById<IncomingView>(R.id.incominBankNum).setEditText(acctid)
            val accttp = intent.getStringExtra("accttp")!!      //联行卡类型
            findViewById<IncomingView>(R.id.incominBankType).tvRight = accttp
            bafName = intent.getStringExtra("bankName")!!    //开户银行
            findViewById<IncomingView>(R.id.incominDepositBank).tvRight = bafName

            bankCodes = intent.getStringExtra("bankCode")!!    //开户银行编码
            val bankAddr = intent.getStringExtra("bankAddr")!!    //开户省市
            findViewById<IncomingView>(R.id.incominSubBankAddress).tvRight = bankAddr
            val cnapsName =
                intent.getStringExtra("cnapsName")!!    //开户支行
            findViewById<IncomingView>(R.id.incominSubBankName).tvRight = cnapsName
            cnapsNo = intent.getStringExtra("cnapsNo")!!      // 开户支行编码
            // Type decides which extra holds the card photo JSON: "legalBankCardPic" for "1",
            // otherwise "settBankCardPic" together with the "farmOutAgreement" photo. These match
            // the keys written on confirm.
            if (type == "1") {
                fileUrl = Gson().fromJson(
                    intent.getStringExtra("legalBankCardPic"),
                    UploadImageResult::class.java
                )
            } else {
                fileUrl = Gson().fromJson(
                    intent.getStringExtra("settBankCardPic"),
                    UploadImageResult::class.java
                )
                fileUrl2 = Gson().fromJson(
                    intent.getStringExtra("farmOutAgreement"),
                    UploadImageResult::class.java
                )
                Glide.with(this).load(fileUrl2.requestUrl).into(findViewById<ImageView>(R.id.ivMove))
                findViewById<ImageView>(R.id.ivCamera2).visibility = View.GONE
                // Marks the agreement slot as filled, so a tap on it opens the preview instead of
                // the chooser.
                isMove = true
            }
            // Splits the "province-city" label at its first hyphen. For example, "广东省-深圳市" gives
            // indexOf 3, address "广东省" and addressCity "深圳市", the same format getAddressSuccess
            // writes.
            val indexOf = bankAddr.indexOf("-")
            address = bankAddr.substring(0, indexOf)
            addressCity = bankAddr.substring(indexOf + 1, bankAddr.length)
            Glide.with(this).load(fileUrl.requestUrl)
                .into(findViewById<ImageView>(R.id.ivAcountLicence))
            findViewById<ImageView>(R.id.ivCamera1).visibility = View.GONE
            isBank = true
            // Checks the prefilled form once, so an existing complete record starts with the
            // button enabled.
            nextViewDrawLisenter()
        } else {
            // New entry, with no existing account passed in: shows a tip about preparing the card
            // in good light, because the photo is read by OCR.
            MaterialDialogUtils.showHint(this, "请准备好证件\n保证光线充足\n系统将自动识别相关文字\n请注意核对！", null, null, null, "我准备好了")
        }

        setLisenter()
    }


    /**
     * True while the card slot holds an uploaded image. It decides whether a tap previews or
     * picks, and the upload callbacks set it.
     */
    var isBank = false
    /**
     * The same flag for the agreement slot.
     */
    var isMove = false

    /**
     * Bank code and name come from request 2 or from edit extras; together with address and
     * addressCity they are the preconditions for opening the branch picker (request 3).
     */
    private var bankCodes: String = ""
    private var bafName: String = ""
    private var address: String = ""  //省市
    private var addressCity: String = "" //省市
    /**
     * An empty requestUrl means "no image"; nextViewDrawLisenter tests exactly that, so resets
     * must put back an empty UploadImageResult.
     */
    var fileUrl: UploadImageResult = UploadImageResult("", "")    //银行卡地址
    var fileUrl2: UploadImageResult = UploadImageResult("", "")    //移机协议
    /**
     * Cleared whenever the bank or the area changes, because a branch belongs to both of them.
     */
    private var cnapsNo: String = ""   //支行编号
    /**
     * Builds the agreement hint with a clickable tail; without LinkMovementMethod the
     * ClickableSpan would get no taps.
     */
    private fun initDownload() {
        val builder = SpannableStringBuilder()
        builder.append("当主体类型为个体户，结算方式为非法人结算时，需要上传个体户法人跟实际结算人的转租转让协议照片，点击")
        val string = SpannableString("【下载】")
        string.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                applyDownloadPermission()
            }

            // Colors the link and drops the default underline the span would otherwise draw.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = resources.getColor(R.color.c766cff)
                ds.isUnderlineText = false
            }
        }, 0, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(string)
        findViewById<TextView>(R.id.tvDownload).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tvDownload).text = builder
    }

    private fun setLisenter() {
        findViewById<RelativeLayout>(R.id.ivBack).setOnClickListener { finish() }
        //卡折类型
        findViewById<IncomingView>(R.id.incominBankType).setOnClickLisenter {
            // The picker returns indexes; options1 points into the same Final.getCardType() list
            // given to setPicker, so the index and the label match.
            val cardOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, options2, options3, v ->
                findViewById<IncomingView>(R.id.incominBankType).tvRight = Final.getCardType()[options1]
                nextViewDrawLisenter()
            }).setTitleText("卡折类型").build<String>()
            cardOptions.setPicker(Final.getCardType())
            cardOptions.show()
        }
        //开户银行
        findViewById<IncomingView>(R.id.incominDepositBank).setOnClickLisenter {
            // The request code equals the type passed in (2 for bank, 3 for branch), and
            // onActivityResult tells the results apart by it.
            startBankActivity(2)
        }
        //开户支行
        findViewById<IncomingView>(R.id.incominSubBankName).setOnClickLisenter {
            startBankActivity(3)
        }
        //开户姓名
        findViewById<IncomingView>(R.id.incominBankName).setEditTextChangeLisenter {
            nextViewDrawLisenter()
        }
        //银行卡号
        findViewById<IncomingView>(R.id.incominBankNum).setEditTextChangeLisenter {
            nextViewDrawLisenter()
        }
        //选择省市
        findViewById<IncomingView>(R.id.incominSubBankAddress).setOnClickLisenter {
            // The loading dialog stays open until getAddressSuccess or getAddressFail dismisses
            // it.
            showDialog("加载中...")
            mPresenter.getAddress()
        }
        //银行卡照片
        findViewById<CardView>(R.id.cardAcountName).setOnClickListener {
            // With an image present the preview popup offers re-upload or delete. Without one,
            // permissions come first, then the chooser.
            if (isBank) {
                PreViewPopuwindow.showPopu(this,
                    fileUrl.requestUrl, getView(),
                    object : PreViewPopuwindow.OnButtomClickLisenter {
                        // Clears the slot the same way onDelete does, including the card number
                        // field, then reopens the chooser with code 101 so the new upload lands in
                        // the card slot.
                        override fun onAgianUpload() {
                            isBank = false
                            findViewById<IncomingView>(R.id.incominBankNum).setEditText("")
                            findViewById<IncomingView>(R.id.incominBankNum).setEditHint("请输入证件号码")
                            findViewById<ImageView>(R.id.ivAcountLicence).setImageDrawable(null)
                            findViewById<ImageView>(R.id.ivAcountLicence).setBackgroundResource(R.color.cf3)
                            findViewById<ImageView>(R.id.ivCamera1).visibility = View.VISIBLE
                            fileUrl = UploadImageResult("", "")
                            nextViewDrawLisenter()
                            // Must be set before the chooser opens, because uploadFile's callbacks
                            // read `code` to decide which slot the result fills.
                            code = 101
                            openMatisse(101)
                        }

                        override fun onDelete() {
                            isBank = false
                            findViewById<IncomingView>(R.id.incominBankNum).setEditText("")
                            findViewById<IncomingView>(R.id.incominBankNum).setEditHint("请输入证件号码")
                            findViewById<ImageView>(R.id.ivAcountLicence).setImageDrawable(null)
                            findViewById<ImageView>(R.id.ivAcountLicence).setBackgroundResource(R.color.cf3)
                            findViewById<ImageView>(R.id.ivCamera1).visibility = View.VISIBLE
                            fileUrl = UploadImageResult("", "")
                            nextViewDrawLisenter()
                        }
                    })
            } else {
                // The block runs only after the permissions are granted.
                applyPhotoPermission {
                    code = 101
                    openMatisse(101)
                }
            }
        }
        //移机协议
        findViewById<CardView>(R.id.cardMove).setOnClickListener {
            // Mirrors the card slot for the agreement photo, using flag isMove, fileUrl2 and code
            // 102.
            if (isMove) {
                PreViewPopuwindow.showPopu(this,
                    fileUrl2.requestUrl, getView(),
                    object : PreViewPopuwindow.OnButtomClickLisenter {
                        override fun onAgianUpload() {
                            isMove = false
                            findViewById<ImageView>(R.id.ivMove).setImageDrawable(null)
                            findViewById<ImageView>(R.id.ivMove).setBackgroundResource(R.color.cf3)
                            findViewById<ImageView>(R.id.ivCamera2).visibility = View.VISIBLE
                            fileUrl2 = UploadImageResult("", "")
                            nextViewDrawLisenter()
                            code = 102
                            openMatisse(102)
                        }

                        override fun onDelete() {
                            isMove = false
                            findViewById<ImageView>(R.id.ivMove).setImageDrawable(null)
                            findViewById<ImageView>(R.id.ivMove).setBackgroundResource(R.color.cf3)
                            findViewById<ImageView>(R.id.ivCamera2).visibility = View.VISIBLE
                            fileUrl2 = UploadImageResult("", "")
                            nextViewDrawLisenter()
                        }
                    })
            } else {
                // Sets code 102 before the chooser opens, so the upload callback fills the
                // agreement slot.
                applyFilePermission {
                    code = 102
                    openMatisse(102)
                }
            }
        }


        //提交上传
        findViewById<Button>(R.id.btnConfirm).setOnClickListener {
            val ConnectName = findViewById<IncomingView>(R.id.incominBankName).getEditTextMessage()  //联行名称
            val ConnectNum = findViewById<IncomingView>(R.id.incominBankNum).getEditTextMessage()  //联行卡号
            val ConnectType = findViewById<IncomingView>(R.id.incominBankType).tvRight  //联行卡类型
            val OpeningBank = findViewById<IncomingView>(R.id.incominDepositBank).tvRight  //开户银行
            val OpeningBankAddress = findViewById<IncomingView>(R.id.incominSubBankAddress).tvRight  //开户省市
            val OpeningBankName = findViewById<IncomingView>(R.id.incominSubBankName).tvRight  //开户支行
            // The holder name must equal the stored "legal" value exactly; otherwise a dialog
            // explains the mismatch and nothing is returned.
            if (SPUtils.getString("legal") != ConnectName) {
                MaterialDialogUtils.showHint(
                    this,
                    "开户名称与联系信息中法人姓名不一致，请核对后正确填写",
                    null, null, null,
                    "确定"
                )
                return@setOnClickListener
            }
            val intent = Intent()
            val bundle = Bundle()
            // The card photo goes under the key that matches type, and the other key gets an empty
            // placeholder, so the caller always receives both keys.
            if (type == "1") {
                bundle.putString("legalBankCardPic", Gson().toJson(fileUrl))
                bundle.putString("settBankCardPic", Gson().toJson(UploadImageResult("", "")))
            } else {
                bundle.putString("settBankCardPic", Gson().toJson(fileUrl))
                bundle.putString("legalBankCardPic", Gson().toJson(UploadImageResult("", "")))
            }
            // Always included; it stays the empty placeholder for type "1", because that layout
            // never fills fileUrl2.
            bundle.putString("farmOutAgreement", Gson().toJson(fileUrl2))
            bundle.putString("acctname", ConnectName)
            bundle.putString("acctid", ConnectNum)
            bundle.putString("accttp", ConnectType)
            bundle.putString("bankName", OpeningBank)
            bundle.putString("bankCode", bankCodes)
            bundle.putString("bankAddr", OpeningBankAddress)
            bundle.putString("cnapsName", OpeningBankName)
            bundle.putString("cnapsNo", cnapsNo)
            intent.putExtras(bundle)
            // The keys match the ones initView reads, so starting this screen again with these
            // extras restores the form.
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

    }

    /**
     * For the branch picker (type 3) the bank and the province-city must already be chosen. They
     * are passed along so the branch list can match them; if any is empty, a dialog shows and
     * nothing launches.
     */
    private fun startBankActivity(type: Int) {
        val intent = Intent(this, SelectBankActivity::class.java)
        intent.putExtra("type", type)
        if (type == 3) {
            if (bafName.isEmpty() || addressCity.isEmpty() || bankCodes.isEmpty() || address.isEmpty()) {
                MaterialDialogUtils.showHint(
                    this,
                    "请先选择银行和省市",
                    null, null, null,
                    "确定"
                )
                return
            }
            intent.putExtra("bankName", bafName)
            intent.putExtra("area", addressCity)
            intent.putExtra("bankCode", bankCodes)
            intent.putExtra("province", address)
        }
        startActivityForResult(intent, type)
    }

    /**
     * Asks for storage and camera access. When granted, it starts a token request through the
     * presenter, opens a progress dialog that getQiYunToken* closes, and runs block right away
     * without waiting for the token.
     */
    @SuppressLint("CheckResult")
    private fun applyPhotoPermission(block: () -> Unit) {
        RxPermissions(this)
            .request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
            .subscribe(Consumer {
                if (it) {
                    mPresenter.getQiYunToken()
                    showDialog("正在获取信息")
                    block()
                } else {
                    MaterialDialogUtils.showHint(this@PrivateInforActivity, "请允许此权限后重试", null, null, null, "确定")
                }
            })
    }

    /**
     * Photo slot of the pending upload: 101 is the card, and the upload callbacks treat any other
     * value as the agreement slot.
     */
    private var code = 100
    private var type = ""

    /**
     * Opens the chooser for one image, with in-app camera capture through the given file provider
     * authority. The GIF filter limits size to 320×320 and 5 × K × K bytes. The request code comes
     * back to onActivityResult.
     */
    fun openMatisse(code: Int) {
        Matisse.from(this)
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
            .forResult(code)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both chooser codes take the first selected URI and upload it; the target slot comes from
        // the `code` field, not from requestCode.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {  //银行卡
            val photoUrl = Matisse.obtainResult(data)[0]
            uploadFile(photoUrl)
        } else if (requestCode == 102 && resultCode == Activity.RESULT_OK) {  //移机协议
            val photoUrl = Matisse.obtainResult(data)[0]
            uploadFile(photoUrl)
        }
        // A new bank clears the branch code and resets its label to the "请选择" placeholder, because
        // the old branch no longer applies.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            bankCodes = data?.extras?.getString("bankCode") + ""
            bafName = data?.extras?.getString("bafName") + ""
            findViewById<IncomingView>(R.id.incominDepositBank).tvRight = bafName
            cnapsNo = ""
            findViewById<IncomingView>(R.id.incominSubBankName).tvRight = "请选择"
            nextViewDrawLisenter()
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            // The chosen branch's code is kept for submission, and its name comes back under the
            // "bankName" extra.
            cnapsNo = data?.extras?.getString("cnapsNo") + ""
            findViewById<IncomingView>(R.id.incominSubBankName).tvRight =
                data?.extras?.getString("bankName") + ""
            nextViewDrawLisenter()
        }
    }

    /**
     * Decodes the picked image through the content resolver, shrinks it with
     * AppUtil.compressScale, writes it to a file and uploads it. Either callback updates the slot
     * that `code` names and then checks the form again.
     */
    private fun uploadFile(url: Uri) {
        val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, url)
        val compressBitmap =  AppUtil.compressScale(bitmap)
        val file = AppUtil.getFile(compressBitmap)
        UploadFile().uploadImageFile(
            file,
            object : UploadFile.UploadResult<BaseHttpEntity<UploadImageResult>>() {
                override fun onFail(errText: String?) {
                    MaterialDialogUtils.showHint(
                        this@PrivateInforActivity,
                        "图片上传失败,请稍后重试",
                        null, null, null,
                        "确定"
                    )
                    // On failure, clears the flag of the slot being filled, so the next tap opens
                    // the chooser again instead of the preview.
                    if (code == 101) {
                        isBank = false
                    } else {
                        isMove = false
                    }
                    nextViewDrawLisenter()
                }

                override fun <T : Any?> onSuccess(result: T) {
                    // Throws NullPointerException when the result isn't a BaseHttpEntity or has no
                    // data.
                    val data = (result as? BaseHttpEntity<*>)?.data as UploadImageResult?
                        ?: throw java.lang.NullPointerException()
                    if (code == 101) {
                        isBank = true
                        fileUrl = data
                        Glide.with(this@PrivateInforActivity).load(fileUrl.requestUrl)
                            .into(findViewById<ImageView>(R.id.ivAcountLicence))
                        findViewById<ImageView>(R.id.ivCamera1).visibility = View.GONE
                        showDialog("")
                        // The uploaded card URL goes to OCR; the dialog shown just before stays
                        // open until getBankCardOcr* closes it, and success fills the card number.
                        mPresenter.getBankCardOcr(fileUrl.requestUrl)
                    } else {
                        fileUrl2 = data
                        Glide.with(this@PrivateInforActivity).load(fileUrl2.requestUrl)
                            .into(findViewById<ImageView>(R.id.ivMove))
                        findViewById<ImageView>(R.id.ivCamera2).visibility = View.GONE
                        isMove = true
                    }
                    nextViewDrawLisenter()
                    LogUtil.e("七牛云", "上传成功${fileUrl}")
                }
            })
    }

    //获取省市成功
    override fun getAddressSuccess(message: List<AddressEntity>) {
        dismissDialog()
        val cardOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, options2, options3, v ->
            address = AddressUtils.getProvince(message)[options1]
            addressCity = AddressUtils.getCity(message)[options1][options2]
            findViewById<IncomingView>(R.id.incominSubBankAddress).tvRight = "$address-$addressCity"
            // A new area makes any earlier branch invalid, so its code and label are reset, just
            // like after a new bank choice.
            cnapsNo = ""
            findViewById<IncomingView>(R.id.incominSubBankName).tvRight = "请选择"
            nextViewDrawLisenter()
        }).setTitleText("所在省市").build<String>()
        cardOptions.setPicker(AddressUtils.getProvince(message), AddressUtils.getCity(message))
        cardOptions.show()
    }

    override fun getAddressFail(message: String) {
        dismissDialog()
        MaterialDialogUtils.showHint(this, "获取省市数据失败，请稍后再试", null, null, null, "确定")
    }

    override fun getQiYunTokenFail(message: String) {
        dismissDialog()
        MaterialDialogUtils.showHint(this, "获取信息失败，请稍后再试", null, null, null, "确定")
    }

    /**
     * Only closes the progress dialog opened in applyPhotoPermission; the token itself isn't
     * stored here.
     */
    override fun getQiYunTokenSuccess(entity: YunToken) {
        dismissDialog()
    }

    override fun getBankCardOcrFail(message: String) {
        dismissDialog()
        MaterialDialogUtils.showHint(this, "获取信息失败，请稍后再试", null, null, null, "确定")
    }

    override fun getBankCardOcrSuccess(entity: BankOcrEntity) {
        dismissDialog()
        // Removes the spaces OCR puts into the number; for example, "6222 0000 1111" becomes
        // "622200001111".
        val bankCard = entity.result.bank_card_number.replace(" ", "")
        findViewById<IncomingView>(R.id.incominBankNum).setEditText(bankCard)
    }

    /**
     * Turns the confirm button on only when every text field is non-empty and not the "请选择"
     * placeholder and the card photo URL is set; any type other than "1" also needs the agreement
     * URL. Both isClickable and isEnabled are set, and the background changes to show the state.
     */
    fun nextViewDrawLisenter() {
        val ConnectName = findViewById<IncomingView>(R.id.incominBankName).getEditTextMessage()  //联行名称
        val ConnectNum = findViewById<IncomingView>(R.id.incominBankNum).getEditTextMessage()  //联行卡号
        val ConnectType = findViewById<IncomingView>(R.id.incominBankType).tvRight  //联行卡类型
        val OpeningBank = findViewById<IncomingView>(R.id.incominDepositBank).tvRight  //开户银行
        val OpeningBankAddress = findViewById<IncomingView>(R.id.incominSubBankAddress).tvRight  //开户省市
        val OpeningBankName = findViewById<IncomingView>(R.id.incominSubBankName).tvRight  //开户支行
        if (type == "1") {
            if (fileUrl.requestUrl.isNotEmpty() && ConnectNum.isNotEmpty() && ConnectNum != "请选择"
                && ConnectType.isNotEmpty() && ConnectType != "请选择"
                && OpeningBank.isNotEmpty() && OpeningBank != "请选择"
                && OpeningBankAddress.isNotEmpty() && OpeningBankAddress != "请选择"
                && OpeningBankName.isNotEmpty() && OpeningBankName != "请选择"
                && ConnectName.isNotEmpty() && ConnectName != "请选择"
            ) {
                findViewById<Button>(R.id.btnConfirm).isClickable = true
                findViewById<Button>(R.id.btnConfirm).isEnabled = true
                findViewById<Button>(R.id.btnConfirm).setBackgroundResource(R.drawable.shape_blue_5)
            } else {
                findViewById<Button>(R.id.btnConfirm).isClickable = false
                findViewById<Button>(R.id.btnConfirm).isEnabled = false
                findViewById<Button>(R.id.btnConfirm).setBackgroundResource(R.drawable.shape_gray_5)
            }
        } else {
            if (fileUrl2.requestUrl.isNotEmpty()&&fileUrl.requestUrl.isNotEmpty() && ConnectNum.isNotEmpty() && ConnectNum != "请选择"
                && ConnectType.isNotEmpty() && ConnectType != "请选择"
                && OpeningBank.isNotEmpty() && OpeningBank != "请选择"
                && OpeningBankAddress.isNotEmpty() && OpeningBankAddress != "请选择"
                && OpeningBankName.isNotEmpty() && OpeningBankName != "请选择"
                && ConnectName.isNotEmpty() && ConnectName != "请选择"
            ) {
                findViewById<Button>(R.id.btnConfirm).isClickable = true
                findViewById<Button>(R.id.btnConfirm).isEnabled = true
                findViewById<Button>(R.id.btnConfirm).setBackgroundResource(R.drawable.shape_blue_5)
            } else {
                findViewById<Button>(R.id.btnConfirm).isClickable = false
                findViewById<Button>(R.id.btnConfirm).isEnabled = false
                findViewById<Button>(R.id.btnConfirm).setBackgroundResource(R.drawable.shape_gray_5)
            }
        }
    }

    /**
     * Needs only storage write access, which downLoadFile uses to save the template.
     */
    @SuppressLint("CheckResult")
    private fun applyDownloadPermission() {
        RxPermissions(this)
            .request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .subscribe(Consumer {
                if (it) {
                    downLoadFile()
                } else {
                    MaterialDialogUtils.showHint(this@PrivateInforActivity, "请允许此权限后重试", null, null, null, "确定")
                }
            })
    }

    /**
     * When the template already exists under the external storage folder, a dialog says so and
     * nothing is downloaded. Otherwise OkHttp fetches it asynchronously.
     */
    private fun downLoadFile() {
        val fileFolderPath =
            Environment.getExternalStorageDirectory()
                .toString() + File.separator + "hualian" + File.separator + "经营权、使用权转让转租及结算账户授权委托情况说明书（通联进件）.docx"
        val file = File(fileFolderPath)
        if (file.exists()) {
            MaterialDialogUtils.showHint(this, "文件已存在，无需下载", null, null, null, "确定")
            return
        }
        val build = OkHttpClient().newBuilder().build()
        build.newCall(
            Request.Builder()
                .url("http://resource.example/经营权、使用权转让转租及结算账户授权委托情况说明书（通联进件）.docx")
                .build()
        )
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // OkHttp calls back on a worker thread, so every dialog is posted with
                    // runOnUiThread.
                    runOnUiThread {
                        MaterialDialogUtils.showHint(this@PrivateInforActivity, "下载失败请重试", null, null, null, "确定")
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    if (response.isSuccessful) {
                        val inputStream = response.body()?.byteStream()
                        inputStream?.let {
                            var bos: BufferedOutputStream? = null
                            try {
                                val dirFile =
                                    File(
                                        Environment.getExternalStorageDirectory().toString()
                                                + "/hualian"
                                    )
                                // Creates the folder on first download, then the empty target
                                // file, before the stream is copied into it.
                                if (!dirFile.exists()) {
                                    dirFile.mkdir()
                                }
                                val subFile =
                                    File(
                                        Environment.getExternalStorageDirectory().toString() + "/hualian",
                                        "经营权、使用权转让转租及结算账户授权委托情况说明书（通联进件）.docx"
                                    )
                                if (!subFile.exists()) {
                                    subFile.createNewFile()
                                }
                                bos = BufferedOutputStream(FileOutputStream(subFile))
                                // `use` closes the response stream and the file stream once the
                                // copy completes, or when it throws.
                                inputStream.use { input -> bos.use { output -> input.copyTo(output) } }
                                runOnUiThread {
                                    // The media scanner broadcast makes the new file visible to
                                    // other apps that browse storage.
                                    this@PrivateInforActivity.sendBroadcast(
                                        Intent(
                                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                            Uri.fromFile(subFile)
                                        )
                                    )
                                    MaterialDialogUtils.showHint(
                                        this@PrivateInforActivity,
                                        "下载成功",
                                        null, null, null,
                                        "确定"
                                    )
                                }
                            } catch (e: Exception) {
                                file.delete()
                                runOnUiThread {
                                    MaterialDialogUtils.showHint(
                                        this@PrivateInforActivity,
                                        "下载失败请重试",
                                        null, null, null,
                                        "确定"
                                    )
                                }
                            } finally {
                                inputStream.close()
                                bos?.close()
                            }
                        }
                    } else {
                        // A non-2xx reply releases the response and takes the same failure path as
                        // a network error, with the HTTP code in the message.
                        response.close()
                        onFailure(call, IOException("HTTP ${response.code()}"))
                    }
                }
            })
    }

    override fun isShowTip(): Boolean {
        return false
    }
}
