/*
 * Collects a settlement person's ID document (front photo, back photo and ID number) and returns
 * them to the caller as a result intent. Tapping a card side asks for permission, then getToken
 * records the side in `code` and asks the presenter for an upload token. On success the Matisse
 * picker opens, and the chosen image is compressed and uploaded. upload reads `code` to decide
 * which side the image belongs to, and only the front image triggers an OCR call chosen by `type`,
 * which fills the number field. The flags isFont/isBack and the two UploadImageResult fields are
 * shared by every step, and nextViewDrawLisenter turns them into the confirm button's state.
 */
package com.obdezo.hualianpartner.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianpartner.BaseMVPActivity
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.contract.SettlementPerInfoContract
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.IdCardEntity
import com.obdezo.hualianpartner.entity.UploadImageResult
import com.obdezo.hualianpartner.entity.YunToken
import com.obdezo.hualianpartner.network.UploadFile
import com.obdezo.hualianpartner.presenter.SettlementPerInfoPresenter
import com.obdezo.hualianpartner.utils.AppUtil
import com.obdezo.hualianpartner.utils.GifSizeFilter
import com.obdezo.hualianpartner.utils.LogUtil
import com.obdezo.hualianpartner.utils.MaterialDialogUtils
import com.obdezo.hualianpartner.utils.PreViewPopuwindow
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy

import kotlinx.android.synthetic.main.activity_settlement_perinfo.*

