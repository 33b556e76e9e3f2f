/*
 * Collects the legal representative's ID card: one photo of each side, the name, the ID number and
 * the expiry date. These are returned to the calling screen as an activity result. Tapping a photo
 * slot sets isFront, asks the presenter for an upload token, then opens the Matisse picker.
 * onActivityResult uploads the chosen image, stores the returned UploadImageResult and sends its
 * URL for OCR. idCardOcrSuccess writes the recognised text into the same fields the user can also
 * edit. Every change to those shared fields calls setButtomView, which enables the commit button
 * only when all five values and both photos are present.
 */
package com.obdezo.hualianpartner.ui.newland

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.text.NoCopySpan
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianpartner.BaseMVPActivity
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.contract.NlLpcInformationContract
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.IdCardEntity
import com.obdezo.hualianpartner.entity.UploadImageResult
import com.obdezo.hualianpartner.entity.YunToken
import com.obdezo.hualianpartner.network.UploadFile
import com.obdezo.hualianpartner.presenter.NlLpcInformationPresenter
import com.obdezo.hualianpartner.utils.AppUtil
import com.obdezo.hualianpartner.utils.DateUtils
import com.obdezo.hualianpartner.utils.GifSizeFilter
import com.obdezo.hualianpartner.utils.LogUtil
import com.obdezo.hualianpartner.utils.MaterialDialogUtils
import com.obdezo.hualianpartner.utils.SPUtils
import com.obdezo.hualianpartner.utils.Final
import com.obdezo.hualianpartner.utils.PreViewPopuwindow
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy

import kotlinx.android.synthetic.main.activity_nl_infomation.*

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap

