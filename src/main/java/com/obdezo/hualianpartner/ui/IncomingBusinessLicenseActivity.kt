/*
 * Collects the details of a business license: the user picks or photographs one image, which is
 * compressed and uploaded, and its returned URL is then sent for OCR so that the recognised text
 * can fill the form. Control runs from a tap on the photo, through a token request to the
 * presenter, to the image picker, then to onActivityResult, which uploads the file and starts the
 * OCR call whose callback writes the fields. Private string fields mirror the input rows, and
 * setButtomView enables the commit button only when every one of them is filled. Commit checks the
 * operator name against the stored "legal" value and hands the values back through setResult.
 */
package com.obdezo.hualianpartner.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianpartner.BaseMVPActivity
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.contract.IncomingBusinessLicenseContract
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.UploadImageResult
import com.obdezo.hualianpartner.entity.YunToken
import com.obdezo.hualianpartner.entity.cache.BusLincenseOcrEntity
import com.obdezo.hualianpartner.network.UploadFile
import com.obdezo.hualianpartner.presenter.IncomingBusinessLicensePresenter
import com.obdezo.hualianpartner.utils.AppUtil
import com.obdezo.hualianpartner.utils.Final
import com.obdezo.hualianpartner.utils.GifSizeFilter
import com.obdezo.hualianpartner.utils.LogUtil
import com.obdezo.hualianpartner.utils.MaterialDialogUtils
import com.obdezo.hualianpartner.utils.PreViewPopuwindow
import com.obdezo.hualianpartner.utils.SPUtils
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import kotlinx.android.synthetic.main.activity_incoming_business_license.*
import java.text.SimpleDateFormat
import java.util.Calendar

