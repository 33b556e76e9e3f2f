/*
 * Collects a corporate bank account (holder name, number, account type, bank, branch province and
 * city, branch) plus an uploaded photo of the account licence, then hands everything back to the
 * caller through setResult. If the launching intent carries the same keys this screen returns, the
 * form starts pre-filled. The photo goes through a permission check, a presenter token request,
 * the Matisse picker, then compression and upload in onActivityResult. Bank and branch come from
 * SelectBankActivity (request codes 2 and 3), and province and city from a presenter address list.
 * Every change calls nextViewDrawLisenter, which turns the Next button on or off.
 */
package com.obdezo.hualianpartner.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianpartner.BaseMVPActivity
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.contract.CorporateInforContract
import com.obdezo.hualianpartner.custom.IncomingView
import com.obdezo.hualianpartner.entity.AddressEntity
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.UploadImageResult
import com.obdezo.hualianpartner.entity.YunToken
import com.obdezo.hualianpartner.network.UploadFile
import com.obdezo.hualianpartner.presenter.CorporateInforPresenter
import com.obdezo.hualianpartner.utils.AddressUtils
import com.obdezo.hualianpartner.utils.AppUtil
import com.obdezo.hualianpartner.utils.Final
import com.obdezo.hualianpartner.utils.GifSizeFilter
import com.obdezo.hualianpartner.utils.LogUtil
import com.obdezo.hualianpartner.utils.MaterialDialogUtils
import com.obdezo.hualianpartner.utils.PreViewPopuwindow
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy

import io.reactivex.functions.Consumer

class CorporateInforActivity : BaseMVPActivity<CorporateInforContract.mView>(), CorporateInforContract.mView {
    /**
     * True only while fileUrl holds an uploaded image; it decides whether tapping the licence card
     * previews the photo or starts a new pick.
     */
    var isPhotoUpload = false
    private lateinit var mPresenter: CorporateInforPresenter
    /**
     * The bank code and bank name (bafName) are always set together, from request code 2 or from
     * the intent extras. Branch selection needs both, plus address and addressCity.
     */
    private var bankCodes = ""
    private var bafName = ""
    /**
     * address holds the province half and addressCity the city half of a "province-city" label.
     */
    private var address = ""
    private var addressCity = ""
    /**
     * An empty requestUrl means no photo yet, and nextViewDrawLisenter then keeps Next disabled.
     */
    var fileUrl = UploadImageResult("", "")
    /**
     * The branch number. It is cleared whenever the bank or the province and city change, so a
     * branch picked for an older bank or area is never returned.
     */
    private var cnapsNo = ""

    override fun isShowTip(): Boolean {
        return false
    }

    override fun getPresenter(): BasePrensenter<CorporateInforContract.mView> {
        // mPresenter is lateinit and only assigned here, so reaching it before this method runs
        // would throw.
        mPresenter = CorporateInforPresenter(this)
        return mPresenter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_corporate_infor
    }

