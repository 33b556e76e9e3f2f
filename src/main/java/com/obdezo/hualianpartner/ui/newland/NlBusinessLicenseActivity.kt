/*
 * Collects a merchant's business licence for onboarding. The user picks or photographs the
 * licence, the image is compressed and uploaded, and its URL is sent for OCR, whose fields prefill
 * the form. The licence values live in this activity's own properties. Text listeners, pickers,
 * OCR results and the delete and re-upload actions all write them, then call setNextViewChange to
 * re-check the commit button. Choosing an image needs a fixed order: the presenter fetches a
 * token, getQiYunTokenSuccess opens Matisse, and onActivityResult uploads the file and starts OCR.
 * Commit validates the values and returns them to the caller as string extras, with the image
 * result as JSON.
 */
package com.obdezo.hualianpartner.ui.newland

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
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianpartner.BaseMVPActivity
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.contract.NlBusinessLicenseContract
import com.obdezo.hualianpartner.custom.IncomingView
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.UploadImageResult
import com.obdezo.hualianpartner.entity.YunToken
import com.obdezo.hualianpartner.entity.cache.BusLincenseOcrEntity
import com.obdezo.hualianpartner.network.UploadFile
import com.obdezo.hualianpartner.presenter.NlBusinessLicensePresenter
import com.obdezo.hualianpartner.utils.AppUtil
import com.obdezo.hualianpartner.utils.DateUtils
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
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import kotlin.concurrent.thread

/**
 * Acts as its own contract view, so the presenter reports token and OCR outcomes back through the
 * override methods below.
 */
class NlBusinessLicenseActivity:BaseMVPActivity<NlBusinessLicenseContract.mView>(),NlBusinessLicenseContract.mView {
    /**
     * 判断图片是否已经上传
     */
    var isUploadImage = false
    /**
     * Assigned only inside getPresenter; reading it before that call throws because it is
     * lateinit.
     */
    private lateinit var mPresenter: NlBusinessLicensePresenter
    /**
     * Passed to Matisse.forResult and matched in onActivityResult, so the returned image goes to
     * the licence upload.
     */
    private val busPicRequestCode = 777



    //营业执照图片
    var nlCorpbusPicUrl= UploadImageResult("","")

    /**
     * These mirror the form fields and are the values put into the result bundle on commit.
     */
    var creditCode=""
    var merchantName=""
    var address=""
    var legal=""
    /**
     * Holds a yyyy-MM-dd date, "9999-12-31" when the long-term type is chosen, or empty when
     * nothing is chosen.
     */
    var creditCodeExpire=""
    /**
     * 正则表达式     全为数字（可带正负号）
     */
    private val numReg="^[-\\+]?[\\d]*$"




    /**
     * Keeps the created presenter in mPresenter, so click handlers and upload callbacks can call
     * it directly.
     */
    override fun getPresenter(): BasePrensenter<NlBusinessLicenseContract.mView> {
        mPresenter= NlBusinessLicensePresenter(this)
        return mPresenter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_nl_business_license
    }

    /**
     * Restores a previously returned licence when the caller passes a non-empty creditCode extra;
     * otherwise it shows the preparation hint.
     */
    override fun initView() {
        findViewById<TextView>(R.id.tvTitle).text="添加营业执照"
        thread(true) {
        }

        //如果已经获取过到营业执照信息
        if(intent.getStringExtra("creditCode").length>0){
            // The image result comes back as the JSON string that the commit handler wrote with
            // Gson.
            nlCorpbusPicUrl=Gson().fromJson(intent.getStringExtra("nlCorpbusPicUrl"),UploadImageResult::class.java)
            creditCode=intent.getStringExtra("creditCode")
            merchantName=intent.getStringExtra("merchantName")
            address=intent.getStringExtra("address")
            legal=intent.getStringExtra("legal")
            creditCodeExpire=intent.getStringExtra("creditCodeExpire")
            // Marks the image as present, so tapping the photo opens the preview instead of a new
            // pick.
            isUploadImage=true
            Glide.with(this).load(nlCorpbusPicUrl.requestUrl).into(findViewById<ImageView>(R.id.ivPhoto))
            findViewById<IncomingView>(R.id.inNumber).setEditText(creditCode)
            findViewById<IncomingView>(R.id.inName).setEditText(merchantName)
            findViewById<IncomingView>(R.id.inAddress).setEditText(address)
            findViewById<IncomingView>(R.id.inPersonName).setEditText(legal)
            // The type label is inferred from the sentinel date: "9999-12-31" shows long-term, and
            // any other value shows fixed-term.
            if(creditCodeExpire=="9999-12-31"){
                findViewById<IncomingView>(R.id.inTimeType).setTvRight("长期有效")
            }else{
                findViewById<IncomingView>(R.id.inTimeType).setTvRight("非长期有效")
            }
            findViewById<IncomingView>(R.id.inDate).setTvRight(creditCodeExpire)
            // Restored values already fill every field, so the button state is re-evaluated here
            // and not only on the next edit.
            setNextViewChange()
        }else{
            MaterialDialogUtils.showHint(this@NlBusinessLicenseActivity, "请准备好证件\n保证光线充足\n系统将自动识别相关文字\n请注意核对！",null,null,null,"我准备好了")
        }


        // Listeners are attached after restoring, so the setEditText calls above run before any
        // text listener is registered.
        setLisenter()
    }

