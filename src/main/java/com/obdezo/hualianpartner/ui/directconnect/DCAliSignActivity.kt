/*
 * Collects the payment-account part of a merchant onboarding form and keeps the answers in
 * dcAliSignEntity, which is restored from and saved to the preference key "dc_alisign_cache" as
 * JSON. The stored merchant type decides the title, whether the business-licence section shows,
 * and which fields the next button requires. For photos, a tap asks the presenter for an upload
 * token; once it arrives the image picker opens, onActivityResult uploads the chosen picture, and
 * a licence photo then goes to OCR, whose result fills the licence number and expiry. Industry and
 * category come from a presenter call and two pickers. Every edit ends in nextViewDrawLisenter,
 * which re-evaluates the required fields and enables or disables the next button.
 */
package com.obdezo.hualianpartner.ui.directconnect

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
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
import com.obdezo.hualianpartner.contract.DcAliSignContract
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.DcAliPayList
import com.obdezo.hualianpartner.entity.DcAliPayMccInfoEntity
import com.obdezo.hualianpartner.entity.DcAliPaySubListOne
import com.obdezo.hualianpartner.entity.UploadImageResult
import com.obdezo.hualianpartner.entity.YunToken
import com.obdezo.hualianpartner.entity.cache.BusLincenseOcrEntity
import com.obdezo.hualianpartner.entity.cache.DcAliSignEntity
import com.obdezo.hualianpartner.network.UploadFile
import com.obdezo.hualianpartner.presenter.DcAliSignPresenter
import com.obdezo.hualianpartner.ui.HelpCenterActivity
import com.obdezo.hualianpartner.utils.AppUtil
import com.obdezo.hualianpartner.utils.Final
import com.obdezo.hualianpartner.utils.GifSizeFilter
import com.obdezo.hualianpartner.utils.LogUtil
import com.obdezo.hualianpartner.utils.MaterialDialogUtils
import com.obdezo.hualianpartner.utils.PreViewPopuwindow
import com.obdezo.hualianpartner.utils.SPUtils
import com.obdezo.hualianpartner.utils.ToastUtil
import com.obdezo.hualianpartner.utils.clickDelay
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy

import kotlinx.android.synthetic.main.activity_dc_ali_sign.*

import java.text.SimpleDateFormat
import java.util.Calendar

class DCAliSignActivity : BaseMVPActivity<DcAliSignContract.mView>(), DcAliSignContract.mView {
    /**
     * Assigned in getPresenter, so it must not be read before the base class has called that
     * method.
     */
    lateinit var mPresenter: DcAliSignPresenter
    /**
     * Merchant type read in initView; besides the title and sections, it picks which rule set
     * nextViewDrawLisenter applies.
     */
    private var type: Int = 0

    /**
     * Holds every answer on this screen; replaced wholesale by the cached copy when that copy has
     * a non-empty account.
     */
    var dcAliSignEntity = DcAliSignEntity()
    /**
     * Categories under the chosen industry; stays null until an industry is picked, and the
     * category picker refuses to open while it is null.
     */
    var dcAliPayList: ArrayList<DcAliPaySubListOne>? = null
    /**
     * Upload result for the business-licence photo; an object with two empty strings means no
     * photo.
     */
    var storePic: UploadImageResult = UploadImageResult("", "")
    /**
     * Upload result for the extra photo stored as the entity's special field, needed only when the
     * chosen category has a needFile text.
     */
    var storeInPic: UploadImageResult = UploadImageResult("", "")
    /**
     * True for the licence photo, false for the extra photo; set before the token request and read
     * in getQiYunTokenSuccess to pick the request code.
     */
    var isFront: Boolean = true
    /**
     * These two flags decide whether tapping a photo opens the preview with delete and re-upload
     * or starts a new pick.
     */
    var storeIsUpload: Boolean = false
    var storeInIsUpload: Boolean = false
    private var dcAliSignCacheEntity: DcAliSignEntity? = null
    /**
     * Request codes that let onActivityResult tell the licence photo (1) from the extra photo (2).
     */
    private var storePicCode = 1
    private var storeInPicCode = 2
    /**
     * Requirement text of the selected category; when non-empty the extra-photo card shows, that
     * photo becomes required, and the explain link displays this text.
     */
    var needFile: String? = ""
    override fun getPresenter(): BasePrensenter<DcAliSignContract.mView> {
        mPresenter = DcAliSignPresenter(this)
        return mPresenter
    }

