/*
 * Collects a legal representative's ID card data (both card photos, name, ID number, expiry, sex,
 * occupation and address) and returns it to the caller as string extras. Adding a photo is a chain
 * of callbacks. Tapping an empty image slot sets isFront and asks the presenter for an upload
 * token. The token success launches the Matisse picker with request code FRONT or BACK.
 * onActivityResult compresses and uploads the chosen image, and a successful upload sends its URL
 * to the presenter for OCR, whose result fills the views and backing fields. Every change calls
 * setButtomView, which enables submit only when all fields are set.
 */
package com.obdezo.hualianpartner.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.NoCopySpan
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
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
import com.obdezo.hualianpartner.contract.LpcInformationContract
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.IdCardEntity
import com.obdezo.hualianpartner.entity.OccupationEntity
import com.obdezo.hualianpartner.entity.UploadImageResult
import com.obdezo.hualianpartner.entity.YunToken
import com.obdezo.hualianpartner.network.UploadFile
import com.obdezo.hualianpartner.presenter.LpcInformationPresenter
import com.obdezo.hualianpartner.utils.AppUtil
import com.obdezo.hualianpartner.utils.Final
import com.obdezo.hualianpartner.utils.GifSizeFilter
import com.obdezo.hualianpartner.utils.LogUtil
import com.obdezo.hualianpartner.utils.MaterialDialogUtils
import com.obdezo.hualianpartner.utils.PreViewPopuwindow
import com.obdezo.hualianpartner.utils.SPUtils
import com.obdezo.hualianpartner.utils.ToastUtils
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy

import kotlinx.android.synthetic.main.activity_lpc_information.*

import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Acts as the contract's view; each presenter callback first dismisses the loading dialog that was
 * shown before the request.
 */
class LpcInformationActivity : BaseMVPActivity<LpcInformationContract.mView>(), LpcInformationContract.mView {
    /**
     * Assigned only inside getPresenter, so initView calls getPresenter before its first presenter
     * request; touching it earlier throws because it is lateinit.
     */
    lateinit var mPrensenter : LpcInformationPresenter

    /**
     * Request codes passed to Matisse forResult and matched again in onActivityResult to tell
     * which card side came back.
     */
    private val FRONT = 1111
    private val BACK = 2222
    /**
     * True once a side has a usable picture; the image click handlers use it to choose between
     * previewing and picking a new photo.
     */
    var frontIsUpload: Boolean = false
    var backIsUpload: Boolean = false
    /**
     * Must be set before getQiYunToken, because getQiYunTokenSuccess reads it to choose FRONT or
     * BACK.
     */
    var isFront:Boolean = true

    var legal:String=""         //法人姓名
    var legalIdNo:String = ""   //证件号码
    var legalIdExpire: String = ""//证件有效期
    /**
     * An empty requestUrl means "not uploaded"; setButtomView tests requestUrl length rather than
     * the isUpload flags.
     */
    var legalidPicFront:UploadImageResult = UploadImageResult("","")  //证件照正面
    var legalidPicBack: UploadImageResult = UploadImageResult("","")  //证件照反面
    /**
     * Holds a 1-based code into Final.getSexList(): "1" is its first entry, "2" its second.
     */
    var legalSex: String = ""   //性别
    /**
     * Holds an occupationValue taken from occupationList, not the display name.
     */
    var legalOccupation: String = "" //职业
    private var legalPersonAddr:String=""   //证件地址
    var occupationList : ArrayList<OccupationEntity> = ArrayList()
    /**
     * On token failure the picker is never opened, so the slot keeps its empty icon.
     */
    override fun getQiYunTokenFail(message: String) {
        dismissDialog()
        MaterialDialogUtils.showHint(this@LpcInformationActivity,"获取信息失败，请稍后再试",null,null,null,"确定")
    }