    /**
     * Wires each field so that every user change updates the matching property and re-runs
     * setNextViewChange.
     */
    fun setLisenter(){
        findViewById<RelativeLayout>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<IncomingView>(R.id.inNumber).setEditTextChangeLisenter {
            creditCode=it.toString()
            setNextViewChange()
        }
        findViewById<IncomingView>(R.id.inName).setEditTextChangeLisenter {
            merchantName=it.toString()
            setNextViewChange()
        }
        findViewById<IncomingView>(R.id.inAddress).setEditTextChangeLisenter {
            address=it.toString()
            setNextViewChange()
        }
        findViewById<IncomingView>(R.id.inPersonName).setEditTextChangeLisenter {
            legal=it.toString()
            setNextViewChange()
        }
        findViewById<ImageView>(R.id.ivPhoto).setOnClickListener {
            // With an image present, tapping opens a preview offering delete or re-upload. Without
            // one, it asks for file permission and then starts the token request.
            if(isUploadImage){
                PreViewPopuwindow.showPopu(this,nlCorpbusPicUrl.requestUrl,getView(),object :
                    PreViewPopuwindow.OnButtomClickLisenter {
                    // Clears the image and all text fields, restores their hints, and resets both
                    // pickers to the "请选择" placeholder. That placeholder makes setNextViewChange
                    // disable commit.
                    override fun onDelete() {
                        isUploadImage=false
                        nlCorpbusPicUrl= UploadImageResult("","")
                        creditCode=""
                        findViewById<IncomingView>(R.id.inNumber).setEditText(creditCode)
                        findViewById<IncomingView>(R.id.inNumber).setEditHint("与营业执照中的营业执照号一样")
                        merchantName=""
                        findViewById<IncomingView>(R.id.inName).setEditText(merchantName)
                        findViewById<IncomingView>(R.id.inName).setEditHint("与营业执照中的名称一样")
                        address=""
                        findViewById<IncomingView>(R.id.inAddress).setEditText(address)
                        findViewById<IncomingView>(R.id.inAddress).setEditHint("与营业执照中的地址一样")
                        legal=""
                        findViewById<IncomingView>(R.id.inPersonName).setEditText(legal)
                        findViewById<IncomingView>(R.id.inPersonName).setEditHint("与营业执照中的经营者姓名一样")
                        creditCodeExpire=""
                        findViewById<IncomingView>(R.id.inTimeType).setTvRight("请选择")
                        findViewById<IncomingView>(R.id.inDate).setTvRight("请选择")
                        findViewById<ImageView>(R.id.ivPhoto).setImageResource(0)
                        findViewById<ImageView>(R.id.ivPhoto).setBackgroundResource(R.mipmap.app_incoming_business_choose_bg)
                        setNextViewChange()
                    }

                    // Does the same reset as onDelete, then immediately requests a new token,
                    // which leads into the Matisse picker.
                    override fun onAgianUpload() {
                        isUploadImage=false
                        nlCorpbusPicUrl=UploadImageResult("","")
                        creditCode=""
                        findViewById<IncomingView>(R.id.inNumber).setEditText(creditCode)
                        findViewById<IncomingView>(R.id.inNumber).setEditHint("与营业执照中的营业执照号一样")
                        merchantName=""
                        findViewById<IncomingView>(R.id.inName).setEditText(merchantName)
                        findViewById<IncomingView>(R.id.inName).setEditHint("与营业执照中的名称一样")
                        address=""
                        findViewById<IncomingView>(R.id.inAddress).setEditText(address)
                        findViewById<IncomingView>(R.id.inAddress).setEditHint("与营业执照中的地址一样")
                        legal=""
                        findViewById<IncomingView>(R.id.inPersonName).setEditText(legal)
                        findViewById<IncomingView>(R.id.inPersonName).setEditHint("与营业执照中的经营者姓名一样")
                        creditCodeExpire=""
                        findViewById<IncomingView>(R.id.inTimeType).setTvRight("请选择")
                        findViewById<IncomingView>(R.id.inDate).setTvRight("请选择")
                        findViewById<ImageView>(R.id.ivPhoto).setImageResource(0)
                        findViewById<ImageView>(R.id.ivPhoto).setBackgroundResource(R.mipmap.app_incoming_business_choose_bg)
                        setNextViewChange()
                        //打开相册
                        showDialog("加载中")
                        // The loading dialog shown above is dismissed by getQiYunTokenSuccess or
                        // getQiYunTokenFail.
                        mPresenter.getQiYunToken()
                    }
                })
            }else{
                applyFilePermission { showDialog("加载中")
                    mPresenter.getQiYunToken()
                }
            }
        }
        //经营期限
        findViewById<IncomingView>(R.id.inTimeType).setOnClickLisenter {
            //条件选择器初始化
            val pvOptions = OptionsPickerBuilder(this,
                OnOptionsSelectListener { options1, option2, options3, v: View? ->
                    if(options1==0){
                        creditCodeExpire="9999-12-31"
                        findViewById<IncomingView>(R.id.inDate).setTvRight(creditCodeExpire)
                    }else{
                        creditCodeExpire=""
                        findViewById<IncomingView>(R.id.inDate).setTvRight("请选择")
                    }
                    // The label shown is the chosen entry of the same list that fills the picker,
                    // so index and text stay in step.
                    findViewById<IncomingView>(R.id.inTimeType).setTvRight(Final.getTimeType()[options1])

                    setNextViewChange()
                })
                .setTitleText("期限类型")
                .build<String>()
            pvOptions.setPicker(Final.getTimeType())
            pvOptions.show()
        }


        findViewById<IncomingView>(R.id.inDate).setOnClickLisenter {
            //判断期限类型
            if(findViewById<IncomingView>(R.id.inTimeType).getTvRight() =="长期有效"){
                MaterialDialogUtils.showHint(this,"长期有效下无法更改营业执照有限期",null,"确定")
                return@setOnClickLisenter
            }

            //时间选择器
            val pvTime = TimePickerBuilder(this) { date: Date?, v: View? ->
                       val time = date!!.getTime()
                       creditCodeExpire = SimpleDateFormat("yyyy-MM-dd").format(time)
                       findViewById<IncomingView>(R.id.inDate).setTvRight(creditCodeExpire)
                        setNextViewChange()
                   }
                     .setRangDate(Calendar.getInstance().apply { this.set(get(Calendar.YEAR),this.get(Calendar.MONTH),this.get(
                Calendar.DAY_OF_MONTH)) }
                     ,Calendar.getInstance().apply { this.set(2099,11,31)})
                     .setDate(Calendar.getInstance()) //显示日期
                     .build()
            pvTime.show()

        }



        // Checks run in order and the first failure stops the commit. The legal name must equal
        // the stored "nl_legal" value, DateUtils.theTimeeEqual must accept the expiry, and the
        // merchant name must not match numReg.
        findViewById<Button>(R.id.btCommit).setOnClickListener {
            if(SPUtils.getString("nl_legal")!=legal){
                MaterialDialogUtils.showHint(this,"当前输入的法人姓名与联系人信息中的姓名不一致",null,"确定")
                return@setOnClickListener
            }

            if(!DateUtils.theTimeeEqual(creditCodeExpire)){
                MaterialDialogUtils.showHint(this,"证件有效期不能小于当前日期，请检查照片并重新上传，且照片清晰、有效",null,"确定")
                return@setOnClickListener
            }
            if(merchantName.matches(numReg.toRegex())){
                MaterialDialogUtils.showHint(this,"商户进件名不能全为数字",null,"确定")
                return@setOnClickListener
            }

            // Uses the same extra keys that initView reads, so the caller can pass these values
            // back in to reopen the form prefilled.
            var intent= Intent()
            var mBundle=Bundle()
            mBundle.putString("nlCorpbusPicUrl",Gson().toJson(nlCorpbusPicUrl))
            mBundle.putString("creditCode",creditCode)
            mBundle.putString("merchantName",merchantName)
            mBundle.putString("address",address)
            mBundle.putString("legal",legal)
            mBundle.putString("creditCodeExpire",creditCodeExpire)
            intent.putExtras(mBundle)
            setResult(RESULT_OK,intent)
            finish()

        }

    }