class SettlementPerInfoActivity : BaseMVPActivity<SettlementPerInfoContract.mView>(),
    SettlementPerInfoContract.mView {

    /**
     * 证件正面 是否已经上传
     */
    var isFont: Boolean = false

    /**
     * 证件反面 是否已经上传
     */
    var isBack: Boolean = false

    // Assigned only inside getPresenter; like any lateinit property, reading it before that throws
    // UninitializedPropertyAccessException.
    private lateinit var mPresenter: SettlementPerInfoPresenter

    // Chooses the OCR call after a front upload: "01" calls getBankCardOcr with backOrFront=front,
    // "04" calls getGanOcr, "05" calls getTaiWanOcr, and any other value runs no OCR. initView
    // replaces it with the "type" extra.
    private var type = "01"

    //选择照片的返回码
    private var code = 100

    //证件正面照上传图片地址
    var cardFontUrl = UploadImageResult("", "")


    //证件反面照上传图片地址
    var cardBackUrl = UploadImageResult("", "")

    // Request codes passed to Matisse.forResult and also stored in `code`: 101 marks the front
    // side and 102 the back side.
    companion object {
        //选择照片的返回码
        const val IMAGE_FONT_RESULT_CODE = 101
        const val IMAGE_BACK_RESULT_CODE = 102
    }

    // Keeps the concrete presenter type so that the OCR and token calls can be made on it without
    // a cast.
    override fun getPresenter(): BasePrensenter<SettlementPerInfoContract.mView> {
        mPresenter = SettlementPerInfoPresenter(this)
        return mPresenter
    }

    override fun getLayoutId() = R.layout.activity_settlement_perinfo

    override fun isShowTip() = false

    // When a "settIdNo" extra is present, restores an earlier result: both images are decoded from
    // JSON, shown, their camera icons hidden, the number filled in, and both sides marked as
    // uploaded.
    override fun initView() {
        tvTitle.text = "添加结算人证件"
        setLisenter()
        if (intent.getStringExtra("settIdNo") != null) {
            val settIdNo = intent.getStringExtra("settIdNo")
            cardFontUrl =
                Gson().fromJson(intent.getStringExtra("settIdFront"), UploadImageResult::class.java)
            cardBackUrl =
                Gson().fromJson(intent.getStringExtra("settIdBack"), UploadImageResult::class.java)

            Glide.with(this)
                .load(cardFontUrl.requestUrl)
                .into(ivIDPositive)

            ivCamera.visibility = View.GONE

            Glide.with(this)
                .load(cardBackUrl.requestUrl)
                .into(ivIDNegative)

            ivCamera1.visibility = View.GONE

            incominCardNum.editText = settIdNo

            isFont = true
            isBack = true

        }
        // Read after the prefill block, so it applies both to a new entry and to an edit.
        type = intent.getStringExtra("type")

        MaterialDialogUtils.showHint(
            this,
            "请准备好证件\n保证光线充足\n系统将自动识别相关文字\n请注意核对！",
            null, null, null,
            "我准备好了"
        )

        // The button can only be tapped once nextViewDrawLisenter has enabled it. The result uses
        // the same keys that initView reads, so a returned bundle can be passed back in as extras
        // to prefill the screen.
        btnConfirm.setOnClickListener {
            var cardNumber = incominCardNum.editTextMessage
            var intent = Intent()
            var bundle = Bundle()
            bundle.putString("settIdNo", cardNumber)
            // Serialized with Gson so that initView's fromJson can rebuild it; a cleared side is
            // stored as UploadImageResult("", "").
            bundle.putString("settIdFront", Gson().toJson(cardFontUrl))
            bundle.putString("settIdBack", Gson().toJson(cardBackUrl))
            intent.putExtras(bundle)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    /**
     * 设置监听者
     */
    fun setLisenter() {
        ivBack.setOnClickListener { finish() }
        // An uploaded front opens a preview with re-upload and delete actions; otherwise
        // permission is requested and then the token flow starts for the front.
        cardIDPositive.setOnClickListener {
            if (isFont)
            //预览当前证件照
                PreViewPopuwindow.showPopu(
                    this,
                    cardFontUrl.requestUrl,
                    getView(),
                    object : PreViewPopuwindow.OnButtomClickLisenter {
                        // Resets the front side as onDelete does, then starts a new token request
                        // at once. The number is cleared as well, because the front OCR is what
                        // fills it.
                        override fun onAgianUpload() {
                            isFont = false
                            incominCardNum.editText = ""
                            incominCardNum.setEditHint("请输入证件号码")
                            ivIDPositive.setImageDrawable(null)
                            ivIDPositive.setBackgroundResource(R.color.cf3)
                            ivCamera.visibility = View.VISIBLE
                            // An empty requestUrl is what nextViewDrawLisenter checks, so this
                            // reset is what disables the confirm button.
                            cardFontUrl =
                                UploadImageResult("", "")
                            nextViewDrawLisenter()
                            getToken(IMAGE_FONT_RESULT_CODE)
                        }

                        override fun onDelete() {
                            isFont = false
                            incominCardNum.editText = ""
                            incominCardNum.setEditHint("请输入证件号码")
                            ivIDPositive.setImageDrawable(null)
                            ivIDPositive.setBackgroundResource(R.color.cf3)
                            ivCamera.visibility = View.VISIBLE
                            cardFontUrl =
                                UploadImageResult("", "")
                            nextViewDrawLisenter()
                        }

                    }
                )
            else
                applyFilePermission {
                    getToken(IMAGE_FONT_RESULT_CODE)
                }
        }
        cardIDNegative.setOnClickListener {
            if (isBack)
            //预览当前证件照
                PreViewPopuwindow.showPopu(
                    this,
                    cardBackUrl.requestUrl,
                    getView(),
                    object : PreViewPopuwindow.OnButtomClickLisenter {
                        // Unlike the front actions, resetting the back side leaves the entered
                        // number untouched, since the back image never triggers OCR.
                        override fun onAgianUpload() {
                            isBack = false
                            ivIDNegative.setImageDrawable(null)
                            ivIDNegative.setBackgroundResource(R.color.cf3)
                            ivCamera1.visibility = View.VISIBLE
                            cardBackUrl =
                                UploadImageResult("", "")
                            nextViewDrawLisenter()
                            getToken(IMAGE_BACK_RESULT_CODE)
                        }

                        override fun onDelete() {
                            isBack = false
                            ivIDNegative.setImageDrawable(null)
                            ivIDNegative.setBackgroundResource(R.color.cf3)
                            ivCamera1.visibility = View.VISIBLE
                            cardBackUrl =
                                UploadImageResult("", "")
                            nextViewDrawLisenter()
                        }

                    }
                )
            else
                applyFilePermission {
                    getToken(IMAGE_BACK_RESULT_CODE)
                }
        }

        incominCardNum.setEditTextChangeLisenter {
            // Every change, clearing included, re-checks the button state.
            nextViewDrawLisenter()
        }
    }


    /**
     * 打开Matisse图片选择器
     */
    private fun openMatisse(requestCode: Int) {
        // Allows one image, either from the gallery or taken with the camera; photos go through
        // the given FileProvider authority. With Matisse's Filter.K of 1024, the filter's third
        // argument works out to 5 * 1024 * 1024 = 5,242,880.
        Matisse.from(this)
            .choose(MimeType.ofImage())
            .countable(true)
            .capture(true)
            .captureStrategy(
                CaptureStrategy(
                    true,
                    "com.obdezo.hualianpartner.utils.MyFileProvider"
                )
            )
            .maxSelectable(1)
            .addFilter(
                GifSizeFilter(
                    320, 320,
                    5 * Filter.K * Filter.K
                )
            )
            .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.dp_120))
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            .thumbnailScale(0.85f)
            .imageEngine(GlideEngine())
            .forResult(requestCode)


    }

    // Both branches behave the same way, because upload decides the side from `code`, not from
    // requestCode. Only the first URI is used, which fits maxSelectable(1). A cancelled pick does
    // nothing and leaves the existing state as it was.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            requestCode == IMAGE_FONT_RESULT_CODE && resultCode == RESULT_OK -> {
                upload(Matisse.obtainResult(data)[0])
            }
            requestCode == IMAGE_BACK_RESULT_CODE && resultCode == RESULT_OK -> {
                upload(Matisse.obtainResult(data)[0])
            }
        }
    }

    /**
     * 上传证件照到七牛云
     */
    private fun upload(url: Uri) {
        // Decodes the full image from the content URI, and AppUtil then scales it down before it
        // is written to a file for upload.
        var bitmap = MediaStore.Images.Media.getBitmap(contentResolver, url)

        //压缩一下图片
        bitmap = AppUtil.compressScale(bitmap)

        val file = AppUtil.getFile(bitmap)

        UploadFile().uploadImageFile(
            file,
            object : UploadFile.UploadResult<BaseHttpEntity<UploadImageResult>>() {
                override fun <T> onSuccess(response: T) {
                    // The response is cast to the expected entity; if its data is null, the !!
                    // throws a NullPointerException.
                    val result = (response as? BaseHttpEntity<UploadImageResult>)?.data!!
                    // `code` holds whatever the last getToken call stored. For example, tapping
                    // the back card stores 102, so the else branch records the back image.
                    if (code == IMAGE_FONT_RESULT_CODE) {
                        isFont = true
                        cardFontUrl = result
                        Glide.with(this@SettlementPerInfoActivity)
                            .load(cardFontUrl.requestUrl)
                            .into(ivIDPositive)
                        ivCamera.visibility = View.GONE
                        //图像识别
                        val params: HashMap<String, String> = hashMapOf()
                        params["imageUrl"] = result.requestUrl
                        showDialog("")
                        if (type == "01") {
                            params["backOrFront"] = "front"
                            mPresenter.getBankCardOcr(params)
                        } else if (type == "04") {
                            mPresenter.getGanOcr(params)
                        } else if (type == "05") {
                            mPresenter.getTaiWanOcr(params)
                        }

                    } else {
                        isBack = true
                        cardBackUrl = result
                        Glide.with(this@SettlementPerInfoActivity)
                            .load(cardBackUrl.requestUrl)
                            .into(ivIDNegative)
                        ivCamera1.visibility = View.GONE
                    }
                    // Runs on both sides' success so the confirm button reflects the new URL.
                    nextViewDrawLisenter()
                    LogUtil.e("七牛云", "上传成功" + result)
                }

                // Only the flag is reset here; the stored requestUrl is left as it was, and that
                // is what the button check reads.
                override fun onFail(errText: String?) {
                    if (code == IMAGE_FONT_RESULT_CODE)
                        isFont = false
                    else
                        isBack = false

                    MaterialDialogUtils.showHint(
                        this@SettlementPerInfoActivity,
                        "图片上传失败,请稍后重试",
                        null, null, null,
                        "确定"
                    )

                    nextViewDrawLisenter()
                    LogUtil.e("七牛云", "上传失败")
                }
            })
    }


    /**
     * 获取七牛云的token失败
     */
    override fun getQiYunTokenFail(message: String) {
        // Closes the "加载中..." dialog opened by getToken.
        dismissDialog()
        MaterialDialogUtils.showHint(this, "上传失败，请稍后再试", null, null, null, "确定")
    }

    /**
     * 获取七牛云的token成功,并打开相册
     */
    override fun getQiYunTokenSuccess(entity: YunToken) {
        // Opens the picker with the request code that getToken stored, so onActivityResult and
        // upload both refer to the same side.
        dismissDialog()
        openMatisse(code)
    }

    override fun getBankCardOcrFail(message: String) {
        dismissDialog()
        MaterialDialogUtils.showHint(this, "获取信息失败，请稍后再试", null, null, null, "确定")
    }

    override fun getBankCardOcrSuccess(entity: IdCardEntity?) {
        dismissDialog()
        // A null entity or words_result throws here. If idCard is null or its words are empty, the
        // number field keeps its current text.
        val wordsResult = entity?.words_result!!
        if (wordsResult.idCard != null && wordsResult.idCard.words.isNotEmpty()) {
            incominCardNum.editText = wordsResult.idCard.words
        }
    }


    override fun getGanOcrFail(message: String) {
        dismissDialog()
        MaterialDialogUtils.showHint(this, "获取信息失败，请稍后再试", null, null, null, "确定")
    }

    // Reads CardNum instead of idCard. An empty result leaves the field unchanged, just as in the
    // bank-card handler.
    override fun getGanOcrSuccess(entity: IdCardEntity) {
        dismissDialog()
        if (entity.words_result.CardNum.words.isNotEmpty()) {
            incominCardNum.editText = entity.words_result.CardNum.words
        }
    }

    override fun getTaiWanOcrFail(message: String) {
        dismissDialog()
        MaterialDialogUtils.showHint(this, "获取信息失败，请稍后再试", null, null, null, "确定")
    }

    override fun getTaiWanOcrSuccess(entity: IdCardEntity) {
        dismissDialog()
        if (entity.words_result.CardNum.words.isNotEmpty()) {
            incominCardNum.editText = entity.words_result.CardNum.words
        }
    }


    /**
     * 校验上传信息等是否完善
     * 更改btnConfirm的状态
     */
    fun nextViewDrawLisenter() {
        // The button is enabled only when all three values are non-empty. For example, with both
        // URLs set and a blank number, it stays gray and disabled.
        val cardNumber = incominCardNum.editTextMessage
        if (cardFontUrl.requestUrl.isNotEmpty()
            && cardBackUrl.requestUrl.isNotEmpty()
            && cardNumber.isNotEmpty()
        ) {
            // Sets both isClickable and isEnabled, and switches the background between blue and
            // gray to match.
            btnConfirm.isClickable = true
            btnConfirm.isEnabled = true
            btnConfirm.setBackgroundResource(R.drawable.shape_blue_5)
        } else {
            btnConfirm.isClickable = false
            btnConfirm.isEnabled = false
            btnConfirm.setBackgroundResource(R.drawable.shape_gray_5)
        }
    }

    /**
     * 获取七牛云Token
     */

    private fun getToken(requestCode: Int) {
        // Must be stored before the asynchronous token request, because the picker and upload
        // callbacks read it later. If a second tap arrives before the token returns, the side
        // requested last takes effect.
        code = requestCode
        showDialog("加载中...")
        mPresenter.getQiYunToken()
    }

}