    override fun getQiYunTokenSuccess(entity: YunToken) {
        dismissDialog()
        var requestCode = if(isFront)FRONT else BACK
        // Opens the picker for exactly one image with camera capture allowed, filtered by
        // GifSizeFilter(320, 320, 5 * K * K); the result arrives in onActivityResult under
        // requestCode.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .capture(true)
                .captureStrategy(CaptureStrategy(true,"com.obdezo.hualianpartner.utils.MyFileProvider"))
                .maxSelectable(1)
                .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.dp_120))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(GlideEngine())
                .forResult(requestCode)
    }

    override fun idCardOcrSuccess(entity: IdCardEntity) {
        dismissDialog()
        // Each recognized field is written only when it is present and non-empty, so an OCR result
        // for one card side does not blank fields already filled from the other side.
        if (entity.words_result.idCard != null && entity.words_result.idCard.words.length > 0)
        {
            incominCardNum.setEditText(entity.words_result.idCard.words)
            legalIdNo = entity.words_result.idCard.words
        }
        if (entity.words_result.name != null && entity.words_result.name.words.length > 0)
        {
            incominCardName.setEditText(entity.words_result.name.words)
            legal = entity.words_result.name.words
        }
        if (entity.words_result.address != null && entity.words_result.address.words.length > 0)
        {
            incominCardLegalPersonAddr.setEditText(entity.words_result.address.words)
            legalPersonAddr = entity.words_result.address.words
        }
        if (entity.words_result.sex != null && entity.words_result.sex.words.length > 0) {
            incominCardLegalSex.setTvRight(entity.words_result.sex.words)
            // Any non-empty sex text without 男 maps to "2". For example 女 gives "2" and 男 gives
            // "1".
            if (entity.words_result.sex.words.contains("男"))
            {
                legalSex = "1"
            }else
            {
                legalSex = "2"
            }
        }
        // 长期 (no expiry) is stored as 2099-12-31, the same as the date picker's upper bound; any
        // other text goes through AppUtil.changeData for both display and storage.
        if (entity.words_result.expire != null && entity.words_result.expire.words.length > 0 && entity.words_result.expire.words != "长期" ){
            incominCardTime.setTvRight(AppUtil.changeData(entity.words_result.expire.words))
            legalIdExpire = AppUtil.changeData(entity.words_result.expire.words)
        }else if (entity.words_result.expire != null && entity.words_result.expire.words.length > 0 && entity.words_result.expire.words == "长期" ){
            incominCardTime.setTvRight("2099-12-31")
            legalIdExpire = "2099-12-31"
        }

        setButtomView()
    }

    override fun idCardOcrFail(message: String) {
        dismissDialog()
        MaterialDialogUtils.showHint(this@LpcInformationActivity,"OCR识别失败，请稍后再试",null,null,null,"确定")
    }

    override fun getOccupationListSuccess(entity: List<OccupationEntity>) {
        dismissDialog()
        // Replaces the whole list; stringDataList below is built in the same order, so a picker
        // index selects the matching entry.
        occupationList = entity as ArrayList<OccupationEntity>

        //弹出控件数据
        var stringDataList = ArrayList<String>()
        for(i in 0..occupationList.size-1)
        {
            stringDataList.add(occupationList[i].occupationName)
        }

        // A restored legalOccupation is shown by treating it as a 1-based index into the names.
        // For example, "3" displays stringDataList[2].
        if (!TextUtils.isEmpty(legalOccupation))
        {
            incominCardLegalOccupation.setTvRight(stringDataList[legalOccupation.toInt()-1])
        }

        incominCardLegalOccupation.setOnClickLisenter {
            // The chosen name is mapped back to its occupationValue by a name comparison over the
            // full list; if two entries share a name, the last one wins.
            val pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
                var hisString = stringDataList[options1]
                incominCardLegalOccupation.setTvRight(hisString)
                for(j in 0..occupationList.size-1)
                {
                    if (TextUtils.equals(occupationList[j].occupationName,hisString))
                    {
                        legalOccupation = occupationList[j].occupationValue
                        setButtomView()
                    }
                }
            }).setTitleText("职业").build<String>()
            pvOptions.setPicker(stringDataList)//一级选择器
            pvOptions.show()
        }
    }

    override fun getOccupationListFail(message: String) {
        dismissDialog()
        ToastUtils.showToast(message)
    }

    /**
     * Builds a new presenter on every call and replaces mPrensenter with it.
     */
    override fun getPresenter(): BasePrensenter<LpcInformationContract.mView> {
        mPrensenter = LpcInformationPresenter(this)
        return mPrensenter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_lpc_information
    }

    override fun isShowTip(): Boolean {
        return false
    }

    override fun initView() {
        tvTitle.setText("添加法人信息")

        // Builds the prompt 请上传法人"<stored legal name>"的证件照片, with the quoted name drawn in a
        // highlight colour.
        val stringBuilder = SpannableStringBuilder()
        stringBuilder.append("请上传法人")

        //设置文字
        val string = SpannableString("\"" + SPUtils.getString("legal") + "\"")
        //设置点击事件
        val clickableSpan = object : ClickableSpan(), NoCopySpan {
            override fun onClick(widget: View) {
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = resources.getColor(R.color.home_choose_type_tips)
                ds.isUnderlineText = false
            }
        }
        string.setSpan(clickableSpan, 0, string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        stringBuilder.append(string)
        stringBuilder.append("的证件照片")
        tv_info.setMovementMethod(LinkMovementMethod.getInstance())
        tv_info.setText(stringBuilder)

        // A legalIdNo extra marks an edit of earlier data. All fields are restored from the extras
        // (the same keys the submit handler writes), and both sides count as uploaded. Without it,
        // a preparation hint is shown instead.
        if (intent.getStringExtra("legalIdNo") != null)
        {
            // The picture extras are JSON produced by Gson().toJson in the submit handler.
            legalidPicFront = Gson().fromJson(intent.getStringExtra("legalidPicFront"),UploadImageResult::class.java)
            legalidPicBack = Gson().fromJson(intent.getStringExtra("legalidPicBack"),UploadImageResult::class.java)
            legalIdNo = intent.getStringExtra("legalIdNo")
            legal = intent.getStringExtra("legal")
            legalIdExpire = intent.getStringExtra("legalIdExpire")
            legalSex = intent.getStringExtra("legalSex")
            legalOccupation = intent.getStringExtra("legalOccupation")
            legalPersonAddr = intent.getStringExtra("legalPersonAddr")

            frontIsUpload = true
            backIsUpload = true

            Glide.with(this)
                    .load(legalidPicFront.requestUrl) //加载图片
                    .into(ivPortrait)

            imgProtraitIcon.visibility = View.GONE
            imgNationalIcon.visibility = View.GONE

            Glide.with(this)
                    .load(legalidPicBack.requestUrl) //加载图片
                    .into(ivNational)



            incominCardNum.setEditText(legalIdNo)
            incominCardName.setEditText(legal)
            incominCardTime.setTvRight(legalIdExpire)
            // Converts the stored 1-based code back to a label. For example, "2" shows
            // getSexList()[1].
            incominCardLegalSex.setTvRight(Final.getSexList()[legalSex.toInt()-1])
            incominCardLegalOccupation.setTvRight(legalOccupation)
            incominCardLegalPersonAddr.setEditText(legalPersonAddr)

            setButtomView()
        }else{
            MaterialDialogUtils.showHint(this,"请准备好证件\n保证光线充足\n系统将自动识别相关文字\n请注意核对！",null,null,null,"我准备好了")
        }

        // Initialises the presenter before the occupation request. The "加载中" dialog is closed by
        // either getOccupationListSuccess or getOccupationListFail.
        getPresenter()
        showDialog("加载中")
        mPrensenter.getOccupationList()

        setlisenter()
    }

    private fun setlisenter() {
        ivBack.setOnClickListener {
            finish()
        }

        // Typed edits keep the backing fields in step with the views and re-check the submit
        // button on every change.
        incominCardNum.setEditTextChangeLisenter {
            legalIdNo = it.toString()
            setButtomView()
        }
        incominCardName.setEditTextChangeLisenter {
            legal = it.toString()
            setButtomView()
        }
        incominCardTime.setEditTextChangeLisenter {
            legalIdExpire = it.toString()
            setButtomView()
        }
        incominCardLegalPersonAddr.setEditTextChangeLisenter {
            legalPersonAddr = it.toString()
            setButtomView()
        }
        btCommitUpload.setOnClickListener {
            // Submission needs a non-empty stored legal name that equals the entered name exactly.
            // Otherwise a mismatch hint is shown and nothing is returned.
            if (SPUtils.getString("legal").length > 0 && SPUtils.getString("legal").equals(legal))
            {
                var intent = Intent()
                var bundle = Bundle()
                bundle.putString("legal",legal)
                bundle.putString("legalIdNo",legalIdNo)
                bundle.putString("legalIdExpire",legalIdExpire)
                bundle.putString("legalidPicFront",Gson().toJson(legalidPicFront))
                bundle.putString("legalidPicBack",Gson().toJson(legalidPicBack))
                bundle.putString("legalSex",legalSex)
                bundle.putString("legalOccupation",legalOccupation)
                bundle.putString("legalPersonAddr",legalPersonAddr)
                intent.putExtras(bundle)
                setResult(Activity.RESULT_OK,intent)
                finish()
            }else
            {
                MaterialDialogUtils.showHint(this,"证件持有人姓名与联系信息中法人姓名不一致，请核对后正确填写",null,null,null,"确定")
            }
        }

        // The picker range runs from today to 2099-12-31; month 11 is December because Calendar
        // months start at 0.
        incominCardTime.setOnClickLisenter {
            val selectedDate = Calendar.getInstance()
            selectedDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH))
            val endDate = Calendar.getInstance()
            endDate.set(2099, 11, 31)
            val pvTime = TimePickerBuilder(this@LpcInformationActivity, OnTimeSelectListener { date, v ->
                var time = date.time
                // Formats the date as yyyy-MM-dd, the same shape as the 2099-12-31 used for 长期.
                var formatter: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
                var dateStr: String = formatter.format(time)

                legalIdExpire = dateStr
                incominCardTime.setTvRight(legalIdExpire)
                setButtomView()
            })
                    .setRangDate(selectedDate, endDate)
                    .setDate(Calendar.getInstance())
                    .build()
            pvTime.show()
        }

        ivPortrait.setOnClickListener{
            // With a picture present, a preview popup offers re-upload or delete. With none, the
            // flow goes straight to the permission request and then the token request.
            if (frontIsUpload)
            {
                PreViewPopuwindow.showPopu(this,legalidPicFront.requestUrl,getView(),object :PreViewPopuwindow.OnButtomClickLisenter{
                    override fun onAgianUpload() {
                        // Re-uploading the front clears it, name and ID number so the submit button
                        // turns off until OCR or typing fills them again. Sex and address are
                        // kept.
                        frontIsUpload = false
                        legalidPicFront = UploadImageResult("","")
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
                        isFront = true
                        mPrensenter.getQiYunToken()
                        showDialog("正在获取信息")
                    }

                    override fun onDelete() {
                        // Resets exactly as the re-upload path does, but requests no new token, so
                        // the slot stays empty until tapped again.
                        frontIsUpload = false
                        legalidPicFront = UploadImageResult("","")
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

                })
            }else
            {
                // The picker chain starts only inside applyFilePermission's callback, and isFront
                // is set before the token request.
                applyFilePermission {
                    isFront = true
                    mPrensenter.getQiYunToken()
                    showDialog("正在获取信息")
                }

            }

        }

        ivNational.setOnClickListener {
            if (backIsUpload)
            {
                PreViewPopuwindow.showPopu(this,legalidPicBack.requestUrl,getView(),object :PreViewPopuwindow.OnButtomClickLisenter{
                    override fun onAgianUpload() {
                        // Re-uploading the back clears only it and the expiry and puts the 请选择
                        // placeholder back on screen.
                        backIsUpload = false
                        legalidPicBack = UploadImageResult("","")
                        legalIdExpire = ""
                        incominCardTime.setTvRight("请选择")
                        ivNational.setImageResource(0)
                        ivNational.setBackgroundResource(R.color.cf3)

                        setButtomView()
                        tvNationalHint.visibility = View.GONE
                        imgNationalIcon.visibility = View.VISIBLE
                        isFront = false
                        mPrensenter.getQiYunToken()
                        showDialog("正在获取信息")
                    }

                    override fun onDelete() {
                        // Same reset as the back re-upload path, without starting a new token
                        // request.
                        backIsUpload = false
                        legalidPicBack = UploadImageResult("","")
                        legalIdExpire = ""
                        incominCardTime.setTvRight("请选择")
                        ivNational.setImageResource(0)
                        ivNational.setBackgroundResource(R.color.cf3)

                        tvNationalHint.visibility = View.GONE
                        imgNationalIcon.visibility = View.VISIBLE
                        setButtomView()
                    }

                })
            }else
            {
                applyFilePermission {
                    isFront = false
                    mPrensenter.getQiYunToken()
                    showDialog("正在获取信息")
                }

            }

        }

        incominCardLegalSex.setOnClickLisenter {
            val pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
                legalSex = (options1+1).toString()
                incominCardLegalSex.setTvRight(Final.getSexList()[options1])
                setButtomView()
            }).setTitleText("性别").build<String>()
            pvOptions.setPicker(Final.getSexList())//一级选择器
            pvOptions.show()
        }

    }

    /**
     * Recomputes the submit button state from the backing fields alone. It is called after every
     * change, so there is no separate state to keep in sync.
     */
    fun setButtomView() {
        var name = legal.length > 0
        var numForCardNum = legalIdNo.length > 0
        var expireForCardNum = legalIdExpire.length > 0
        var isUploadFront = legalidPicFront.requestUrl.length > 0
        var isUploadBack = legalidPicBack.requestUrl.length > 0
        var hasChooseSex = legalSex.length > 0
        var hasChooseOccupation = legalOccupation.length > 0
        var hasAddress = legalPersonAddr.length > 0

        // The 请选择 placeholder shown for an unset expiry counts as not set, even though its length
        // is above zero.
        if (name && numForCardNum && expireForCardNum && expireForCardNum && legalIdExpire != "请选择" && isUploadFront && isUploadBack && hasChooseSex && hasChooseOccupation && hasAddress) {
            btCommitUpload.isEnabled = true
            btCommitUpload.isClickable = true
            btCommitUpload.setBackgroundResource(R.drawable.shape_blue_5)
        } else {
            btCommitUpload.isEnabled = false
            btCommitUpload.isClickable = false
            btCommitUpload.setBackgroundResource(R.drawable.shape_gray_5)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled; a cancelled picker leaves every field and view as it was.
        if (requestCode == FRONT && resultCode == Activity.RESULT_OK) {
            //获取到的图片路径
            val selectPic: Uri = Matisse.obtainResult(data)[0]
            imgProtraitIcon.visibility = View.GONE
            tvPortraitHint.visibility = View.VISIBLE
            //进行压缩和上传
            val bitmap: Bitmap = MediaStore.Images.Media.getBitmap(this.contentResolver, selectPic)

            val compressBitmap = AppUtil.compressScale(bitmap)
            var selectFile = AppUtil.getFile(compressBitmap)

            UploadFile().uploadImageFile(selectFile, object : UploadFile.UploadResult<BaseHttpEntity<UploadImageResult>>() {
                override fun <T> onSuccess(result: T) {
                    val entity = result as? BaseHttpEntity<UploadImageResult>
                    // Storing the returned entity gives legalidPicFront a requestUrl, which is
                    // what setButtomView checks.
                    frontIsUpload = true
                    legalidPicFront = entity?.data!!
                    tvPortraitHint.visibility = View.GONE

                    Glide.with(this@LpcInformationActivity)
                            .load(legalidPicFront.requestUrl) //加载图片
                            .into(ivPortrait)
                    // Asks for front-side OCR on the uploaded URL; idCardOcrSuccess then fills
                    // name, number, sex and address as they are recognized.
                    var hashMap = HashMap<String,String>()
                    hashMap.put("backOrFront","front")
                    hashMap.put("imageUrl",legalidPicFront.requestUrl)
                    mPrensenter.idCardOcr(hashMap)

                    setButtomView()

                    LogUtil.e("七牛云", "上传成功" + legalidPicFront.requestUrl)
                }
                override fun onFail(errText: String?) {
                    // A failed upload restores the empty-slot icon; legalidPicFront is not changed
                    // here.
                    frontIsUpload = false
                    tvPortraitHint.visibility = View.GONE
                    imgProtraitIcon.visibility = View.VISIBLE

                    MaterialDialogUtils.showHint(this@LpcInformationActivity,"图片上传失败,请稍后重试",null,null,null,"确定")
                    LogUtil.e("七牛云", "上传失败")
                }
            })
        }else if (requestCode == BACK && resultCode == Activity.RESULT_OK)
        {
            //获取到的图片路径
            val selectPic: Uri = Matisse.obtainResult(data)[0]
            imgNationalIcon.visibility = View.GONE
            tvNationalHint.visibility = View.VISIBLE

            //进行压缩和上传
            val bitmap: Bitmap = MediaStore.Images.Media.getBitmap(this.contentResolver, selectPic)

            val compressBitmap = AppUtil.compressScale(bitmap)
            var selectFile = AppUtil.getFile(compressBitmap)

            UploadFile().uploadImageFile(selectFile, object : UploadFile.UploadResult<BaseHttpEntity<UploadImageResult>>() {
                override fun <T> onSuccess(result: T) {
                    val entity = result as? BaseHttpEntity<UploadImageResult>
                    backIsUpload = true
                    legalidPicBack = entity?.data!!
                    tvNationalHint.visibility = View.GONE

                    Glide.with(this@LpcInformationActivity)
                            .load(legalidPicBack.requestUrl) //加载图片
                            .into(ivNational)

                    // The back side shows an "OCR识别中..." dialog, which idCardOcrSuccess or
                    // idCardOcrFail dismisses.
                    showDialog("OCR识别中...")
                    var hashMap = HashMap<String,String>()
                    // Requests back-side OCR; from this result idCardOcrSuccess uses the expiry.
                    hashMap.put("backOrFront","back")
                    hashMap.put("imageUrl",legalidPicBack.requestUrl)
                    mPrensenter.idCardOcr(hashMap)

                    setButtomView()
                    LogUtil.e("七牛云", "上传成功" + legalidPicBack.toString())
                }
                override fun onFail(errText: String?) {
                    // As with the front, the icon returns and legalidPicBack keeps whatever value
                    // it already held.
                    backIsUpload = false
                    tvNationalHint.visibility = View.GONE
                    imgNationalIcon.visibility = View.VISIBLE

                    MaterialDialogUtils.showHint(this@LpcInformationActivity,"图片上传失败,请稍后重试",null,null,null,"确定")
                    LogUtil.e("七牛云", "上传失败")
                }
            })
        }
    }
}