    override fun initView() {
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.setText("添加对公账户")

        MaterialDialogUtils.showHint(this, "请准备好证件保证光线充足", null, null, null, "确定")

        // Edit mode: an "acctname" extra means the caller passed back a bundle this screen
        // produced earlier. The keys read below match the ones written by the Next handler.
        if (intent.getStringExtra("acctname") != null) {
            val name = intent.getStringExtra("acctname")
            findViewById<IncomingView>(R.id.incominBankName).setEditText(name)
            val accid = intent.getStringExtra("acctid")
            findViewById<IncomingView>(R.id.incominBankNum).setEditText(accid)
            val accTyp = intent.getStringExtra("accttp")
            findViewById<IncomingView>(R.id.incominBankType).setTvRight(accTyp)
            bafName = intent.getStringExtra("bankName")
            findViewById<IncomingView>(R.id.incominDepositBank).setTvRight(bafName)
            bankCodes = intent.getStringExtra("bankCode")
            val incominSubBankAddress = intent.getStringExtra("bankAddr")
            findViewById<IncomingView>(R.id.incominSubBankAddress).setTvRight(incominSubBankAddress)
            val cnapsName = intent.getStringExtra("cnapsName")
            findViewById<IncomingView>(R.id.incominSubBankName).setTvRight(cnapsName)
            cnapsNo = intent.getStringExtra("cnapsNo")

            val url = intent.getStringExtra("url")
            val gson = Gson()
            // The photo result comes back from the JSON that the Next handler wrote with Gson.
            fileUrl = gson.fromJson(url, UploadImageResult::class.java)
            Glide.with(this).load(fileUrl.requestUrl).into(findViewById<ImageView>(R.id.ivAcountLicence))
            val ivCamera = findViewById<ImageView>(R.id.ivCamera)
            ivCamera.visibility = View.GONE
            // bankAddr is expected in the "province-city" form written by getAddressSuccess and is
            // split at the first hyphen. For example, "Guangdong-Shenzhen" gives address
            // "Guangdong" and addressCity "Shenzhen".
            val indexOf = incominSubBankAddress!!.indexOf("-")
            address = incominSubBankAddress.substring(0, indexOf)
            addressCity = incominSubBankAddress.substring(indexOf + 1, incominSubBankAddress.length)
            LogUtil.e("----$bafName----$address--$addressCity--$bankCodes")
            // The photo counts as present, so tapping the card previews it. The button state is
            // then recomputed from the pre-filled values.
            isPhotoUpload = true
            nextViewDrawLisenter()
        } else
            MaterialDialogUtils.showHint(this, "请准备好证件保证光线充足", null, null, null, "确定")
        setLisenter()

        // Reads the current field texts instead of the cached fields for display values. The bank
        // code and branch number still come from the cached state, because they are never shown.
        findViewById<Button>(R.id.btMInformationNext).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val bankName = findViewById<IncomingView>(R.id.incominBankName).editTextMessage
                val bankNum = findViewById<IncomingView>(R.id.incominBankNum).editTextMessage
                val bankType = findViewById<IncomingView>(R.id.incominBankType).tvRight
                val depositBank = findViewById<IncomingView>(R.id.incominDepositBank).tvRight
                val subAddress = findViewById<IncomingView>(R.id.incominSubBankAddress).tvRight
                val subName = findViewById<IncomingView>(R.id.incominSubBankName).tvRight

                val intent = Intent()
                val bundle = Bundle()
                bundle.putString("url", Gson().toJson(fileUrl))
                bundle.putString("acctname", bankName)
                bundle.putString("acctid", bankNum)
                bundle.putString("accttp", bankType)
                bundle.putString("bankName", depositBank)
                bundle.putString("bankCode", bankCodes)
                bundle.putString("bankAddr", subAddress)
                bundle.putString("cnapsName", subName)
                bundle.putString("cnapsNo", cnapsNo)

                // Joins the values with '#', and the hyphen in the address becomes '#' too. For
                // example, number "6222", address "Guangdong-Shenzhen", bank "X Bank" and branch
                // "123" give "6222#Guangdong#Shenzhen#X Bank#123".
                bundle.putString("pubacctInfo", "$bankNum#${subAddress.replace("-", "#")}#$depositBank#$cnapsNo")
                intent.putExtras(bundle)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })

    }

    private fun setLisenter() {
        findViewById<RelativeLayout>(R.id.ivBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()

            }
        })
        // With a photo present, the tap shows a preview popup with re-upload and delete actions.
        // Without one, it starts the permission, token and picker chain.
        findViewById<CardView>(R.id.cardAcountName).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //显示查照或者是重新照的pop
                if (isPhotoUpload) {
                    PreViewPopuwindow.showPopu(this@CorporateInforActivity, fileUrl.requestUrl, getView(), object : PreViewPopuwindow.OnButtomClickLisenter {
                        // Clears the photo state the same way onDelete does, then opens the picker
                        // directly, skipping the permission and token steps.
                        override fun onAgianUpload() {
                            isPhotoUpload = false
                            findViewById<ImageView>(R.id.ivAcountLicence).setImageDrawable(null)
                            findViewById<ImageView>(R.id.ivAcountLicence).setBackgroundResource(R.color.cf3)
                            val ivCamera = findViewById<ImageView>(R.id.ivCamera)
                            ivCamera.setVisibility(View.VISIBLE)
                            fileUrl = UploadImageResult("", "")
                            nextViewDrawLisenter()
                            openMatisse()
                        }

                        // Deleting empties fileUrl.requestUrl, so the following check disables
                        // Next.
                        override fun onDelete() {
                            isPhotoUpload = false
                            findViewById<ImageView>(R.id.ivAcountLicence).setImageDrawable(null)
                            findViewById<ImageView>(R.id.ivAcountLicence).setBackgroundResource(R.color.cf3)
                            val ivCamera = findViewById<ImageView>(R.id.ivCamera)
                            ivCamera.setVisibility(View.VISIBLE)
                            fileUrl = UploadImageResult("", "")
                            nextViewDrawLisenter()
                        }
                    })
                } else {

                    applyFilePermission()
                }
            }
        })

