/*
 * Collects a legal representative's ID card for settlement (front and back photos, name, ID number
 * and expiry date) and returns it to the caller as result extras. Tapping an empty photo slot asks
 * for file permission, sets isFront and requests a token from the presenter. A successful token
 * opens the Matisse picker with request code FRONT or BACK. onActivityResult then compresses and
 * uploads the chosen image, stores the returned UploadImageResult and asks the presenter for OCR,
 * whose callback fills in the text fields. The fields legal, legalIdNo, legalIdExpire,
 * legalidPicFront and legalidPicBack are the shared state, and changes to them are followed by
 * setButtomView, which enables submitting only when all five are filled.
 */
package com.obdezo.hualianpartner.ui.newland

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.provider.MediaStore
import android.text.NoCopySpan
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianpartner.BaseMVPActivity
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.contract.NlSettlementPapersContract.mView
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.IdCardEntity
import com.obdezo.hualianpartner.entity.UploadImageResult
import com.obdezo.hualianpartner.entity.YunToken
import com.obdezo.hualianpartner.network.UploadFile
import com.obdezo.hualianpartner.presenter.NlSettlementPapersPresenter
import com.obdezo.hualianpartner.utils.AppUtil
import com.obdezo.hualianpartner.utils.DateUtils
import com.obdezo.hualianpartner.utils.Final
import com.obdezo.hualianpartner.utils.GifSizeFilter
import com.obdezo.hualianpartner.utils.LogUtil
import com.obdezo.hualianpartner.utils.MaterialDialogUtils
import com.obdezo.hualianpartner.utils.PreViewPopuwindow
import com.obdezo.hualianpartner.utils.clickDelay
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy
import kotlinx.android.synthetic.main.activity_nl_settlement_infomation.*

import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Acts as the view for NlSettlementPapersPresenter: it starts token and OCR requests on the
 * presenter and receives their outcomes through the mView callbacks below.
 */
class NlSettlementPapersActivity : BaseMVPActivity<mView>(), mView {


    /**
     * Assigned only in getPresenter, so the listeners that call mPresenter rely on getPresenter
     * having run first; reading the lateinit property earlier throws.
     */
    private lateinit var mPresenter: NlSettlementPapersPresenter
    override fun getPresenter(): BasePrensenter<mView> {
        mPresenter = NlSettlementPapersPresenter(this)
        return mPresenter
    }

    override fun isShowTip(): Boolean {
        return false
    }

    /**
     * Request codes handed to Matisse.forResult and matched in onActivityResult to tell which card
     * side the picked image belongs to.
     */
    private val FRONT = 1111
    private val BACK = 2222

    /**
     * Set just before getQiYunToken and read in getQiYunTokenSuccess, so the chosen side survives
     * the asynchronous token request.
     */
    var isFront = true
    private var legal: String = "" //法人代表
    private var legalIdNo: String = ""  //法人身份证号
    var legalIdExpire: String = ""  //法人身份证有效期
    /**
     * A result with an empty requestUrl means no picture yet; the tap handlers and setButtomView
     * test requestUrl for exactly that.
     */
    var legalidPicFront: UploadImageResult =
        UploadImageResult("", "")  //法人身份证正面照片
    var legalidPicBack: UploadImageResult =
        UploadImageResult("", "")  //法人身份证反面照片
    /**
     * Shown quoted in the title text, and on submit it must equal legal exactly.
     */
    private var bankName = ""//这个是 传过来的

    override fun getLayoutId(): Int {
        return R.layout.activity_nl_settlement_infomation
    }