    override fun initView() {
        ivTitleRight.visibility = View.VISIBLE
        ivTitleRight.setImageResource(R.mipmap.app_title_help)
        // Only types 1, 2 and 3 set a title. Any other value, including the default 4, leaves the
        // title as the layout has it. Types 2 and 3 show the business-licence section.
        type = SPUtils.getInt("dc_incomeing_type", 4)
        when (type) {
            Final.DC_INCOMING_TYPE_COMPANY -> {
                tvTitle.text = "企业进件"

            }
            Final.DC_INCOMING_TYPE_INDIVIDUAL -> {
                tvTitle.text = "个体工商户进件"
                consBusiness.visibility = View.VISIBLE

            }
            Final.DC_INCOMING_TYPE_SMALL -> {
                tvTitle.text = "个人进件"
                consBusiness.visibility = View.VISIBLE
            }
        }
        // Restores a draft saved by an earlier tap on next.
        var dcAliSignCache = SPUtils.getString("dc_alisign_cache")
        if (dcAliSignCache.isNotEmpty()) {
            dcAliSignCacheEntity = Gson().fromJson<DcAliSignEntity>(
                dcAliSignCache,
                DcAliSignEntity::class.java
            )
        }
        dcAliSignCacheEntity?.let {
            // A cached draft without an account is ignored, leaving the fresh entity and empty
            // views.
            if (it.alipayAccount.isNotEmpty()) {
                dcAliSignEntity = it
                viewAliAccount.setEditText(it.alipayAccount)
                viewMerchantAddress.setTvRight(it.trade)
                viewAscription.setTvRight(it.mccTypNm + "-" + it.mccNumStr)
                viewSetting.setEditText(it.rate)
                if (dcAliSignEntity.special.requestUrl.isNotEmpty()) {
                    Glide.with(this).load(it.special.requestUrl).into(ivPhoto)
                }
                if (type == Final.DC_INCOMING_TYPE_INDIVIDUAL || type == Final.DC_INCOMING_TYPE_SMALL) {
                    Glide.with(this).load(it.businesspictureurl.requestUrl).into(ivStore)

                    viewBussinessNum.setEditText(it.busLicNo)
                    if (it.busExpType == "长期有效") {
                        viewBussInessDate.visibility = View.GONE


                    } else {
                        viewBussInessDate.visibility = View.VISIBLE
                    }
                    viewDateType.setTvRight(it.busExpType)
                    viewBussInessDate.setTvRight(it.busExpDt)


                }

                // Restored values may already satisfy the required fields, so the button state is
                // computed once here.
                nextViewDrawLisenter()

            }
        }
        setLisenter()
    }