//        加载账户类型的
        findViewById<IncomingView>(R.id.incominBankType).setOnClickLisenter {
            // A one-level picker over Final.getCardType(). The selected index options1 is looked
            // up in that same list to get the displayed label.
            var pvCustomOptions: OptionsPickerView<String> = OptionsPickerBuilder(this,
                    OnOptionsSelectListener { options1, option2, options3, v ->
                        findViewById<IncomingView>(R.id.incominBankType).setTvRight(Final.getCardType().get(options1))
                        nextViewDrawLisenter()
                    })
                    .setTitleText("卡折类型")
                    .build<String>()
            pvCustomOptions.setPicker(Final.getCardType())
            pvCustomOptions.show()
        }
        findViewById<IncomingView>(R.id.incominDepositBank).setOnClickLisenter {
            // The type value doubles as the request code, so the result arrives in
            // onActivityResult under code 2.
            startBankActivity(2)
        }
        findViewById<IncomingView>(R.id.incominSubBankName).setOnClickLisenter {
            // Code 3 checks its preconditions before launching anything.
            startBankActivity(3)
        }
//        选择省市
        findViewById<IncomingView>(R.id.incominSubBankAddress).setOnClickLisenter {
            // The loading dialog is dismissed in getAddressSuccess or getAddressFail.
            showDialog("加载中...")
            mPresenter.getAddress()
        }
        // Every edit, clearing included, re-runs the Next check.
        findViewById<IncomingView>(R.id.incominBankName).setEditTextChangeLisenter {
            nextViewDrawLisenter()
        }
        findViewById<IncomingView>(R.id.incominBankNum).setEditTextChangeLisenter {
            nextViewDrawLisenter()
        }

    }

    /**
     * Type 2 (bank) sends only the type. Type 3 (branch) refuses to launch until the bank and the
     * province and city are known, and forwards them so the list can be narrowed.
     */
    private fun startBankActivity(type: Int) {
        val intent = Intent(this, SelectBankActivity::class.java)
        intent.putExtra("type", type)
        if (type == 3) {
            if (bafName.length == 0 || addressCity.length == 0 || bankCodes.length == 0 || address.length == 0) {
                MaterialDialogUtils.showHint(this, "请先选择银行和省市", null, null, null, "确定")
                return
            }
            LogUtil.e("----$bafName----$address--$addressCity--$bankCodes")
            intent.putExtra("bankName", bafName)
            intent.putExtra("area", addressCity)
            intent.putExtra("bankCode", bankCodes)
            intent.putExtra("province", address)
        }
        startActivityForResult(intent, type)
    }

    //    获取 相机权限
    @SuppressLint("CheckResult")
    internal fun applyFilePermission() {
        val rxPermissions = RxPermissions(this)
        // Asks for storage and camera permissions together. RxPermissions' request emits a single
        // true only when every listed permission is granted.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(Consumer<Boolean> { granted ->
            if (granted) {
                //获取七云token
                mPresenter.getQiYunToken()
                // getQiYunTokenSuccess or getQiYunTokenFail dismisses this dialog.
                showDialog("正在获取信息")
            } else {
                MaterialDialogUtils.showHint(this@CorporateInforActivity, "请允许此权限后重试", null, null, null, "确定")
            }
        })
    }

    internal fun openMatisse() {
        // Allows one image, with in-picker camera capture through the named file provider. Request
        // code 111 is the one handled in onActivityResult.
        Matisse.from(this@CorporateInforActivity)
                .choose(MimeType.ofImage())
                .countable(true)
                .capture(true)//拍照
                .captureStrategy(CaptureStrategy(true, "com.obdezo.hualianpartner.utils.MyFileProvider"))
                .maxSelectable(1)
                .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.dp_120))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(GlideEngine())
                .forResult(111)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            // Only the first URI is read, which is the only one possible because maxSelectable is
            // 1.
            val uri = Matisse.obtainResult(data).get(0)
            // The full bitmap is decoded and scaled down by AppUtil, then written to a file before
            // upload.
            val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)
            val compressBitmap = AppUtil.compressScale(bitmap)
            val file = AppUtil.getFile(compressBitmap)
            // 将照片上传到服务器
            UploadFile().uploadImageFile(file, object : UploadFile.UploadResult<BaseHttpEntity<UploadImageResult>>() {
                override fun onFail(errText: String?) {
                    // A failed upload leaves fileUrl as it was, but marks the photo as absent for
                    // the card tap.
                    isPhotoUpload = false
                    MaterialDialogUtils.showHint(this@CorporateInforActivity, "图片上传失败,请稍后重试", null, null, null, "确定")
                    nextViewDrawLisenter()
                }

                override fun <T> onSuccess(result: T) {
                    // The upload callback is generic, so the result is cast back. A missing data
                    // payload throws instead of storing an empty result.
                    val baseHttpEntity = result as? BaseHttpEntity<UploadImageResult>
                    isPhotoUpload = true
                    fileUrl = baseHttpEntity?.data ?: throw NullPointerException()
                    // Shows the uploaded image from its server URL and hides the camera icon
                    // overlay.
                    Glide.with(this@CorporateInforActivity).load(fileUrl.requestUrl).into(findViewById<ImageView>(R.id.ivAcountLicence))
                    val ivCamera = findViewById<ImageView>(R.id.ivCamera)
                    ivCamera.visibility = View.GONE
                    nextViewDrawLisenter()
                }
            })
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // A new bank invalidates any branch chosen before, so the branch number is cleared and
            // its label reset to the placeholder.
            bankCodes = "${data?.extras?.getString("bankCode")}"
            bafName = "${data?.extras?.getString("bafName")}"
            findViewById<IncomingView>(R.id.incominDepositBank).setTvRight(bafName)
            cnapsNo = ""
            findViewById<IncomingView>(R.id.incominSubBankName).setTvRight("请选择")
            nextViewDrawLisenter()
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            // The branch result supplies both the number kept for output and the name shown on
            // screen.
            cnapsNo = "${data?.extras?.getString("cnapsNo")}"
            findViewById<IncomingView>(R.id.incominSubBankName).setTvRight("${data?.extras?.getString("bankName")}")
            nextViewDrawLisenter()

        }
    }

    //  获取地址的回调
    override fun getAddressSuccess(message: List<AddressEntity>) {
        dismissDialog()
        val pvCustomOptions = OptionsPickerBuilder(this,
                OnOptionsSelectListener { options1, option2, options3, v ->
                    address = AddressUtils.getProvince(message).get(options1)
                    addressCity = AddressUtils.getCity(message).get(options1).get(option2)
                    // Writes the "province-city" label that initView and the Next handler later
                    // split on the hyphen.
                    findViewById<IncomingView>(R.id.incominSubBankAddress).setTvRight("" + address + "-" + addressCity)
                    // Changing the area also invalidates the chosen branch, just like changing the
                    // bank.
                    cnapsNo = ""
                    findViewById<IncomingView>(R.id.incominSubBankName).setTvRight("请选择")
                    nextViewDrawLisenter()
                })
                .setTitleText("所在省市")
                .build<String>()
        pvCustomOptions.setPicker(AddressUtils.getProvince(message), AddressUtils.getCity(message))
        pvCustomOptions.show()
    }

    override fun getAddressFail(message: String) {
        dismissDialog()
        // The dialog opened before getAddress is closed first, so the hint is not left behind a
        // spinner.
        MaterialDialogUtils.showHint(this, "获取省市数据失败，请稍后再试", null, null, null, "确定")
    }

    override fun getQiYunTokenFail(message: String) {
        dismissDialog()
        // On failure the picker is never opened, and the user can tap the card again to retry.
        MaterialDialogUtils.showHint(this, "获取信息失败，请稍后再试", null, null, null, "确定")
    }

    override fun getQiYunTokenSuccess(entity: YunToken) {
        dismissDialog()
        // Once the token request succeeds, the photo picker opens. This completes the chain
        // started in applyFilePermission.
        openMatisse()
    }


    /**
     * Enables Next only when the photo URL is non-empty and all six fields are non-empty and not
     * the "请选择" placeholder. Otherwise it disables the button and switches it to the gray
     * background.
     */
    internal fun nextViewDrawLisenter() {
        val bankName = findViewById<IncomingView>(R.id.incominBankName).editTextMessage
        val bankNum = findViewById<IncomingView>(R.id.incominBankNum).editTextMessage
        val bankType = findViewById<IncomingView>(R.id.incominBankType).tvRight
        val depositBank = findViewById<IncomingView>(R.id.incominDepositBank).tvRight
        val subAddress = findViewById<IncomingView>(R.id.incominSubBankAddress).tvRight
        val subName = findViewById<IncomingView>(R.id.incominSubBankName).tvRight

        // For example, filling every field but leaving the branch at "请选择" fails the subName test,
        // so the button stays gray and disabled.
        if (fileUrl.requestUrl.length > 0
                && bankNum.length > 0 && bankNum != "请选择"
                && bankType.length > 0 && bankType != "请选择"
                && depositBank.length > 0 && depositBank != "请选择"
                && subAddress.length > 0 && subAddress != "请选择"
                && subName.length > 0 && subName != "请选择"
                && bankName.length > 0 && bankName != "请选择")
        {
            findViewById<Button>(R.id.btMInformationNext).setClickable(true)
            findViewById<Button>(R.id.btMInformationNext).setEnabled(true)
            findViewById<Button>(R.id.btMInformationNext).setBackgroundResource(R.drawable.shape_blue_5)
        } else {
            findViewById<Button>(R.id.btMInformationNext).setClickable(false)
            findViewById<Button>(R.id.btMInformationNext).setEnabled(false)
            findViewById<Button>(R.id.btMInformationNext).setBackgroundResource(R.drawable.shape_gray_5)
        }
    }

}