    override fun initView() {
        tvTitle.text = "添加结算人证件"
        bankName = intent.getStringExtra("bankName")
        val builder = SpannableStringBuilder()
        //普通文本 "请上传法人"
        builder.append("请上传法人")
        // 创建一个 特殊文本(可点击文本)
        val protocol = SpannableString("\"$bankName\"")
        // The span only restyles the quoted bank name: updateDrawState gives it the
        // home_choose_type_tips colour and drops the underline.
        protocol.setSpan(object : ClickableSpan(), NoCopySpan {
            override fun onClick(widget: View) {
            }

            override fun updateDrawState(ds: TextPaint) {
                // 设置文本颜色
                ds.color = resources.getColor(R.color.home_choose_type_tips)
                // 去掉下划线
                ds.isUnderlineText = false
            }
        }, 0, protocol.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(protocol)
        builder.append("的证件照片")

        // 让特殊文本(可点击文本)可以被点击
        tv_info.movementMethod = LinkMovementMethod.getInstance()
        tv_info.text = builder
        // A non-empty crpLegalIdNo extra means the caller is passing back data saved earlier by
        // this screen, so every field is prefilled; otherwise a dialog tells the user to prepare
        // the card.
        val carnum = intent.getStringExtra("crpLegalIdNo")
        if (carnum.isNotEmpty()) {
            //法人证件信息的处理
            legal = intent.getStringExtra("legal")
            legalIdNo = intent.getStringExtra("crpLegalIdNo")
            legalIdExpire = intent.getStringExtra("crpLegalIdExpire")
            // The picture extras hold UploadImageResult as JSON, in the same form the submit
            // handler writes with Gson.toJson.
            legalidPicFront = Gson().fromJson(
                intent.getStringExtra("crpLegalidPicFront"),
                UploadImageResult::class.java
            )
            legalidPicBack = Gson().fromJson(
                intent.getStringExtra("crpLegalidPicBack"),
                UploadImageResult::class.java
            )
            imgProtraitIcon.visibility = View.GONE
            Glide.with(this).load(legalidPicFront.requestUrl).into(ivPortrait)
            imgNationalIcon.visibility = View.GONE
            Glide.with(this).load(legalidPicBack.requestUrl).into(ivNational)
            incominCardNum.setEditText(legalIdNo)
            incominCardName.setEditText(legal)
            // "9999-12-31" is the expiry stored for long-term validity, the same value set by term
            // option 0 and by an OCR result of "长期".
            if (legalIdExpire == "9999-12-31") {
                incominTermType.tvRight = "长期有效"
            } else {
                incominTermType.tvRight = "非长期有效"
            }
            incominCardTime.tvRight = legalIdExpire
            // Prefilled data may already be complete, so the submit button state is refreshed
            // right away.
            setButtomView()
        } else {
            MaterialDialogUtils.showHint(
                this,
                "请准备好证件\n保证光线充足\n系统将自动识别相关文字\n请注意核对！", null,
                null, null, "我准备好了"
            )
        }
        setLisenter()
    }

    fun setLisenter() {
        ivBack.setOnClickListener { finish() }
        //证件号手动输入监听
        incominCardNum.setEditTextChangeLisenter {
            legalIdNo = it.toString().trim()
            setButtomView()
        }
        //姓名手动输入监听
        incominCardName.setEditTextChangeLisenter {
            legal = it.toString().trim()
            setButtomView()
        }
        //身份证正面照片点击
        ivPortrait.clickDelay {
            // With a picture already uploaded, a tap opens a preview with delete and upload-again
            // actions; an empty slot goes straight to the permission and token path.
            if (legalidPicFront.requestUrl.isNotEmpty()) {
                PreViewPopuwindow.showPopu(
                    this,
                    legalidPicFront.requestUrl,
                    getView(),
                    object : PreViewPopuwindow.OnButtomClickLisenter {
                        override fun onDelete() {
                            cleanPortraitMessage()
                        }

                        // Clearing first empties the front picture and disables submitting while
                        // the new upload is in progress.
                        override fun onAgianUpload() {
                            cleanPortraitMessage()
                            isFront = true
                            mPresenter.getQiYunToken()
                            showDialog("正在获取信息")
                        }
                    })
            } else
                applyFilePermission {
                    isFront = true
                    mPresenter.getQiYunToken()
                    showDialog("正在获取信息")
                }
        }
        //身份证反面照片点击
        ivNational.clickDelay {
            if (legalidPicBack.requestUrl.isNotEmpty()) {
                PreViewPopuwindow.showPopu(
                    this,
                    legalidPicBack.requestUrl,
                    getView(),
                    object : PreViewPopuwindow.OnButtomClickLisenter {
                        override fun onDelete() {
                            cleanNational()
                        }

                        override fun onAgianUpload() {
                            cleanNational()
                            isFront = false
                            mPresenter.getQiYunToken()
                            showDialog("正在获取信息")
                        }
                    })
            } else
                applyFilePermission {
                    isFront = false
                    mPresenter.getQiYunToken()
                    showDialog("正在获取信息")
                }
        }
        btCommitUpload.clickDelay {
            // The comparison is exact, after trimming only legal; for example legal "张三" against
            // bankName "张三" passes, while any other text for either fails and submission stops.
            if (bankName != legal) {
                MaterialDialogUtils.showHint(
                    this,
                    "证件持有人姓名与结算信息中银行卡开户名称不一致，请核对后正确填写", null,
                    "确定"
                )
                return@clickDelay
            }

            // The dialog says the expiry may not be earlier than today; whether it passes is
            // decided by DateUtils.theTimeeEqual on the stored "yyyy-MM-dd" or "9999-12-31"
            // string.
            if (!DateUtils.theTimeeEqual(legalIdExpire)) {
                MaterialDialogUtils.showHint(
                    this,
                    "证件有效期不能小于当前日期，请检查照片并重新上传，且照片清晰、有效", null,
                    "确定"
                )
                return@clickDelay
            }
            //证件信息上传 保存
            val intent = Intent()
            val bundle = Bundle()
            bundle.putString("legal", legal)
            bundle.putString("crpLegalIdNo", legalIdNo)
            bundle.putString("crpLegalIdExpire", legalIdExpire)
            bundle.putString("crpLegalidPicFront", Gson().toJson(legalidPicFront))
            bundle.putString("crpLegalidPicBack", Gson().toJson(legalidPicBack))
            intent.putExtras(bundle)
            setResult(Activity.RESULT_OK, intent)
            finish()

        }
        //期限类型点击
        incominTermType.clickDelay {
            val pvOptions = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
                override fun onOptionsSelect(
                    options1: Int,
                    options2: Int,
                    options3: Int,
                    v: View?
                ) {
                    // Index 0 is treated as long-term and fixes the expiry at "9999-12-31"; any
                    // other index empties the expiry so the user must pick a date.
                    if (options1 == 0) {
                        legalIdExpire = "9999-12-31"
                        incominCardTime.tvRight = legalIdExpire
                    } else {
                        legalIdExpire = ""
                        incominCardTime.tvRight = "请选择"
                    }
                    // The label comes from the same Final.getTimeType() list passed to setPicker,
                    // so options1 indexes it directly.
                    incominTermType.tvRight = Final.getTimeType()[options1]
                    setButtomView()
                }
            })
                .setTitleText("期限类型")
                .build<String>()
            pvOptions.setPicker(Final.getTimeType())
            pvOptions.show()

        }
        //证件有效日期点击
        incominCardTime.clickDelay {
            // The check reads the displayed term text, not legalIdExpire, so it follows whatever
            // the term picker, prefill or OCR last wrote there.
            if (incominTermType.tvRight == "长期有效") {
                MaterialDialogUtils.showHint(
                    this,
                    "长期有效下无法更改证件有效结束日期", null,
                    "确定"
                )

            } else {
                var selectedDate = Calendar.getInstance()
                selectedDate.set(
                    selectedDate.get(Calendar.YEAR),
                    selectedDate.get(Calendar.MONTH),
                    selectedDate.get(Calendar.DAY_OF_MONTH)
                )
                var endDate = Calendar.getInstance()
                // Calendar months are zero-based, so (2099, 11, 31) is 31 December 2099, the last
                // selectable date; the range starts today.
                endDate.set(2099, 11, 31)
                //时间选择器
                val pvTime = TimePickerBuilder(this@NlSettlementPapersActivity,
                    OnTimeSelectListener { date, _ ->

                        val time = date.time
                        // Dates are kept as "yyyy-MM-dd", e.g. 2030-05-01, the same form as the
                        // long-term value.
                        val sdf = SimpleDateFormat("yyyy-MM-dd")
                        val dateText = sdf.format(time)
                        legalIdExpire = dateText
                        incominCardTime.tvRight = legalIdExpire
                        setButtomView()
                    })
                    .setRangDate(selectedDate, endDate)
                    .setDate(Calendar.getInstance())
                    .build()
                pvTime.show()
            }
        }
    }


    /**
     * 老板头像设置信息清空
     */
    fun cleanPortraitMessage() {
        // OCR of the front side supplies name and ID number, so clearing the front picture clears
        // those fields too.
        legal = ""
        legalIdNo = ""
        legalidPicFront = UploadImageResult("", "")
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

    /**
     * 老板国徽信息清空
     */
    fun cleanNational() {
        // The back side carries the expiry date, so deleting it empties legalIdExpire and resets
        // the date row.
        legalIdExpire = ""
        legalidPicBack = UploadImageResult("", "")
        incominCardTime.tvRight = "请选择"
        ivNational.setImageResource(0)
        ivNational.setBackgroundResource(R.color.cf3)
        tvNationalHint.visibility = View.GONE
        imgNationalIcon.visibility = View.VISIBLE
        setButtomView()
    }


    /**
     * Each field is overwritten only when OCR returned non-empty words for it, so fields it did
     * not return keep their current values.
     */
    override fun idCardOcrSuccess(entity: IdCardEntity) {
        dismissDialog()
        //证件OCR成功
        //【身份证号】
        if (entity.words_result.idCard != null && entity.words_result.idCard.words.length > 0) {
            incominCardNum.setEditText(entity.words_result.idCard.words)
            legalIdNo = entity.words_result.idCard.words
        }
        // 【姓名】
        if (entity.words_result.name != null && entity.words_result.name.words.length > 0) {
            incominCardName.setEditText(entity.words_result.name.words)
            legal = entity.words_result.name.words
        }
        // 【证件有效期】
        if (entity.words_result.expire != null && entity.words_result.expire.words.length > 0&&entity.words_result.expire.words!="长期") {
            incominCardTime.tvRight = AppUtil.changeData(entity.words_result.expire.words)
            legalIdExpire = AppUtil.changeData(entity.words_result.expire.words)
            incominTermType.tvRight = "非长期有效"
        }else if(entity.words_result.expire != null && entity.words_result.expire.words.length > 0&&entity.words_result.expire.words=="长期"){
            incominTermType.tvRight = "长期有效"
            incominCardTime.tvRight = "9999-12-31"
            legalIdExpire = "9999-12-31"
        } else {
            incominTermType.tvRight = "非长期有效"
        }
        setButtomView()


    }


    /**
     * Only the loading dialog is dismissed; the uploaded picture stays, and the fields can still
     * be typed by hand.
     */
    override fun idCardOcrFail(message: String) {
        dismissDialog()
        MaterialDialogUtils.showHint(this, "OCR识别失败，请稍后再试", null, null, null, "确定")
    }

    /**
     * Opens the picker for a single image, camera capture allowed through the named file provider,
     * with images limited by GifSizeFilter(320, 320, 5 * Filter.K * Filter.K).
     */
    override fun getQiYunTokenSuccess(entity: YunToken) {
        dismissDialog()
        val requestcode = if (isFront) FRONT else BACK
        Matisse.from(this).choose(MimeType.ofImage())
            .countable(true)
            .capture(true)//可拍照
            .captureStrategy(
                CaptureStrategy(true, "com.obdezo.hualianpartner.utils.MyFileProvider")
            )
            .maxSelectable(1)
            .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
            .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.dp_120))
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            .thumbnailScale(0.85f)
            .imageEngine(GlideEngine())
            .forResult(requestcode)

    }

    override fun getQiYunTokenFail(message: String) {
        dismissDialog()
        MaterialDialogUtils.showHint(this, "获取信息失败，请稍后再试", null, null, null, "确定")

    }

    /**
     * 设置法人底部信息
     */
    fun setButtomView() {
        // Worked case: after both uploads and an OCR that fills name, number and expiry
        // "2030-01-01", all five flags are true and the button turns blue; deleting the back
        // picture empties the expiry and back URL, so it turns gray and disabled.
        val legalbl = legal.length > 0
        val legalIdNobl = legalIdNo.length > 0
        val legalIdExpirebl = legalIdExpire.length > 0
        val legalidPicFrontbl = legalidPicFront.requestUrl.length > 0
        val legalidPicBackbl = legalidPicBack.requestUrl.length > 0

        if (legalbl && legalIdNobl
            && legalIdExpirebl && legalIdExpire != "请选择"
            && legalidPicFrontbl && legalidPicBackbl
        ) {
            btCommitUpload.isEnabled = true
            btCommitUpload.isClickable = true
            btCommitUpload.setBackgroundResource(R.drawable.shape_blue_5)
        } else {
            btCommitUpload.isEnabled = false
            btCommitUpload.isClickable = false
            btCommitUpload.setBackgroundResource(R.drawable.shape_gray_5)

        }

    }

    /**
     * Both branches take the single picked URI, load it as a bitmap, shrink it with
     * AppUtil.compressScale, write it to a file and upload it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == FRONT && resultCode == Activity.RESULT_OK) {
            // maxSelectable(1) limits the picker to one image, so only index 0 is read.
            val uri = Matisse.obtainResult(data)[0]
            imgProtraitIcon.visibility = View.GONE
            // The hint shows while the upload runs and is hidden again on either outcome.
            tvPortraitHint.visibility = View.VISIBLE
            val bitMap = MediaStore.Images.Media.getBitmap(this.contentResolver, uri)
            val scaleBitmap = AppUtil.compressScale(bitMap)
            val file = AppUtil.getFile(scaleBitmap)
            UploadFile().uploadImageFile(
                file,
                object : UploadFile.UploadResult<BaseHttpEntity<UploadImageResult>>() {
                    // On failure the placeholder icon returns, and the stored front picture keeps
                    // its earlier value.
                    override fun onFail(errText: String?) {
                        tvPortraitHint.visibility = View.GONE
                        imgProtraitIcon.visibility = View.VISIBLE
                        MaterialDialogUtils.showHint(
                            this@NlSettlementPapersActivity, "图片上传失败,请稍后重试", null, null, null, "确定"
                        )
                        LogUtil.e("七牛云", "上传失败")
                    }

                    override fun <T> onSuccess(result: T) {
                        // The upload response's data becomes the front picture, and its URL is
                        // sent to OCR tagged "front"; the result arrives in idCardOcrSuccess or
                        // idCardOcrFail.
                        legalidPicFront =
                            (result as? BaseHttpEntity<UploadImageResult>)?.data!!
                        tvPortraitHint.visibility = View.GONE
                        Glide.with(this@NlSettlementPapersActivity)
                            .load(legalidPicFront.requestUrl)
                            .into(ivPortrait)
                        setButtomView()
                        showDialog("ocr识别中...")
                        val map = HashMap<String, String>()
                        map.put("backOrFront", "front")
                        map.put("imageUrl", legalidPicFront.requestUrl)
                        mPresenter.idCardOcr(map)

                        LogUtil.e("七牛云", "上传成功" + legalidPicFront.requestUrl)

                    }

                })
        } else if (requestCode == BACK && resultCode == Activity.RESULT_OK) {
            val uri = Matisse.obtainResult(data)[0]
            imgNationalIcon.visibility = View.GONE
            tvNationalHint.visibility = View.VISIBLE
            val bitMap = MediaStore.Images.Media.getBitmap(this.contentResolver, uri)
            val scaleBitmap = AppUtil.compressScale(bitMap)
            val file = AppUtil.getFile(scaleBitmap)
            UploadFile().uploadImageFile(
                file,
                object : UploadFile.UploadResult<BaseHttpEntity<UploadImageResult>>() {
                    // On failure the placeholder icon returns, and the stored back picture keeps
                    // its earlier value.
                    override fun onFail(errText: String?) {
                        tvNationalHint.visibility = View.GONE
                        imgNationalIcon.visibility = View.VISIBLE
                        MaterialDialogUtils.showHint(
                            this@NlSettlementPapersActivity,
                            "图片上传失败,请稍后重试",
                            null,
                            null,
                            null,
                            "确定"
                        )
                        LogUtil.e("七牛云", "上传失败")
                    }

                    override fun <T> onSuccess(result: T) {
                        // The back picture is stored before the OCR request tagged "back", so the
                        // expiry read from it lands through idCardOcrSuccess.
                        legalidPicBack =
                            (result as? BaseHttpEntity<UploadImageResult>)?.data!!
                        tvNationalHint.visibility = View.GONE
                        Glide.with(this@NlSettlementPapersActivity).load(
                            legalidPicBack.requestUrl
                        ).into(ivNational)
                        showDialog("OCR识别中...")
                        val map = HashMap<String, String>()
                        map.put("backOrFront", "back")
                        map.put("imageUrl", legalidPicBack.requestUrl)
                        mPresenter.idCardOcr(map)
                        setButtomView()
                        LogUtil.e("七牛云", "上传成功" + legalidPicBack.requestUrl)

                    }

                })
        }
    }

}
