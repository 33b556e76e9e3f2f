/*
 * Collects a merchant's basic details for an application flow, picked by the stored application
 * type: full and short name, region, street address, an owner chosen from a server list, and two
 * store photos. A draft is read back from SharedPreferences as JSON in initView and written again
 * when the user moves on to DCAliSignActivity. Every input change calls nextViewDrawLisenter,
 * which enables the next button only when all required values are present. Photo picks go tap →
 * permission → presenter token request → Matisse picker, with isFront choosing the request code →
 * onActivityResult compresses and uploads. Region and owner pickers are loaded through the
 * presenter and write into the shared draft mEntity.
 */
package com.obdezo.hualianpartner.ui.directconnect

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.ImageView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianpartner.BaseMVPActivity
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.contract.DcBasicInfoContract
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.IncomingSignEntity
import com.obdezo.hualianpartner.entity.NewAddressEntity
import com.obdezo.hualianpartner.entity.UploadImageResult
import com.obdezo.hualianpartner.entity.YunToken
import com.obdezo.hualianpartner.entity.cache.DcBasicInfoEntity
import com.obdezo.hualianpartner.network.UploadFile
import com.obdezo.hualianpartner.presenter.DcBasicInfoPresenter
import com.obdezo.hualianpartner.ui.HelpCenterActivity
import com.obdezo.hualianpartner.utils.AddressUtils
import com.obdezo.hualianpartner.utils.AppUtil
import com.obdezo.hualianpartner.utils.Final
import com.obdezo.hualianpartner.utils.GifSizeFilter
import com.obdezo.hualianpartner.utils.LogUtil
import com.obdezo.hualianpartner.utils.MaterialDialogUtils
import com.obdezo.hualianpartner.utils.PreViewPopuwindow
import com.obdezo.hualianpartner.utils.SPUtils
import com.obdezo.hualianpartner.utils.clickDelay
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy
import kotlinx.android.synthetic.main.activity_dc_basic_info.*

/**
 * 商户基本信息
 */
class DCBasicInfoActivity : BaseMVPActivity<DcBasicInfoContract.mView>(),DcBasicInfoContract.mView{
    override fun getLayoutId(): Int {return R.layout.activity_dc_basic_info}
    override fun isShowTip() = false
    // Only assigned inside getPresenter, so any use of mPresenter before that method has run
    // throws an uninitialized lateinit exception.
    lateinit var mPresenter: DcBasicInfoPresenter
    override fun getPresenter(): BasePrensenter<DcBasicInfoContract.mView> {
        mPresenter = DcBasicInfoPresenter(this)
        return mPresenter
    }


    // These flags decide whether tapping a photo opens the preview popup or starts a new pick; the
    // next button does not read them and checks each picture's requestUrl instead.
    var storeInIsUpload = false
    var storeIsUpload = false


    // System back is swallowed, so the only way out is the ivBack dialog, which also clears the
    // saved drafts.
    override fun onBackPressed() {}
    // Read from SharedPreferences in initView; only the individual-business value adds extra name
    // checks on submit.
    private var type = 0
    // The draft being edited; the picker callbacks fill area, areaCode, partnerId and partnerName
    // directly, while the text fields and pictures are copied in on submit.
    private var mEntity = DcBasicInfoEntity()
    // An empty requestUrl means no picture, and nextViewDrawLisenter treats it as a missing field.
    var storePic  = UploadImageResult("","")
    var storeInPic = UploadImageResult("","")
    private var mCacheEntity : DcBasicInfoEntity? = null
    override fun initView() {
        findViewById<ImageView>(R.id.ivTitleRight).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivTitleRight).setImageResource(R.mipmap.app_title_help)
        // Falls back to the company type when nothing was saved, so an unknown stored value leaves
        // the title unchanged.
        type = SPUtils.getInt("dc_incomeing_type", Final.DC_INCOMING_TYPE_COMPANY)
        when (type) {
            Final.DC_INCOMING_TYPE_COMPANY -> {
                tvTitle.text = "企业进件"
            }
            Final.DC_INCOMING_TYPE_INDIVIDUAL -> {
                tvTitle.text = "个体工商户进件"
            }
            Final.DC_INCOMING_TYPE_SMALL -> {
                tvTitle.text = "个人进件"
            }
        }