class NlLpcInformationActivity : BaseMVPActivity<NlLpcInformationContract.mView>(),
    NlLpcInformationContract.mView {
    /**
     * Token request failed: the picker is never opened, so the progress dialog is closed and a
     * generic retry hint is shown.
     */
    override fun getQiYunTokenFail(message: String) {
        dismissDialog()
        MaterialDialogUtils.showHint(this, "获取信息失败，请稍后再试", null, null, null, "确定")
    }

    /**
     * The token is only a gate here. Its payload is not read; success simply opens the image
     * picker for the side chosen before the request.
     */
    override fun getQiYunTokenSuccess(entity: YunToken) {
        dismissDialog()

        // isFront must already be set by the tap handler; it decides which request code
        // onActivityResult later sees.
        val requestCode = if (isFront) FRONT else BACK

        // At most one image, plus a camera entry whose captured file is exposed through the named
        // FileProvider authority. onActivityResult therefore reads index 0 of the result.
        Matisse.from(this@NlLpcInformationActivity)
            .choose(MimeType.ofImage())
            .countable(true)//是否显示选中序号
            .capture(true)
            .captureStrategy(CaptureStrategy(true, "com.obdezo.hualianpartner.utils.MyFileProvider"))
            .maxSelectable(1)
            .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
            .gridExpectedSize(
                resources.getDimensionPixelSize(R.dimen.dp_120)
            )
            .restrictOrientation(SCREEN_ORIENTATION_UNSPECIFIED)
            .thumbnailScale(0.85f)
            .imageEngine(GlideEngine())
            .forResult(requestCode)
    }


    /**
     * Copies each recognised field into both its view and its backing property, but only when the
     * field is present and non-empty. Missing fields leave earlier values untouched, so OCR of the
     * back side does not wipe the name or number read from the front.
     */
    override fun idCardOcrSuccess(entity: IdCardEntity) {
        dismissDialog()
        // The identity number and name come from the front-side OCR; the expiry comes from the
        // back side.
        if (entity.words_result.idCard != null) {
            if (entity.words_result.idCard!!.words.isNotEmpty()) {
                incominCardNum.setEditText(entity.words_result.idCard!!.words)
                legalIdNo = entity.words_result.idCard!!.words
            }
        }
        if (entity.words_result.name != null) {
            if (entity.words_result.name!!.words.isNotEmpty()) {
                incominCardName.setEditText(entity.words_result.name!!.words)
                legal = entity.words_result.name!!.words
            }
        }
        if (entity.words_result.expire != null) {
            // A concrete date is normalised by AppUtil.changeData and marked non-long-term. The
            // same converted value goes to both the view and legalIdExpire.
            if ((entity.words_result.expire!!.words).isNotEmpty() && entity.words_result.expire!!.words != "长期") {
                incominCardTime.setTvRight(AppUtil.changeData(entity.words_result.expire!!.words))
                legalIdExpire = AppUtil.changeData(entity.words_result.expire!!.words)
                incominTermType.setTvRight("非长期有效")

            } else if ((entity.words_result.expire!!.words).isNotEmpty() && entity.words_result.expire!!.words == "长期") {
                incominCardTime.setTvRight("9999-12-31")
                legalIdExpire = "9999-12-31"
                incominTermType.setTvRight("长期有效")
            }
        }
        // Re-evaluated because OCR may have just filled the last missing field.
        setButtomView()

    }

    /**
     * The uploaded photo stays in place, so the user can still type the fields by hand.
     */
    override fun idCardOcrFail(message: String) {
        dismissDialog()
        MaterialDialogUtils.showHint(this, "OCR识别失败，请稍后再试", null, null, null, "确定")
    }

    /**
     * Backing values for the form. The empty string means "not filled", which is exactly what
     * setButtomView tests.
     */
    var legal: String = ""
    var legalIdNo = ""
    var legalIdExpire = ""
    /**
     * Uploaded photo results. An empty requestUrl means no photo for that side, and setButtomView
     * treats it so.
     */
    var legalidPicFront = UploadImageResult("", "")
    var legalidPicBack = UploadImageResult("", "")

    /**
     * The only place mPrensenter is initialised, so this must run before any listener calls the
     * presenter.
     */
    override fun getPresenter(): BasePrensenter<NlLpcInformationContract.mView> {
        mPrensenter = NlLpcInformationPresenter(this)
        return mPrensenter
    }

    private lateinit var mPrensenter: NlLpcInformationPresenter
    /**
     * Builds the header text. Restores previously entered data when the caller passed it;
     * otherwise shows the preparation hint. Then wires up the listeners.
     */
    override fun initView() {

        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = "添加法人证件"
        //设置不同颜色字段
        var builder = SpannableStringBuilder()
        builder.append("请上传法人")
        // The legal name stored under nl_legal is shown in quotes. The commit check compares the
        // entered name against this same value.
        val sbSpannable = SpannableString("\"" + SPUtils.getString("nl_legal") + "\"")
        // The span only recolours the name and removes the underline; its click handler does
        // nothing.
        sbSpannable.setSpan(object : ClickableSpan(),
            NoCopySpan {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = resources.getColor(R.color.home_choose_type_tips)
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
            }
        }, 0, sbSpannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(sbSpannable)
        builder.append("的证件照片")


        // LinkMovementMethod is what lets a TextView dispatch ClickableSpan touches.
        tv_info.movementMethod = LinkMovementMethod.getInstance()
        tv_info.text = builder

        // A non-empty legalIdNo extra signals a round trip: the caller is sending back the bundle
        // this screen produced on commit, under the same keys.
        legalIdNo = intent.getStringExtra("legalIdNo")
        if (legalIdNo.isNotEmpty()) {
            //之前填写过信息，直接带入
            legal = intent.getStringExtra("legal")
            legalIdNo = intent.getStringExtra("legalIdNo")
            legalIdExpire = intent.getStringExtra("legalIdExpire")
            // The photo extras are the Gson JSON written by the commit handler, so they parse back
            // into UploadImageResult.
            legalidPicFront = Gson().fromJson(
                intent.getStringExtra("legalidPicFront"),
                UploadImageResult::class.java
            )
            legalidPicBack = Gson().fromJson(
                intent.getStringExtra("legalidPicBack"),
                UploadImageResult::class.java
            )

            // Both sides count as uploaded, so tapping a photo opens the preview popup instead of
            // the picker.
            backIsUpload = true
            frontIsUpload = true

            imgProtraitIcon.visibility = View.GONE
            Glide.with(this).load(legalidPicFront.requestUrl).into(ivPortrait)
            imgNationalIcon.visibility = View.GONE
            Glide.with(this).load(legalidPicBack.requestUrl).into(ivNational)
            incominCardNum.setEditText(legalIdNo)
            incominCardName.setEditText(legal)
            // The term type is derived from the sentinel. For example, 9999-12-31 shows long-term,
            // while any other date such as 2030-05-01 shows non-long-term.
            if (legalIdExpire == "9999-12-31") {
                incominTermType.setTvRight("长期有效")
            } else {
                incominTermType.setTvRight("非长期有效")
            }

            incominCardTime.setTvRight(legalIdExpire)
            setButtomView()
        } else {
            MaterialDialogUtils.showHint(
                this,
                "请准备好证件\n保证光线充足\n系统将自动识别相关文字\n请注意核对！",
                null,
                null,
                null,
                "我准备好了"
            )
        }

        // Listeners are attached in both branches, after any restored values are in place.
        setlisenter()
    }

    /**
     * True once a side has a server URL; chooses between preview and fresh pick on tap.
     */
    var backIsUpload = false
    var frontIsUpload = false

    /**
     * Wires back navigation, text edits, commit, the two pickers and the two photo slots. Each
     * handler that changes form state ends by calling setButtomView.
     */
    private fun setlisenter() {

        findViewById<RelativeLayout>(R.id.ivBack).setOnClickListener {
            finish()
        }

        // Typed edits overwrite OCR results, so the user can correct recognition errors.
        incominCardNum.setEditTextChangeLisenter {
            legalIdNo = it.toString()
            setButtomView()
        }
        incominCardName.setEditTextChangeLisenter {
            legal = it.toString()
            setButtomView()
        }
        // The button is only enabled when setButtomView passed, so here every field is non-empty.
        // This handler adds the business checks.
        btCommitUpload.setOnClickListener {
            // Success needs three things: a stored legal name, the entered name matching it
            // exactly, and DateUtils.theTimeeEqual accepting the expiry.
            if (SPUtils.getString("nl_legal").isNotEmpty() && SPUtils.getString("nl_legal") == legal && DateUtils.theTimeeEqual(
                    legalIdExpire
                )
            ) {
                val intent = Intent()
                val bundle = Bundle()
                bundle.putString("legal", legal)
                bundle.putString("legalIdNo", legalIdNo)
                bundle.putString("legalIdExpire", legalIdExpire)
                bundle.putString("legalidPicFront", Gson().toJson(legalidPicFront))
                bundle.putString("legalidPicBack", Gson().toJson(legalidPicBack))
                intent.putExtras(bundle)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                // The expiry check runs first, so a name mismatch is only reported once the date
                // passes.
                if (!DateUtils.theTimeeEqual(legalIdExpire)) {
                    MaterialDialogUtils.showHint(
                        this,
                        "证件有效期不能小于当前日期，请检查照片并重新上传，且照片清晰、有效",
                        null,
                        "确定"
                    )
                    return@setOnClickListener
                }

                // Reached when the date passes but the name is missing or differs from nl_legal.
                MaterialDialogUtils.showHint(
                    this,
                    "证件持有人姓名与联系信息中法人姓名不一致，请核对后正确填写",
                    null,
                    null,
                    null,
                    "确定"
                )
            }
        }

        // Option index 0 stands for long-term and sets the sentinel date. Any other choice clears
        // the date, so the user must then pick one in incominCardTime.
        incominTermType.setOnClickLisenter {
            val pickerDate =
                OptionsPickerBuilder(
                    this
                ) { options1, options2, options3, v ->
                    if (options1 == 0) {
                        // With the sentinel stored, the date picker handler below refuses changes
                        // while long-term is shown.
                        legalIdExpire = "9999-12-31"
                        incominCardTime.setTvRight(legalIdExpire)
                    } else {
                        legalIdExpire = ""
                        incominCardTime.setTvRight("请选择")
                    }
                    // The label is taken from the same list the picker displays, so the index
                    // always matches.
                    incominTermType.setTvRight(Final.getTimeType()[options1] )
                    setButtomView()
                }.setTitleText("期限类型").build<String>()
            pickerDate.setPicker(Final.getTimeType())
            pickerDate.show()
        }

        // The date cannot be changed while the long-term label is shown; otherwise a date picker
        // opens.
        incominCardTime.setOnClickLisenter {
            if (incominTermType.getTvRight() == "长期有效") {
                MaterialDialogUtils.showHint(
                    this,
                    "长期有效下无法更改有效结束日期",
                    null,
                    "确定"
                )
                return@setOnClickLisenter
            }
            // Calendar months are zero-based, so the range runs from today to 2099-12-31 (month 11
            // is December).
            val selectedDate = Calendar.getInstance()
            selectedDate.set(
                selectedDate.get(Calendar.YEAR),
                selectedDate.get(Calendar.MONTH),
                selectedDate.get(Calendar.DAY_OF_MONTH)
            )
            val endDate = Calendar.getInstance()
            endDate.set(2099, 11, 31)
            val pvTime =
                TimePickerBuilder(
                    this
                ) { date, _ ->
                    val time = date.time
                    // Stored in the same yyyy-MM-dd form as the 9999-12-31 sentinel.
                    val formatter = SimpleDateFormat("yyyy-MM-dd") //设置时间格式
                    val dateTime = formatter.format(time) //返回时间
                    legalIdExpire = dateTime
                    incominCardTime.setTvRight(legalIdExpire)
                    setButtomView()
                }.setRangDate(selectedDate, endDate).setDate(Calendar.getInstance()).build()
            pvTime.show()
        }

        // Front slot: an uploaded photo opens a preview with delete and re-upload; an empty slot
        // goes through the file permission and token flow.
        ivPortrait.setOnClickListener {
            if (frontIsUpload) {
                PreViewPopuwindow.showPopu(this@NlLpcInformationActivity, legalidPicFront.requestUrl, getView(), object : PreViewPopuwindow.OnButtomClickLisenter {
                    // Clears the name and number, which the front-side OCR fills. legalidPicFront
                    // itself is not reset here.
                    override fun onDelete() {
                        frontIsUpload = false
                        legal = ""
                        legalIdNo = ""
                        incominCardNum.setEditText("")
                        incominCardNum.setEditHint("请输入")
                        incominCardName.setEditText("")
                        incominCardName.setEditHint("请输入")
                        ivPortrait.setImageResource(0)
                        ivPortrait.setBackgroundResource(R.color.cf3)
                        tvPortraitHint.visibility = View.GONE
                        imgProtraitIcon.visibility = View.VISIBLE
                        setButtomView()
                    }

                    // Same reset as delete, then starts a new front pick through the token
                    // request.
                    override fun onAgianUpload() {
                        frontIsUpload = false
                        legal = ""
                        legalIdNo = ""
                        incominCardNum.setEditText("")
                        incominCardNum.setEditHint("请输入")
                        incominCardName.setEditText("")
                        incominCardName.setEditHint("请输入")
                        ivPortrait.setImageResource(0)
                        ivPortrait.setBackgroundResource(R.color.cf3)
                        tvPortraitHint.visibility = View.GONE
                        imgProtraitIcon.visibility = View.VISIBLE
                        setButtomView()
                        //获取七牛云token，成功后选择图片
                        isFront = true
                        mPrensenter.getQiYunToken()
                        showDialog("正在获取信息")
                    }
                })

            } else {
                // The token is requested only inside the permission callback, which the base class
                // provides.
                applyFilePermission {
                    isFront = true
                    mPrensenter.getQiYunToken()
                    showDialog("正在获取信息")
                }
            }
        }
        // Back slot: mirrors the front slot, but resets the expiry and term type, which the
        // back-side OCR fills.
        ivNational.setOnClickListener {
            if (backIsUpload) {
                PreViewPopuwindow.showPopu(this@NlLpcInformationActivity, legalidPicBack.requestUrl, getView(), object : PreViewPopuwindow.OnButtomClickLisenter {
                    override fun onDelete() {
                        backIsUpload = false
                        legalIdExpire = ""
                        incominCardTime.setTvRight("请选择")
                        incominTermType.setTvRight("请选择")
                        ivNational.setImageResource(0)
                        ivNational.setBackgroundResource(R.color.cf3)
                        tvNationalHint.visibility = View.GONE
                        imgNationalIcon.visibility = View.VISIBLE
                        setButtomView()
                    }

                    override fun onAgianUpload() {
                        backIsUpload = false
                        legalIdExpire = ""
                        incominCardTime.setTvRight("请选择")
                        incominTermType.setTvRight("请选择")
                        ivNational.setImageResource(0)
                        ivNational.setBackgroundResource(R.color.cf3)
                        tvNationalHint.visibility = View.GONE
                        imgNationalIcon.visibility = View.VISIBLE
                        setButtomView()
                        // Marks the back side so the picker returns with request code BACK.
                        isFront = false
                        mPrensenter.getQiYunToken()
                        showDialog("正在获取信息")
                    }
                })
                // Runs right after the popup opens, before any popup button is pressed.
                setButtomView()
            } else {
                applyFilePermission {
                    isFront = false
                    mPrensenter.getQiYunToken()
                    showDialog("正在获取信息")
                }
            }
        }
    }

    /**
     * Enables the commit button only when name, ID number, expiry and both photo URLs are
     * non-empty, and the expiry is not the "please choose" placeholder. For example, an empty
     * legalIdExpire after choosing non-long-term keeps the button gray.
     */
    fun setButtomView() {
        //设置button
        val isNameOk = legal.isNotEmpty()
        val isIdNoOk = legalIdNo.isNotEmpty()
        val isExpire = legalIdExpire.isNotEmpty()
        // Photo readiness is judged by the stored URL, not by the upload flags.
        val isFrontOk = legalidPicFront.requestUrl.isNotEmpty()
        val isBackOk = legalidPicBack.requestUrl.isNotEmpty()
        if (isNameOk && isIdNoOk && isExpire && legalIdExpire != "请选择" && isFrontOk && isBackOk) {
            btCommitUpload.isEnabled = true
            btCommitUpload.isClickable = true
            btCommitUpload.setBackgroundResource(R.drawable.shape_blue_5)

        } else {
            btCommitUpload.isEnabled = false
            btCommitUpload.isClickable = false
            btCommitUpload.setBackgroundResource(R.drawable.shape_gray_5)

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_nl_infomation
    }

    override fun isShowTip(): Boolean {
        return false
    }


    /**
     * Request codes only need to differ from each other; onActivityResult uses them to tell the
     * two sides apart.
     */
    private val FRONT = 1111
    private val BACK = 2222
    /**
     * Which side the pending pick is for; set by the tap handlers before the token request.
     */
    private var isFront = true
    /**
     * Both branches follow the same path. They decode the picked image, compress it with
     * AppUtil.compressScale, write it to a file and upload it. On success they store the result,
     * show it with Glide and send its URL to OCR. On failure they restore the empty-slot icon.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == FRONT && resultCode == Activity.RESULT_OK) {
            // Only one image can be selected, so the first entry is the pick.
            val uri = Matisse.obtainResult(data)[0]
            imgProtraitIcon.visibility = View.GONE
            tvPortraitHint.visibility = View.VISIBLE
            // The hint stays visible while the file is decoded, compressed and uploaded, and is
            // hidden in both callbacks.
            val bitmap: Bitmap = MediaStore.Images.Media.getBitmap(this.contentResolver, uri)
            val compressBmp = AppUtil.compressScale(bitmap)
            val pic: File = AppUtil.getFile(compressBmp)
            UploadFile().uploadImageFile(pic,
                object : UploadFile.UploadResult<BaseHttpEntity<UploadImageResult>>() {
                    override fun <T> onSuccess(result: T) {
                        val entity = result as? BaseHttpEntity<*>
                        frontIsUpload = true
                        // The response data is cast to UploadImageResult; its requestUrl then
                        // drives both display and OCR.
                        legalidPicFront = (entity?.data as UploadImageResult?)!!
                        tvPortraitHint.visibility = View.GONE
                        Glide.with(this@NlLpcInformationActivity).load(legalidPicFront.requestUrl)
                            .into(ivPortrait)
                        // OCR is told which side it is reading through backOrFront. The result
                        // arrives in idCardOcrSuccess or idCardOcrFail.
                        val params = HashMap<String, String>()
                        params["backOrFront"] = "front"
                        params["imageUrl"] = legalidPicFront.requestUrl
                        mPrensenter.idCardOcr(params)
                        setButtomView()
                        LogUtil.e("七牛云", "上传成功" + (legalidPicFront.requestUrl))
                    }

                    // Only the flag and icons are reset. legalidPicFront keeps its previous value.
                    override fun onFail(errText: String?) {
                        frontIsUpload = false
                        tvPortraitHint.visibility = View.GONE
                        imgProtraitIcon.visibility = View.VISIBLE
                        MaterialDialogUtils.showHint(
                            this@NlLpcInformationActivity,
                            "图片上传失败,请稍后重试",
                            null,
                            null,
                            null,
                            "确定"
                        )
                        LogUtil.e("七牛云", "上传失败")

                    }
                })

        } else if (requestCode == BACK && resultCode == Activity.RESULT_OK) {//反面
            val uri = Matisse.obtainResult(data)[0]
            imgNationalIcon.visibility = View.GONE
            tvNationalHint.visibility = View.VISIBLE
            val bitmap: Bitmap = MediaStore.Images.Media.getBitmap(this.contentResolver, uri)
            val compressBmp = AppUtil.compressScale(bitmap)
            val pic: File = AppUtil.getFile(compressBmp)
            UploadFile().uploadImageFile(pic,
                object : UploadFile.UploadResult<BaseHttpEntity<UploadImageResult>>() {
                    override fun <T> onSuccess(result: T) {
                        // Same handling as the front side, but the result goes into
                        // legalidPicBack.
                        val entity = result as? BaseHttpEntity<*>
                        backIsUpload = true
                        legalidPicBack = (entity?.data as UploadImageResult?)!!
                        tvNationalHint.visibility = View.GONE
                        Glide.with(this@NlLpcInformationActivity).load(legalidPicBack.requestUrl)
                            .into(ivNational)
                        // The progress dialog shown here is closed by the OCR success or failure
                        // callback.
                        showDialog("OCR识别中...")
                        val params = HashMap<String, String>()
                        params["backOrFront"] = "back"
                        params["imageUrl"] = legalidPicBack.requestUrl
                        mPrensenter.idCardOcr(params)
                        setButtomView()
                        LogUtil.e("七牛云", "上传成功" + (legalidPicBack.requestUrl))
                    }

                    // As with the front side, only the flag and icons are reset on failure.
                    override fun onFail(errText: String?) {
                        backIsUpload = false
                        tvNationalHint.visibility = View.GONE
                        imgNationalIcon.visibility = View.VISIBLE
                        MaterialDialogUtils.showHint(
                            this@NlLpcInformationActivity,
                            "图片上传失败,请稍后重试",
                            null,
                            null,
                            null,
                            "确定"
                        )
                        LogUtil.e("七牛云", "上传失败")

                    }
                })

        }
    }
}