    fun setLisenter() {
        // Giving up clears both this screen's cache and "dc_basicinfo_cache", so neither draft is
        // restored the next time.
        ivBack.setOnClickListener {
            MaterialDialogUtils.showHint(
                this, "确定要放弃进件吗？", null, "放弃", null, "继续进件",
                object : MaterialDialogUtils.onLeftClickLisenter {
                    override fun onLeftClick() {
                        SPUtils.saveString("dc_basicinfo_cache", "")
                        SPUtils.saveString("dc_alisign_cache", "")
                        finish()
                    }

                }
            )
        }
        ivTitleRight.setOnClickListener {
            startActivity(Intent(this, HelpCenterActivity::class.java))
        }
        // Only the account, rate and licence number are copied from their views at this point; the
        // other fields were set directly on the entity by pickers and upload callbacks.
        btMInformationNext.clickDelay {
            var aliAccount = viewAliAccount.getEditTextMessage()
            var rate = viewSetting.getEditTextMessage()
            var busLicNo = viewBussinessNum.getEditTextMessage()
            // The rate must lie in 0.38..3 inclusive. For example, 0.38 and 3 pass, while 0.37,
            // 3.01 or text that is no number, such as a lone ".", show the hint and keep the user here.
            var rateValue = rate.toDoubleOrNull()
            if (rateValue == null || rateValue > 3 || rateValue < 0.38) {
                MaterialDialogUtils.showHint(
                    this, "服务费率在0.38~3之间", null, null, null, "确定"
                )
                return@clickDelay
            }
            dcAliSignEntity.alipayAccount = aliAccount
            dcAliSignEntity.rate = rate
            dcAliSignEntity.busLicNo = busLicNo
            var toJson = Gson().toJson(dcAliSignEntity)
            // Saving before opening the next screen lets initView restore these answers when the
            // user returns here.
            SPUtils.saveString("dc_alisign_cache", toJson)
            startActivity(Intent(this, DCWxSigningActivity::class.java))
        }
        // Typing in any of the three text fields re-evaluates the next button.
        viewAliAccount.setEditTextChangeLisenter { nextViewDrawLisenter() }
        viewSetting.setEditTextChangeLisenter { nextViewDrawLisenter() }
        viewBussinessNum.setEditTextChangeLisenter { nextViewDrawLisenter() }
        // The industry list is fetched on each tap; the loading dialog is closed in
        // getAliPayMccInfoSuccess or getAliPayMccInfoFail.
        viewMerchantAddress.setOnClickLisenter {
            showDialog("加载中...")
            mPresenter.getAliPayMccInfo()
        }
        viewAscription.setOnClickLisenter {
            if (dcAliSignEntity.trade.isNotEmpty() && dcAliPayList != null) {
                // The two lists share indices with dcAliPayList: with two categories holding three
                // and one kinds, options1Items has two names and options2Items is [[three names],
                // [one name]], so picking (0, 2) stores the name and code of subList[2] of
                // category 0.
                var options1Items = getCategoryList(dcAliPayList!!)
                var options2Items = getCategoryChildList(dcAliPayList!!)
                var optionsPickerView = OptionsPickerBuilder(
                    this, OnOptionsSelectListener { options1, options2, options3, v ->
                        var category = options1Items[options1]
                        var kind = options2Items[options1][options2]
                        dcAliSignEntity.mccTypNm = category
                        dcAliSignEntity.mccNumStr = kind
                        // The code goes to mccNm, while the two visible names go to mccTypNm and
                        // mccNumStr; nextViewDrawLisenter needs all three.
                        dcAliSignEntity.mccNm = dcAliPayList!![options1].subList[options2].code
                        needFile = dcAliPayList!![options1].subList[options2].needFile
                        // A category with no requirement text hides the extra-photo card; one with
                        // text shows it.
                        if (needFile.isNullOrEmpty()) {
                            cardPhoto.visibility = View.GONE
                        } else {
                            cardPhoto.visibility = View.VISIBLE

                        }
                        viewAscription.setTvRight("$category-$kind")
                        nextViewDrawLisenter()


                        //返回的分别是三个级别的选中位置
                    }).setTitleText("经营类目").build<String>()
                optionsPickerView.setPicker(options1Items, options2Items)
                optionsPickerView.show()
            } else {
                ToastUtil.show("请先选择所属行业")
            }
        }
        ivStore.setOnClickListener {
            // An uploaded photo opens the preview instead of the picker.
            if (storeIsUpload) {
                PreViewPopuwindow.showPopu(
                    this,
                    storePic.requestUrl,
                    getView(),
                    object : PreViewPopuwindow.OnButtomClickLisenter {
                        override fun onDelete() {
                            // Deleting clears the flag, the stored result and the entity field,
                            // then shows the placeholder image so the button state drops back.
                            storeIsUpload = false
                            storePic = UploadImageResult("", "")
                            dcAliSignEntity.businesspictureurl = storePic
                            ivStore.setImageResource(R.mipmap.app_incoming_business_choose_bg)
                            nextViewDrawLisenter()
                        }

                        override fun onAgianUpload() {
                            storeIsUpload = false
                            storePic = UploadImageResult("", "")
                            dcAliSignEntity.businesspictureurl = storePic
                            ivStore.setImageResource(R.mipmap.app_incoming_business_choose_bg)
                            nextViewDrawLisenter()
                            // isFront must be set before the token request, because
                            // getQiYunTokenSuccess reads it to choose the request code.
                            isFront = true
                            mPresenter.getQiYunToken()
                            showDialog("正在获取信息")
                        }

                    })
            } else {
                // A token is requested only after file permission is granted; the picker opens
                // when the token arrives.
                applyFilePermission {
                    isFront = true
                    mPresenter.getQiYunToken()
                    showDialog("正在获取信息")
                }
            }


        }
        ivPhoto.setOnClickListener {
            // Same preview, delete and re-upload flow as the licence photo, but for the extra
            // photo, with isFront set to false.
            if (storeInIsUpload) {
                PreViewPopuwindow.showPopu(
                    this,
                    storeInPic.requestUrl,
                    getView(),
                    object : PreViewPopuwindow.OnButtomClickLisenter {
                        override fun onDelete() {
                            storeInIsUpload = false
                            storeInPic = UploadImageResult("", "")
                            dcAliSignEntity.special = storeInPic
                            ivPhoto.setImageResource(R.mipmap.app_incoming_business_choose_bg)
                            nextViewDrawLisenter()
                        }

                        override fun onAgianUpload() {
                            storeInIsUpload = false
                            storeInPic = UploadImageResult("", "")
                            dcAliSignEntity.special = storeInPic
                            ivPhoto.setImageResource(R.mipmap.app_incoming_business_choose_bg)
                            nextViewDrawLisenter()
                            isFront = false
                            mPresenter.getQiYunToken()
                            showDialog("正在获取信息")
                        }

                    })
            } else {
                applyFilePermission {
                    isFront = false
                    mPresenter.getQiYunToken()
                    showDialog("正在获取信息")
                }
            }


        }
        // Expiry date picker limited to today through the last day of 2099, stored as yyyy-MM-dd,
        // so choosing 20 May 2030 stores "2030-05-20".
        viewBussInessDate.setOnClickLisenter {
            var starCalendar = Calendar.getInstance()
            starCalendar.set(
                starCalendar.get(Calendar.YEAR), starCalendar.get(Calendar.MONTH),
                starCalendar.get(Calendar.DAY_OF_MONTH)
            )
            var endCalendar = Calendar.getInstance()
            // Calendar months start at 0, so 11 is December.
            endCalendar.set(2099, 11, 31)
            TimePickerBuilder(this, OnTimeSelectListener { date, v ->
                var time = date!!.getTime()
                var sdf = SimpleDateFormat("yyyy-MM-dd")
                var str = sdf.format(time)
                dcAliSignEntity.busExpDt = str
                viewBussInessDate.setTvRight(str)
                nextViewDrawLisenter()
            }).setRangDate(starCalendar, endCalendar).setDate(Calendar.getInstance()).build()
                .show()
        }
        // Index 0 of the term types means long-term: the date row hides and a fixed far-future
        // date is stored. Any other index shows the row with its placeholder and clears the date,
        // so the button stays disabled until a date is picked.
        viewDateType.setOnClickLisenter {

            var optionsPickerView = OptionsPickerBuilder(
                this, OnOptionsSelectListener { options1, options2, options3, v ->
                    if (options1 == 0) {
                        viewBussInessDate.visibility = View.GONE
                        dcAliSignEntity.busExpDt = "9999-12-31"
                    } else {
                        viewBussInessDate.visibility = View.VISIBLE
                        viewBussInessDate.setTvRight("请选择")
                        dcAliSignEntity.busExpDt = ""
                    }
                    viewDateType.setTvRight(Final.getTimeType()[options1])
                    // The stored type is read back from the view, so it is the label text at that
                    // index, the same text initView compares against on restore.
                    dcAliSignEntity.busExpType = viewDateType.getTvRight()
                    nextViewDrawLisenter()

                    //返回的分别是三个级别的选中位置
                }).setTitleText("期限类型").build<String>()
            optionsPickerView.setPicker(Final.getTimeType())
            optionsPickerView.show()
        }
        // Shows the current category's requirement text, or an empty message when needFile is
        // null.
        tv_explain.setOnClickListener {
            MaterialDialogUtils.showHint(
                this,
                needFile ?: "", null, null, null, "确定"
            )
        }
    }