         // An empty string means there is no draft; the abandon action writes "" here to clear it.
         val json = SPUtils.getString("dc_basicinfo_cache")
        if (json.isNotEmpty()){
            mCacheEntity = Gson().fromJson(json,DcBasicInfoEntity::class.java)
        }

        if (mCacheEntity != null){ // 有缓存，给其赋值
            // A draft without a full name is ignored, leaving the fresh entity in place; otherwise
            // the whole cached object becomes mEntity, so areaCode and partnerId carry over too.
            if (mCacheEntity!!.fullname.isNotEmpty()){
                mEntity = mCacheEntity!!
                viewMerchantName.setEditText(mCacheEntity!!.fullname)
                viewMerchantshortName.setEditText(mCacheEntity!!.alias)
                viewMerchantAddress.tvRight = mCacheEntity!!.area
                viewDetailAddress.setEditText( mCacheEntity!!.stoeAdds)
                viewAscription.tvRight = mCacheEntity!!.partnerName
                Glide.with(this).load(mCacheEntity!!.storePic.requestUrl).into(ivStore)
                Glide.with(this).load(mCacheEntity!!.storeInPic.requestUrl).into(ivPhoto)
                // Both pictures are marked uploaded so that tapping them opens the preview instead
                // of the picker.
                storeIsUpload = true
                storeInIsUpload = true
                storePic = mCacheEntity!!.storePic
                storeInPic = mCacheEntity!!.storeInPic
               // Called explicitly because the text-change listeners are only attached afterwards
               // in setLisenter and so do not fire for the restored values.
               nextViewDrawLisenter()
            }
        }
        setLisenter()

    }

    fun setLisenter() {
        ivBack.setOnClickListener {
            // The left button abandons the flow, while the right one only closes the dialog.
            MaterialDialogUtils.showHint(
                this,
                "确定要放弃进件吗？",
                null,
                "放弃",
                null,
                "继续进件",
                object : MaterialDialogUtils.onLeftClickLisenter{
                    override fun onLeftClick() {
                        // Both this screen's draft and the signing screen's draft are cleared, so
                        // the next entry starts empty.
                        SPUtils.saveString("dc_basicinfo_cache","")
                        SPUtils.saveString("dc_alisign_cache","")
                        finish()
                    }
                    })
        }
        ivTitleRight.setOnClickListener {
            startActivity(Intent(this,HelpCenterActivity::class.java))
        }
        btMInformationNext.clickDelay {
            val merchantName = viewMerchantName.getEditTextMessage()
            val merchantShortName = viewMerchantshortName.getEditTextMessage()
            // Spaces are stripped the same way nextViewDrawLisenter checks the field, so a
            // spaces-only address never enables the button.
            val detailAddress = viewDetailAddress.getEditTextMessage().replace(" ","")

            // For an individual business, a name such as "某某公司" is rejected, and the placeholder
            // names "空" or "无" are refused with a hint on how to fill them in.
            if (type == Final.DC_INCOMING_TYPE_INDIVIDUAL){ // 个体工商户进件  商户名不能使用公司 结尾
                if (merchantName.endsWith("公司")){
                    showTips("个体户工商户进件，商户名称不能以公司结尾")
                    return@clickDelay
                }
                if (merchantName == "空" || merchantName == "无"){
                    showTips("若营业执照上商户名称为“空“或“无”时，填写个体户+经营者姓名，如个体户张三")
                    return@clickDelay
                }
            }



            // Region and owner are not copied here because their picker callbacks already stored
            // them in mEntity.
            mEntity.fullname = merchantName
            mEntity.alias = merchantShortName
            mEntity.stoeAdds = detailAddress
            mEntity.storePic = storePic
            mEntity.storeInPic = storeInPic

            val cache = Gson().toJson(mEntity)
            // The draft is saved before navigating; this activity is not finished, so back from
            // the next screen returns here with the views intact.
            SPUtils.saveString("dc_basicinfo_cache",cache)

            startActivity(Intent(this,DCAliSignActivity::class.java))
        }


        // Every edit re-runs the enable check, so deleting a character from a required field
        // disables the button at once.
        viewMerchantName.setEditTextChangeLisenter {
            nextViewDrawLisenter()
        }
        viewMerchantshortName.setEditTextChangeLisenter {
            nextViewDrawLisenter()
        }
        viewDetailAddress.setEditTextChangeLisenter {
            nextViewDrawLisenter()
        }
        viewMerchantAddress.setOnClickLisenter {
            // The loading dialog is dismissed in getAddressSuccess or getAddressFail.
            showDialog("加载中...")
            mPresenter.getAddress()
        }
        viewAscription.setOnClickLisenter {
            showDialog("加载中...")
            mPresenter.getBelonger()
        }
        // When a picture exists, the popup offers delete or re-upload; otherwise storage
        // permission is requested first and then a token is fetched, which leads to the picker.
        ivStore.setOnClickListener {
            if (storeIsUpload){
                PreViewPopuwindow.showPopu(this,storePic.requestUrl,getView(),object : PreViewPopuwindow.OnButtomClickLisenter {
                    // Clearing storePic makes requestUrl empty, so the following check greys out
                    // the next button.
                    override fun onDelete() {
                        storeIsUpload = false
                        storePic = UploadImageResult("","")
                        ivStore.setImageResource(R.mipmap.app_incoming_business_choose_bg)
                        nextViewDrawLisenter()
                    }

                    // Re-upload resets the picture and then follows the same token path as a first
                    // pick, without requesting permission again.
                    override fun onAgianUpload() {
                        storeIsUpload = false
                        storePic = UploadImageResult("","")
                        ivStore.setImageResource(R.mipmap.app_incoming_business_choose_bg)
                        nextViewDrawLisenter()
                        // isFront true sends the picker result to request code storePicCode.
                        isFront = true
                        mPresenter.getQiYunToken()
                        showDialog("正在获取信息")
                    }

                })
            }else{
               applyFilePermission{
                    isFront = true
                   mPresenter.getQiYunToken()
                   showDialog("正在获取信息")
               }
            }
        }
        // Mirrors the ivStore flow for the second picture, with isFront false selecting
        // storeInPicCode.
        ivPhoto.setOnClickListener {
            if (storeInIsUpload){
                PreViewPopuwindow.showPopu(this,storeInPic.requestUrl,getView(),object : PreViewPopuwindow.OnButtomClickLisenter {
                    override fun onDelete() {
                        storeInIsUpload = false
                        storeInPic = UploadImageResult("","")
                        ivPhoto.setImageResource(R.mipmap.app_incoming_business_choose_bg)
                        nextViewDrawLisenter()
                    }

                    override fun onAgianUpload() {
                        storeInIsUpload = false
                        storeInPic = UploadImageResult("","")
                        ivPhoto.setImageResource(R.mipmap.app_incoming_business_choose_bg)
                        nextViewDrawLisenter()
                        isFront = false
                        mPresenter.getQiYunToken()
                        showDialog("正在获取信息")
                    }

                })
            }else{
                applyFilePermission{
                    isFront = false
                    mPresenter.getQiYunToken()
                    showDialog("正在获取信息")

                }
            }
        }
    }

    // Seven conditions must all hold: name, short name, region code and text, space-stripped
    // address, both picture URLs, and a chosen owner; for example, everything filled but no owner
    // picked leaves the button grey and disabled.
    fun nextViewDrawLisenter(){
      var merchantName =  viewMerchantName.getEditTextMessage().isNotEmpty()
      var shortName =  viewMerchantshortName.getEditTextMessage().isNotEmpty()
       // Set only by the address picker callback or a restored draft, not by typing.
       var addressCode = mEntity.areaCode.isNotEmpty() && mEntity.area.isNotEmpty()
        var addressDetail = viewDetailAddress.getEditTextMessage().replace(" ","").isNotEmpty()

        Log.i("tagtest","mEntity.areaCode=${mEntity.areaCode};;;;mEntity.area=${mEntity.area}")
        Log.i("tagtest","addressCode=${addressCode};shortName=$shortName;merchantName=$merchantName;addressDetail=$addressDetail;storePic.requestUrl.isNotEmpty()=${storePic.requestUrl.isNotEmpty()};storeInPic.requestUrl.isNotEmpty()=${storeInPic.requestUrl.isNotEmpty()};mEntity.partnerId.isNotEmpty()=${mEntity.partnerId.isNotEmpty()}")
        if (addressCode && shortName && merchantName && addressDetail && storePic.requestUrl.isNotEmpty() && storeInPic.requestUrl.isNotEmpty() && mEntity.partnerId.isNotEmpty()){
            btMInformationNext.isClickable = true
            btMInformationNext.isEnabled = true
            btMInformationNext.setBackgroundResource(R.drawable.shape_blue_5)
        }else{
            btMInformationNext.isClickable = false
            btMInformationNext.isEnabled = false
            btMInformationNext.setBackgroundResource(R.drawable.shape_gray_5)
        }
    }

    // Written just before each token request and read in getQiYunTokenSuccess to choose which
    // picture the picker result belongs to.
    var isFront = true
    // Request codes matched in onActivityResult: 1 for the storePic picture and 2 for the
    // storeInPic picture.
    private  var storePicCode = 1
    private   var storeInPicCode = 2
    override fun getQiYunTokenFail(message: String) {
        dismissDialog()
        showTips("获取信息失败，请稍后再试")
    }

    // The token entity is not used here; it only gates opening the picker, and the upload itself
    // goes through UploadFile.
    override fun getQiYunTokenSuccess(entity: YunToken) {
        dismissDialog()
        val requestCode = if (isFront) storePicCode else storeInPicCode
     // One image, with camera capture through the given FileProvider authority, a GifSizeFilter
     // limit of 320 by 320 and 5 * K * K, and any screen orientation.
     Matisse.from(this)
             .choose(MimeType.ofImage())
             .countable(true)
             .capture(true)
             .captureStrategy(
                     CaptureStrategy(true, "com.obdezo.hualianpartner.utils.MyFileProvider"))
             .maxSelectable(1)
             .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
             .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.dp_120))
             .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
             .thumbnailScale(0.85f)
             .imageEngine(GlideEngine())
             .forResult(requestCode)
    }


    // A cancelled or failed pick does nothing; on success the first selected image is loaded,
    // scaled by AppUtil.compressScale, written to a file and uploaded.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == storePicCode && resultCode == Activity.RESULT_OK) {
            val mSelected = Matisse.obtainResult(data)
            // maxSelectable(1) makes index 0 the only selection.
            val uri = mSelected[0]
            val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)
            val compressBitmap = AppUtil.compressScale(bitmap)
            val file = AppUtil.getFile(compressBitmap)
            UploadFile().uploadImageFile(file, object : UploadFile.UploadResult<BaseHttpEntity<UploadImageResult>>() {
                override fun onFail(errText: String?) {
                    storeIsUpload = false
                    showTips("图片上传失败,请稍后重试")
                    LogUtil.e("七牛云", "上传失败")
                }

                override fun <T> onSuccess(result: T) {
                    storeIsUpload = true
                    // The upload callback is generic, so the result is cast back to BaseHttpEntity
                    // and its data becomes the stored picture.
                    storePic = (result as? BaseHttpEntity<UploadImageResult>)?.data!!
                    // Written as this@DCBasicInfoActivity because plain this here would be the
                    // anonymous callback object.
                    Glide.with(this@DCBasicInfoActivity).load(storePic.requestUrl).into(ivStore)
                    nextViewDrawLisenter()
                }
            })
        }else if (requestCode == storeInPicCode && resultCode == Activity.RESULT_OK){
            val mSelected = Matisse.obtainResult(data)
            val uri = mSelected[0]
            val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)
            val compressBitmap = AppUtil.compressScale(bitmap)
            val file = AppUtil.getFile(compressBitmap)
            UploadFile().uploadImageFile(file, object : UploadFile.UploadResult<BaseHttpEntity<UploadImageResult>>() {
                override fun onFail(errText: String?) {
                    // Here the enable check is also re-run after a failure.
                    showTips("图片上传失败,请稍后重试")
                    LogUtil.e("七牛云", "上传失败")
                    storeInIsUpload = false
                    nextViewDrawLisenter()
                }

                override fun <T> onSuccess(result: T) {
                    storeInIsUpload = true
                    storeInPic = (result as? BaseHttpEntity<UploadImageResult>)?.data!!
                    Glide.with(this@DCBasicInfoActivity).load(storeInPic.requestUrl).into(ivPhoto)
                    nextViewDrawLisenter()
                }
            })
        }

    }


    // Held in fields and reset to "" inside the picker callback whenever a level cannot be read.
    private var cityNmStr = ""
    private var areaNmStr = ""
    // Builds a three-level province/city/area picker from the server list and writes the chosen
    // code and display text into mEntity.
    override fun getAddressSuccess(message: List<NewAddressEntity>) {
        dismissDialog()
        val pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, options2, options3, v ->
            mEntity.areaCode = AddressUtils.getProvinceCodes(message)[options1]
            val mProvinceName = AddressUtils.getProvinces(message)[options1]
            // Provinces with no city list make the lookup go out of range; the city is then
            // treated as absent. The area code is that of the most specific level found.
            try {
                // 容错处理
                val cityNum = AddressUtils.getCityCodes(message)[options1][options2]
                // Index lookups run inside try blocks, so a province without cities, or a city
                // without areas, falls back to the shorter label.
                cityNmStr = AddressUtils.getCitys(message)[options1][options2]
                if (cityNmStr.isNotEmpty()) mEntity.areaCode = cityNum

            } catch (e: Exception) {
                cityNmStr = ""
            }
            try {
                areaNmStr = AddressUtils.getArea(message)[options1][options2][options3]
                if (areaNmStr.isNotEmpty()) mEntity.areaCode = AddressUtils.getAreaCodes(message)[options1][options2][options3]
            } catch (e: Exception) {
                areaNmStr = ""
            }
            when {
                // With province "P", city "C" and area "A" the text is "P-C-A"; if there is no
                // area it is "P-C", and if there is no city it is just "P".
                cityNmStr.isEmpty() -> {
                    viewMerchantAddress.tvRight = mProvinceName
                }
                cityNmStr.isNotEmpty() && areaNmStr.isEmpty() -> {
                    viewMerchantAddress.tvRight = "$mProvinceName-$cityNmStr"
                }
                else -> {
                    viewMerchantAddress.tvRight = "$mProvinceName-$cityNmStr-$areaNmStr"
                }
            }
            // The stored area is the displayed text, which is what a restored draft shows again in
            // initView.
            mEntity.area = viewMerchantAddress.tvRight
         nextViewDrawLisenter()

        }).setTitleText("请选择所在地区").setSelectOptions(0, 0, 0).isRestoreItem(true).build<Any>()
        // The three lists passed here must share the indexing used by the callback's lookups, or
        // the selected code and name would not match.
        pvOptions.setPicker(AddressUtils.getProvinces(message) as List<Any>?, AddressUtils.getCitys(message) as List<List<Any>>?, AddressUtils.getArea(message) as MutableList<MutableList<MutableList<Any>>>?)
        pvOptions.show()
    }


    // Both failure callbacks close the loading dialog that the tap opened before showing a hint.
    override fun getAddressFail(string: String) {
        dismissDialog()
        showTips("获取省市数据失败，请稍后再试")
    }

    // Single-column picker; the id comes from list[options1] while the name comes from
    // AddressUtils.getBelonger(list)[options1], so both must keep the same order.
    override fun getBelongerSuccess(list: List<IncomingSignEntity>) {
        dismissDialog()
        val pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, options2, options3, v ->
            mEntity.partnerId = list[options1].id
            mEntity.partnerName = AddressUtils.getBelonger(list)[options1]
            viewAscription.tvRight = AddressUtils.getBelonger(list)[options1]
            // Choosing an owner supplies the partnerId the enable check requires.
            nextViewDrawLisenter()
        }).setTitleText("归属人").build<Any>()
        pvOptions.setPicker(AddressUtils.getBelonger(list) as List<Any>?)
        pvOptions.show()
    }

    override fun getBelongerFail(str: String) {
        dismissDialog()
        showTips("归属人获取失败，请稍后重试")
    }
    // Shows a one-button hint dialog, used for every validation and failure message on this
    // screen.
    private fun showTips(Tips: String) {
        MaterialDialogUtils.showHint(this, Tips, null, null, null, "确定")
    }
}