    /**
     * 七牛云获取token 失败
     */
    override fun getQiYunTokenFail(message: String) {
        dismissDialog()
        MaterialDialogUtils.showHint(this@NlBusinessLicenseActivity, "获取信息失败，请稍后再试",null,null,null,"确定")
    }

    /**
     * 七牛云获取token 成功
     */
    override fun getQiYunTokenSuccess(entity: YunToken) {
        // Opens the picker for one image with camera capture enabled. GifSizeFilter(320, 320, 5 *
        // K * K) sets the minimum dimensions and maximum file size, and the result returns under
        // busPicRequestCode.
        dismissDialog()
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .capture(true)
                .captureStrategy(
                        CaptureStrategy(true, "com.obdezo.hualianpartner.utils.MyFileProvider"))
                .maxSelectable(1)
                //设置过滤器  图片长宽和文件大小
                .addFilter(GifSizeFilter(320, 320,5 * Filter.K * Filter.K))
                .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.dp_120))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(GlideEngine())
                .forResult(busPicRequestCode)
    }

    /**
     * 营业执照信息OCR --成功
     */
    override fun busLicenseOcrSuccess(message: BusLincenseOcrEntity) {
        // Only non-empty OCR values overwrite a property and its field, so a blank OCR result
        // keeps what the user already entered.
        dismissDialog()
        if(message.words_result.social_credit_code.words.length>0){
            creditCode=message.words_result.social_credit_code.words
            findViewById<IncomingView>(R.id.inNumber).setEditText(creditCode)
        }
        if(message.words_result.company.words.length>0){
            merchantName=message.words_result.company.words
            findViewById<IncomingView>(R.id.inName).setEditText(merchantName)
        }
        if(message.words_result.address.words.length>0){
            address=message.words_result.address.words
            findViewById<IncomingView>(R.id.inAddress).setEditText(address)
        }
        if(message.words_result.legal_person.words.length>0){
            legal=message.words_result.legal_person.words
            findViewById<IncomingView>(R.id.inPersonName).setEditText(legal)
        }
        val validTime=message.words_result.validtime.words
        // "长期" maps to the long-term sentinel. A value is parsed as a date only when it contains
        // both 年 and 月. Any other value leaves the expiry and type unchanged.
        if(validTime.length>0 && validTime=="长期"){
            creditCodeExpire="9999-12-31"
            findViewById<IncomingView>(R.id.inDate).setTvRight(creditCodeExpire)
            findViewById<IncomingView>(R.id.inTimeType).setTvRight("长期有效")
        }else if(validTime.length>0 && validTime.contains("年") && validTime.contains("月")){
            findViewById<IncomingView>(R.id.inTimeType).setTvRight("非长期有效")
            // For example "2030年6月15日" becomes "2030-6-15-日" after both replacements, then
            // "2030-6-15" once 日 is removed. Numbers are not zero-padded.
            creditCodeExpire=validTime.replace("年","-").replace("月","-")
            if(creditCodeExpire.contains("日")){
                creditCodeExpire=creditCodeExpire.replace("日","")
            }

            findViewById<IncomingView>(R.id.inDate).setTvRight(creditCodeExpire)
        }

        // Re-evaluated after OCR because the fields above were filled by code rather than typed.
        setNextViewChange()


    }

    /**
     * 获取营业执照信息失败
     */
    override fun busLicenseOcrFail(str: String) {
        // The uploaded image stays in place, so the user can still fill the fields by hand.
        dismissDialog()
        MaterialDialogUtils.showHint(this@NlBusinessLicenseActivity, "OCR识别失败，请稍后再试",null,null,null,"确定")
    }


    /**
     * 判断下一步显示颜色
     */
    fun setNextViewChange(){
        // Each flag records one requirement. They are: an uploaded image, four non-empty text
        // fields, and both pickers moved off the "请选择" placeholder.
        var b1=false
        var b2=false
        var b3=false
        var b4=false
        var b5=false
        var b6=false
        var b7=false
        //图片
        if(nlCorpbusPicUrl.uploadUrl.length>0){
            b1=true
        }
        // Reads the text actually shown in each view rather than the properties, though the
        // listeners keep the two in step.
        if( findViewById<IncomingView>(R.id.inNumber).getEditTextMessage().length>0){
            b2=true
        }
        if(findViewById<IncomingView>(R.id.inName).getEditTextMessage().length>0){
            b3=true
        }
        if( findViewById<IncomingView>(R.id.inAddress).getEditTextMessage().length>0){
            b4=true
        }
        if(findViewById<IncomingView>(R.id.inPersonName).getEditTextMessage().length>0){
            b5=true
        }
        if(findViewById<IncomingView>(R.id.inTimeType).getTvRight() !="请选择"){
            b6=true
        }
        if(findViewById<IncomingView>(R.id.inDate).getTvRight() !="请选择"){
            b7=true
        }




        // Commit is enabled and shown blue only when all seven requirements hold; otherwise it is
        // disabled and grey.
        if(b1&&b2&&b3&&b4&&b5&&b6&&b7){
            findViewById<Button>(R.id.btCommit).apply {
                isEnabled=true
                isClickable=true
                setBackgroundResource(R.drawable.shape_blue_5)
            }
        }else{
            findViewById<Button>(R.id.btCommit).apply {
                isEnabled=false
                isClickable=false
                setBackgroundResource(R.drawable.shape_gray_5)
            }
        }

    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for the licence request code is handled, so a cancelled picker
        // changes nothing.
        if (requestCode == busPicRequestCode && resultCode == Activity.RESULT_OK) {
            // maxSelectable(1) means a single image, so only the first returned URI is used. It is
            // decoded, scaled down by AppUtil.compressScale and written to a file for upload.
            val  localUri = Matisse.obtainResult(data)[0]
            var localBitmap = MediaStore.Images.Media.getBitmap(contentResolver, localUri)
            var yasuoBitmap= AppUtil.compressScale(localBitmap)
            var file = AppUtil.getFile(yasuoBitmap)

            UploadFile().uploadImageFile(file,object : UploadFile.UploadResult<BaseHttpEntity<UploadImageResult>>(){
                override fun <T> onSuccess(result: T) {
                    isUploadImage=true
                    // The generic result is cast back to BaseHttpEntity and its data to
                    // UploadImageResult. A null at any step throws at the non-null assertion.
                    nlCorpbusPicUrl=((result as? BaseHttpEntity<*>)?.data as UploadImageResult?)!!
                    Glide.with(this@NlBusinessLicenseActivity).load(nlCorpbusPicUrl.requestUrl).into(findViewById<ImageView>(R.id.ivPhoto))


                    //开始识别
                    showDialog("OCR识别中...")
                    // OCR receives the uploaded image's requestUrl under the "imageUrl" key, and
                    // its outcome returns through busLicenseOcrSuccess or busLicenseOcrFail.
                    var pm=HashMap<String,String>()
                    pm.put("imageUrl",nlCorpbusPicUrl.requestUrl)
                    mPresenter.businessLicenseOcr(pm)
                    // Runs right after the upload, so the image requirement counts before OCR
                    // finishes; the OCR callback re-checks later.
                    setNextViewChange()
                    LogUtil.e("七牛云","上传成功"+nlCorpbusPicUrl.toString())
                }
                /**
                 * 上传失败
                 */
                override fun onFail(message: String?) {
                    // Marks the image as absent without touching the text fields, so the next tap
                    // starts a fresh pick.
                    isUploadImage=false
                    findViewById<ImageView>(R.id.ivPhoto).apply {
                        visibility=View.VISIBLE
                    }
                    MaterialDialogUtils.showHint(this@NlBusinessLicenseActivity, "图片上传失败,请稍后重试",null,null,null,"确定")
                    LogUtil.e("七牛云","上传失败")
                }

            })


        }

    }

    /**
     * Returns false for the isShowTip hook inherited from BaseMVPActivity.
     */
    override fun isShowTip(): Boolean {
        return false
    }


}