    /**
     * Builds, for each category, the list of its kind names in the same order; an empty input
     * gives an empty outer list.
     */
    fun getCategoryChildList(dcAliPayList: ArrayList<DcAliPaySubListOne>): ArrayList<List<String>> {
        var list = ArrayList<List<String>>()
        for (i in dcAliPayList.indices) {
            var listson = ArrayList<String>()
            for (j in dcAliPayList[i].subList.indices) {
                listson.add(dcAliPayList[i].subList[j].kind)
            }
            list.add(listson)
        }
        return list
    }

    /**
     * Collects each category's kind name, keeping the list order so picker index options1 maps
     * back to dcAliPayList.
     */
    fun getCategoryList(dcAliPayList: ArrayList<DcAliPaySubListOne>): ArrayList<String> {
        var list = ArrayList<String>()
        for (category in dcAliPayList) {
            list.add(category.kind)
        }
        return list
    }

    /**
     * Account and rate are checked as text in their views, everything else on the entity. The rate
     * is only checked for being present here; its range is checked when next is tapped.
     */
    fun nextViewDrawLisenter() {
        var accountOK = viewAliAccount.getEditTextMessage().isNotEmpty()
        var tradeOK = dcAliSignEntity.trade.isNotEmpty()
        var mccOK =
            dcAliSignEntity.mccTypNm.isNotEmpty() && dcAliSignEntity.mccNm.isNotEmpty() && dcAliSignEntity.mccNumStr.isNotEmpty()
        var rateOK = viewSetting.getEditTextMessage().isNotEmpty()
        // Company type needs account, industry, all three category fields and rate, plus the extra
        // photo's URL when the category has a requirement text.
        if (type == Final.DC_INCOMING_TYPE_COMPANY) {
            if (needFile.isNullOrEmpty()) {
                nextButtonIsClick(accountOK && tradeOK && mccOK && rateOK)
            } else {
                nextButtonIsClick(accountOK && tradeOK && mccOK && rateOK && dcAliSignEntity.special.requestUrl.isNotEmpty())
            }

        } else {
            var busLicNOOK = viewBussinessNum.getEditTextMessage().isNotEmpty()
            var busExpDtOK =
                dcAliSignEntity.busExpType.isNotEmpty() && dcAliSignEntity.busExpDt.isNotEmpty()
            if (needFile.isNullOrEmpty()) {
                nextButtonIsClick(
                    accountOK && tradeOK && mccOK && rateOK && busLicNOOK && busExpDtOK && dcAliSignEntity.businesspictureurl.requestUrl.isNotEmpty()
                )
            } else {
                nextButtonIsClick(
                    accountOK && tradeOK && mccOK && rateOK && busLicNOOK && busExpDtOK && dcAliSignEntity.special.requestUrl.isNotEmpty()
                )
            }

        }
    }