class IncomingBusinessLicenseActivity : BaseMVPActivity<IncomingBusinessLicenseContract.View>(),
    IncomingBusinessLicenseContract.View {
    /**
     * Assigned only inside getPresenter, so any call through it before getPresenter has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPresenter: IncomingBusinessLicensePresenter
    //营业执照
    private val corpbusPicRequestCode = 777
    /**
     * True once an image is shown, after a prefill or a successful upload. It decides whether a
     * tap on the photo opens the preview popup or starts a new pick.
     */
    private var corpbusPicIsLoad = false
    /**
     * An empty requestUrl marks "no image" and keeps the commit button disabled in setButtomView.
     */
    private var corpbusPicUrl = UploadImageResult("", "")
    /**
     * These five strings are the form's model. Text listeners, the date picker and the OCR
     * callback write them, and setButtomView and the commit handler read them.
     */
    private var creditCode = ""
    private var merchantName = ""
    private var address = ""
    private var legal = ""
    private var creditCodeExpire = ""

    override fun isShowTip() = false

    override fun getLayoutId() = R.layout.activity_incoming_business_license

    override fun getPresenter(): BasePrensenter<IncomingBusinessLicenseContract.View> {
        mPresenter = IncomingBusinessLicensePresenter(this)
        return mPresenter
    }

    override fun initView() {

        // The presence of the creditCode extra alone selects the edit path. The other extras are
        // read as they stand, and corpbusPicUrl arrives as the JSON that the commit handler
        // produces.
        if (intent.getStringExtra("creditCode") != null) {
            corpbusPicUrl =
                Gson().fromJson(
                    intent.getStringExtra("corpbusPicUrl"),
                    UploadImageResult::class.java
                )

            creditCode = intent.getStringExtra("creditCode")
            merchantName = intent.getStringExtra("merchantName")
            address = intent.getStringExtra("address")
            legal = intent.getStringExtra("legal")
            creditCodeExpire = intent.getStringExtra("creditCodeExpire")

            Glide.with(this).load(corpbusPicUrl.requestUrl).into(ivPhoto)
            // Marking the image as loaded makes the first tap open the preview rather than the
            // picker.
            corpbusPicIsLoad = true
            inNumber.setEditText(creditCode)
            inName.setEditText(merchantName)
            inAddress.setEditText(address)
            inPersonName.setEditText(legal)
            inDate.setTvRight(creditCodeExpire)

            // Re-evaluated here because setting the texts above may not fire the change listeners,
            // which setLisenter registers only later.
            setButtomView()
        } else {
            // The instructions dialog appears only on a fresh entry, never when prefilled data
            // arrives.
            MaterialDialogUtils.showHint(
                this,
                "请准备好证件\n保证光线充足\n系统将自动识别相关文字\n请注意核对！",
                null,
                null,
                null,
                "我准备好了"
            )
        }
        ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        tvTitle.setText("添加营业执照")
        ivTitleRight.setImageResource(R.mipmap.app_title_help)
        ivTitleRight.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(this@IncomingBusinessLicenseActivity, HelpCenterActivity::class.java))
            }
        })
        setLisenter()
    }

    private fun setLisenter() {

        // When an image is loaded, the tap shows a preview with re-upload and delete actions.
        // Otherwise it asks for file permission, shows a loading dialog, and requests a token; the
        // picker opens later in getQiYunTokenSuccess, and either token callback dismisses the
        // dialog.
        ivPhoto.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (corpbusPicIsLoad) {
                    PreViewPopuwindow.showPopu(this@IncomingBusinessLicenseActivity, corpbusPicUrl.requestUrl, getView(), object : PreViewPopuwindow.OnButtomClickLisenter {
                        override fun onAgianUpload() {
                            // Clears the image and every field, restoring the hints, then opens
                            // the picker directly without a new token request. The picker result
                            // is handled in onActivityResult like any other pick.
                            corpbusPicIsLoad = false
                            corpbusPicUrl = UploadImageResult("", "")
                            creditCode = ""
                            inNumber.setEditText(creditCode)
                            inNumber.setEditHint("与营业执照中的营业执照号一样")
                            merchantName = ""
                            inName.setEditText(merchantName)
                            inName.setEditHint("与营业执照中的名称一样")
                            address = ""
                            inAddress.setEditText(address)
                            inAddress.setEditHint("与营业执照中的地址一样")
                            legal = ""
                            inPersonName.setEditText(legal)
                            inPersonName.setEditHint("与营业执照中的经营者姓名一样")
                            creditCodeExpire = ""
                            inDate.setTvRight("请选择")

                            // Passing 0 clears the drawn image so that the placeholder background
                            // shows through.
                            ivPhoto.setImageResource(0)
                            ivPhoto.setBackgroundResource(R.mipmap.app_incoming_business_choose_bg)

                            setButtomView()


                            // The configuration is the same as in getQiYunTokenSuccess.
                            // maxSelectable(1) is why onActivityResult reads only index 0, and 5 *
                            // K * K, with Matisse's Filter.K equal to 1024, limits GIFs to 5 MiB.
                            Matisse.from(this@IncomingBusinessLicenseActivity)
                                .choose(MimeType.ofImage())
                                .countable(true)
                                .capture(true)
                                .captureStrategy(
                                    CaptureStrategy(true, "com.obdezo.hualianpartner.utils.MyFileProvider")
                                )
                                .maxSelectable(1)
                                .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                                .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.dp_120))
                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                .thumbnailScale(0.85f)
                                .imageEngine(GlideEngine())
                                .forResult(corpbusPicRequestCode)
                        }

                        // Resets the same state as a re-upload but opens no picker. The later
                        // setBackgroundResource call overrides the cf3 colour, so the placeholder
                        // image is what remains.
                        override fun onDelete() {
                            corpbusPicIsLoad = false
                            corpbusPicUrl = UploadImageResult("", "")

                            ivPhoto.setImageDrawable(null)
                            ivPhoto.setBackgroundResource(R.color.cf3)

                            corpbusPicIsLoad = false
                            creditCode = ""
                            inNumber.setEditText(creditCode)
                            inNumber.setEditHint("与营业执照中的营业执照号一样")
                            merchantName = ""
                            inName.setEditText(merchantName)
                            inName.setEditHint("与营业执照中的名称一样")
                            address = ""
                            inAddress.setEditText(address)
                            inAddress.setEditHint("与营业执照中的地址一样")
                            legal = ""
                            inPersonName.setEditText(legal)
                            inPersonName.setEditHint("与营业执照中的经营者姓名一样")
                            creditCodeExpire = ""
                            inDate.setTvRight("请选择")

                            ivPhoto.setImageResource(0)
                            ivPhoto.setBackgroundResource(R.mipmap.app_incoming_business_choose_bg)

                            setButtomView()
                        }

                    })
                } else {
                    applyFilePermission {
                        showDialog("加载中...")
                        mPresenter.getQiYunToken()
                    }
                }

            }
        })

        // Each listener copies the row's text into its field and then re-evaluates the button, so
        // typing can enable or disable commit at once.
        inNumber.setEditTextChangeLisenter { charSequence ->
            creditCode = charSequence.toString()
            setButtomView()
        }
        inName.setEditTextChangeLisenter { charSequence ->
            merchantName = charSequence.toString()
            setButtomView()
        }

        inAddress.setEditTextChangeLisenter { charSequence ->
            address = charSequence.toString()
            setButtomView()
        }
        inPersonName.setEditTextChangeLisenter { charSequence ->
            legal = charSequence.toString()
            setButtomView()
        }
        // The range runs from today to 2099-12-31. Calendar months are zero-based, so 11 is
        // December, and the same date is the value that OCR maps "长期" to.
        inDate.setOnClickLisenter {
            val startDate = Calendar.getInstance()
            // Sets the year, month and day to the values the calendar already holds, so startDate
            // stays at the current moment.
            startDate[startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH)] = startDate[Calendar.DAY_OF_MONTH]
            val endDate = Calendar.getInstance()
            endDate[2099, 11] = 31

            TimePickerBuilder(this@IncomingBusinessLicenseActivity,
                OnTimeSelectListener { date, v ->
                    val format = SimpleDateFormat("yyyy-MM-dd")
                    val time = format.format(date.getTime())
                    creditCodeExpire = time
                    inDate.setTvRight(creditCodeExpire)
                    setButtomView()
                })
                .setRangDate(startDate, endDate)
                .setDate(Calendar.getInstance())
                .build()
                .show()
        }

        btCommit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The stored "legal" value must be non-empty and exactly equal to the typed
                // operator name. An empty stored value therefore always blocks commit with the
                // mismatch dialog.
                if (SPUtils.getString("legal").length > 0 && SPUtils.getString("legal").equals(
                        legal
                    )
                ) {
                    // Only the individual incoming type checks the merchant name. Every keyword in
                    // the message contains 公司 or 有限责任, which are the two substrings that
                    // checkNameInfo tests.
                    if (SPUtils.getInt(
                            "incomeing_type",
                            0
                        ) == Final.INCOMING_TYPE_INDIVIDUAL && checkNameInfo()
                    ) {
                        MaterialDialogUtils.showHint(
                            this@IncomingBusinessLicenseActivity,
                            "商户名称不能包含“有限公司、有限责任、有限责任公司、公司”关键字",
                            null,
                            null,
                            null,
                            "确定",
                            null
                        )
                        return
                    }

                    // The image goes back as JSON under "corpbusPic", while initView reads a
                    // prefill from the "corpbusPicUrl" extra. The caller must map between the two
                    // keys.
                    val intent = Intent()
                    val bundle = Bundle()
                    bundle.putString("corpbusPic", Gson().toJson(corpbusPicUrl))
                    bundle.putString("legal", legal)
                    bundle.putString("creditCode", creditCode)
                    bundle.putString("merchantName", merchantName)
                    bundle.putString("address", address)
                    bundle.putString("creditCodeExpire", creditCodeExpire)
                    intent.putExtras(bundle)
                    setResult(Activity.RESULT_OK, intent)
                    finish()

                } else {
                    MaterialDialogUtils.showHint(this@IncomingBusinessLicenseActivity, "经营者姓名与联系信息中法人姓名不一致，请核对后正确填写", null, null, null, "确定");
                }

            }
        })
    }

    /**
     * 判断商户名称信息
     */
    private fun checkNameInfo(): Boolean {
        // Reads the row's current text directly instead of the merchantName field. The two stay
        // equal only while the change listener keeps them in sync.
        val s: CharSequence = inName.getEditTextMessage()
        return s.contains("公司") || s.contains("有限责任")
    }

    /**
     * 设置按钮是否可点击以及改变颜色
     */
    fun setButtomView() {

        // All six values must be non-empty, and the expiry must not be the "请选择" placeholder. For
        // example, filled texts with an empty creditCodeExpire keep the button gray and disabled.
        if (corpbusPicUrl.requestUrl.length <= 0
            || creditCode.length <= 0
            || merchantName.length <= 0
            || address.length <= 0
            || legal.length <= 0
            || creditCodeExpire.length <= 0
            || creditCodeExpire.equals("请选择")
        ) {
            btCommit.isEnabled = false
            btCommit.isClickable = false
            btCommit.setBackgroundResource(R.drawable.shape_gray_5)
        } else {
            btCommit.isEnabled = true
            btCommit.isClickable = true
            btCommit.setBackgroundResource(R.drawable.shape_blue_5)
        }
    }

    /**
     * Dismisses the loading dialog shown on the photo tap, then opens the same single-image picker
     * that re-upload uses.
     */
    override fun getQiYunTokenSuccess(entity: YunToken) {
        dismissDialog()
        Matisse.from(this@IncomingBusinessLicenseActivity)
            .choose(MimeType.ofImage())
            .countable(true).capture(true)
            .captureStrategy(
                CaptureStrategy(true, "com.obdezo.hualianpartner.utils.MyFileProvider")
            )
            .maxSelectable(1)
            .addFilter(
                GifSizeFilter(
                    320,
                    320,
                    5 * Filter.K * Filter.K
                )
            )
            .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.dp_120))
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            .thumbnailScale(0.85f)
            .imageEngine(GlideEngine())
            .forResult(corpbusPicRequestCode)
    }

    override fun getQiYunTokenFail(message: String) {
        dismissDialog()
        MaterialDialogUtils.showHint(this, "获取信息失败，请稍后再试", null, null, null, "确定")
    }

    /**
     * A recognised field overwrites the form only when its words are non-empty, so blanks in the
     * OCR result keep what the user already entered.
     */
    override fun busLicenseOcrSuccess(message: BusLincenseOcrEntity) {
        dismissDialog()
        if (message.words_result.social_credit_code.words.length > 0) {
            creditCode = message.words_result.social_credit_code.words
            inNumber.setEditText(creditCode)
        }
        if (message.words_result.company.words.length > 0) {
            merchantName = message.words_result.company.words
            inName.setEditText(merchantName)
        }
        if (message.words_result.address.words.length > 0) {
            address = message.words_result.address.words
            inAddress.setEditText(address)
        }
        if (message.words_result.legal_person.words.length > 0) {
            legal = message.words_result.legal_person.words
            inPersonName.setEditText(legal)
        }
        // "长期" maps to 2099-12-31. Any other text with 年 and 月 becomes dashes, so X年Y月Z日 turns
        // into X-Y-Z with no zero padding. Text matching neither case leaves the expiry unchanged.
        if (message.words_result.validtime.words.length > 0 && message.words_result.validtime.words.equals(
                "长期"
            )
        ) {
            creditCodeExpire = "2099-12-31"
            inDate.setTvRight(creditCodeExpire)
        } else if (message.words_result.validtime.words.length > 0 && message.words_result.validtime.words.contains(
                "年"
            ) && message.words_result.validtime.words.contains("月")
        ) {
            creditCodeExpire = message.words_result.validtime.words
                .replace("年", "-").replace("月", "-")
            if (creditCodeExpire.contains("日")) {
                creditCodeExpire = creditCodeExpire.replace("日", "")
            }
            inDate.setTvRight(creditCodeExpire)
        }
        // The expiry row has no listener of its own, so the button is refreshed once all fields are in.
        setButtomView()
    }

    override fun busLicenseOcrFail(message: String) {
        dismissDialog()
        MaterialDialogUtils.showHint(
            this,
            "OCR识别失败，请稍后再试",
            null,
            null,
            null,
            "确定"
        )
    }

    /**
     * Handles only the picker's request code with RESULT_OK, so a cancelled pick changes nothing.
     * The chosen image is loaded as a full bitmap, scaled down, written to a file and uploaded,
     * and the upload callbacks continue the flow.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == corpbusPicRequestCode && resultCode == RESULT_OK) {
            // Index 0 is the only entry, because the picker allows one selection.
            val images = Matisse.obtainResult(data)[0]

            val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, images)
            //图片压缩
            val compressBitmap = AppUtil.compressScale(bitmap)
            //图片转换方法
            val file = AppUtil.getFile(compressBitmap)
            UploadFile().uploadImageFile(
                file,
                object : UploadFile.UploadResult<BaseHttpEntity<UploadImageResult>>() {

                    override fun onFail(errText: String?) {
                        // The loaded flag goes false, so the next tap on the photo starts a fresh
                        // pick instead of a preview.
                        corpbusPicIsLoad = false
                        ivPhoto.visibility = View.VISIBLE
                        MaterialDialogUtils.showHint(this@IncomingBusinessLicenseActivity, "图片上传失败,请稍后重试", null, null, null, "确定");
                        LogUtil.e("七牛云", "上传失败")
                    }

                    override fun <T> onSuccess(t: T) {
                        val baseResponse = t as? BaseHttpEntity<*>
                        // A response without data goes through onFail, as a failed upload.
                        corpbusPicUrl = baseResponse?.data as UploadImageResult? ?: return onFail(null)
                        corpbusPicIsLoad = true
                        Glide.with(this@IncomingBusinessLicenseActivity).load(corpbusPicUrl.requestUrl)
                            .into(ivPhoto)
                        // The OCR callbacks dismiss this dialog, whether recognition succeeds or
                        // fails.
                        showDialog("OCR识别中...")
                        val map = HashMap<String, String>()
                        map.put("imageUrl", corpbusPicUrl.requestUrl)
                        // OCR works on the uploaded URL, not on the local file, so it can only
                        // start after a successful upload.
                        mPresenter.businessLicenseOcr(map)
                        setButtomView()
                        LogUtil.e("七牛云", "上传成功$corpbusPicUrl")
                    }
                })
        }
    }
}