    override fun isShowTip(): Boolean {
        return false

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_dc_ali_sign

    }

    /**
     * Disabling sets clickable, enabled and the gray background together, so the button looks and
     * acts inactive at once.
     */
    private fun nextButtonIsClick(isClick: Boolean) {
        if (isClick) {
            btMInformationNext.isClickable = true
            btMInformationNext.isEnabled = true
            btMInformationNext.setBackgroundResource(R.drawable.shape_blue_5)
        } else {
            btMInformationNext.isClickable = false
            btMInformationNext.isEnabled = false
            btMInformationNext.setBackgroundResource(R.drawable.shape_gray_5)
        }
    }

    /**
     * Left empty so the system back key does nothing; the title back button with its confirmation
     * is the way to leave.
     */
    override fun onBackPressed() {

    }

    /**
     * Only a successful pick with one of the two request codes is handled. The first returned URI
     * is used, since the picker allows one image, and it is turned into a bitmap and then a file
     * before uploading.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == storePicCode && resultCode == RESULT_OK) {
            var result = Matisse.obtainResult(data)
            var uri: Uri = result[0]
            //将获取的图片资源uri，转换为bitmap
            var bitmap: Bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)
            var file = AppUtil.getFile(bitmap)

            UploadFile().uploadImageFile(
                file,
                object : UploadFile.UploadResult<BaseHttpEntity<UploadImageResult>>() {
                    override fun <T : Any?> onSuccess(t: T) {
                        // The uploaded result becomes the licence photo and is stored on the
                        // entity before OCR starts, so the photo stays even if OCR fails.
                        var baseHttpEntity = t as? BaseHttpEntity<UploadImageResult>
                        storeIsUpload = true
                        storePic = baseHttpEntity?.data!!
                        Glide.with(this@DCAliSignActivity).load(storePic.requestUrl)
                            .into(ivStore)
                        dcAliSignEntity.businesspictureurl = storePic
                        showDialog("OCR识别中...")
                        // OCR receives the uploaded image's URL under the key "imageUrl"; its
                        // dialog is closed by busLicenseOcrSuccess or busLicenseOcrFail.
                        var map = HashMap<String, String>()
                        map.put("imageUrl", storePic.requestUrl)
                        mPresenter.businessLicenseOcr(map)
                        nextViewDrawLisenter()
                    }

                    override fun onFail(errText: String?) {
                        // A failed upload leaves the old stored result in place and only clears
                        // the flag and reports the error.
                        storeIsUpload = false
                        MaterialDialogUtils.showHint(
                            this@DCAliSignActivity, "图片上传失败,请稍后重试",
                            null, null, null, "确定"
                        )
                        LogUtil.e("七牛云", "上传失败")
                    }
                }
            )
        } else if (requestCode == storeInPicCode && resultCode == RESULT_OK) {
            var result = Matisse.obtainResult(data)
            var uri: Uri = result[0]
            //将获取的图片资源uri，转换为bitmap
            var bitmap: Bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)
            var file = AppUtil.getFile(bitmap)
            UploadFile().uploadImageFile(
                file,
                object : UploadFile.UploadResult<BaseHttpEntity<UploadImageResult>>() {
                    override fun <T : Any?> onSuccess(t: T) {
                        // The extra photo is stored on the entity's special field, with no OCR
                        // step.
                        var baseHttpEntity = t as? BaseHttpEntity<UploadImageResult>
                        storeInIsUpload = true
                        storeInPic = baseHttpEntity?.data!!
                        dcAliSignEntity.special = storeInPic
                        Glide.with(this@DCAliSignActivity).load(storeInPic.requestUrl)
                            .into(ivPhoto)
                        nextViewDrawLisenter()
                    }

                    override fun onFail(errText: String?) {
                        storeInIsUpload = false
                        MaterialDialogUtils.showHint(
                            this@DCAliSignActivity, "图片上传失败,请稍后重试",
                            null, null, null, "确定"
                        )
                        LogUtil.e("七牛云", "上传失败")
                        nextViewDrawLisenter()
                    }
                }
            )
        }
    }

    override fun getQiYunTokenFail(message: String) {
        dismissDialog()
        MaterialDialogUtils.showHint(
            this, "获取信息失败，请稍后再试",
            null, null, null, "确定"
        )
    }

    /**
     * Opens the picker for one image with camera capture through the app's file provider. The
     * filter is built with 320, 320 and 5 × K × K, and the request code tells onActivityResult
     * which photo it is.
     */
    override fun getQiYunTokenSuccess(entity: YunToken) {
        dismissDialog()
        var requestCode = if (isFront) storePicCode else storeInPicCode
        Matisse.from(this) //选择
            .choose(MimeType.ofImage()) //图片类型
            .countable(true) //true:选中后显示数字;false:选中后显示对号
            .capture(true) //开启相机
            .captureStrategy(
                CaptureStrategy(
                    true,
                    "com.obdezo.hualianpartner.utils.MyFileProvider"
                )
            ) //保存路径
            .maxSelectable(1) //最大选择数量
            .addFilter(
                GifSizeFilter(
                    320,
                    320,
                    5 * Filter.K * Filter.K
                )
            )
            .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.dp_120)) //列表中显示格式
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            .thumbnailScale(0.85f)
            .imageEngine(GlideEngine()) //加载方式
            .forResult(requestCode) //请求码
    }

    /**
     * The credit code replaces the licence number unless it is empty or the literal "无".
     */
    override fun busLicenseOcrSuccess(message: BusLincenseOcrEntity) {
        dismissDialog()
        if (message.words_result.social_credit_code.words.isNotEmpty() && message.words_result.social_credit_code.words != "无") {
            dcAliSignEntity.busLicNo = message.words_result.social_credit_code.words
            viewBussinessNum.setEditText(dcAliSignEntity.busLicNo)
        }
        // "长期" maps to the long-term label. Otherwise, a date containing 年 and 月 is converted;
        // for example, "2030年05月20日" becomes "2030-05-20". Both are stored as the picker stores them.
        if (message.words_result.validtime.words.isNotEmpty() && message.words_result.validtime.words == "长期") {
            viewDateType.setTvRight("长期有效")
            viewBussInessDate.visibility=View.GONE
            dcAliSignEntity.busExpType = viewDateType.getTvRight()
            dcAliSignEntity.busExpDt = "9999-12-31"
        } else if (message.words_result.validtime.words.isNotEmpty() && message.words_result.validtime.words.contains(
                "年"
            ) && message.words_result.validtime.words.contains(
                "月"
            )
        ) {
            viewDateType.setTvRight("非长期有效")
            viewBussInessDate.visibility=View.VISIBLE
            var replace = message.words_result.validtime.words.replace("年", "-")
                .replace("月", "-")
            if (replace.contains("日")) {
                replace = replace.replace("日", "")
            }
            viewBussInessDate.setTvRight(replace)
            dcAliSignEntity.busExpType = viewDateType.getTvRight()
            dcAliSignEntity.busExpDt = replace
        }
        // The button is re-evaluated because OCR may have filled the licence number and expiry.
        nextViewDrawLisenter()
    }

    /**
     * On OCR failure the uploaded photo stays; the user can enter the number and expiry by hand.
     */
    override fun busLicenseOcrFail(str: String) {
        dismissDialog()
        MaterialDialogUtils.showHint(
            this, "OCR识别失败，请稍后再试",
            null, null, null, "确定"
        )
    }

    /**
     * Selecting an industry stores its category list for the category picker and clears all three
     * category fields, so a category from an earlier industry cannot stay paired with the new one;
     * the button is then re-evaluated and disabled until a category is picked.
     */
    override fun getAliPayMccInfoSuccess(entity: DcAliPayMccInfoEntity) {
        dismissDialog()
        var options1Items = getTradeList(entity.list)
        var optionsPickerView = OptionsPickerBuilder(
            this, OnOptionsSelectListener { options1, options2, options3, v ->
                //返回的分别是三个级别的选中位置
                var trade = options1Items[options1]
                dcAliPayList = entity.list[options1].subList
                dcAliSignEntity.trade = trade
                viewMerchantAddress.setTvRight(trade)
                dcAliSignEntity.mccTypNm = ""
                dcAliSignEntity.mccNumStr = ""
                dcAliSignEntity.mccNm = ""
                viewAscription.setTvRight("请选择")
                nextViewDrawLisenter()
            }).setTitleText("所属行业").build<String>()
        optionsPickerView.setPicker(options1Items)
        optionsPickerView.show()

    }

    /**
     * Failure only closes the loading dialog, so the industry field keeps its previous value and
     * no message shows.
     */
    override fun getAliPayMccInfoFail(message: String) {
        dismissDialog()
    }


    /**
     * Turns each top-level entry into its kind name, keeping the order so options1 indexes
     * entity.list directly.
     */
    private fun getTradeList(list: ArrayList<DcAliPayList>): ArrayList<String> {
        var array = arrayListOf<String>()
        for (dcAliPayList in list) {
            array.add(dcAliPayList.kind)
        }
        return array
    }

}
