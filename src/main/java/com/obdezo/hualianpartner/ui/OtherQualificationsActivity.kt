/*
 * Collects up to five qualification photos for an onboarding step, uploads each one, and hands the
 * upload results back to the calling screen. Tapping an empty card asks for file permission, then
 * getToken records the slot code and asks the presenter for an upload token. On success,
 * getQiYunTokenSuccess opens the Matisse picker, onActivityResult takes the chosen Uri, upload
 * compresses it to a file, and uploadFile stores the result in the slot picked by the shared
 * `code` field. The type read from SPUtils decides which cards are shown and which photos must be
 * present before nextViewDrawLisenter enables the confirm button.
 */
package com.obdezo.hualianpartner.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.view.View

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianpartner.BaseMVPActivity
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.contract.OtherQualificationsContract
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.UploadImageResult
import com.obdezo.hualianpartner.entity.YunToken
import com.obdezo.hualianpartner.network.UploadFile
import com.obdezo.hualianpartner.presenter.OtherQualificationsPresenter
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

import kotlinx.android.synthetic.main.activity_other_qualification.*

import java.io.File

import android.net.Uri

class OtherQualificationsActivity : BaseMVPActivity<OtherQualificationsContract.mView>(),OtherQualificationsContract.mView{

    /**
     * Each flag decides what a tap on its card does: true opens the preview popup, false starts a
     * new pick. The flags are kept apart from the URL fields, so a slot can hold a URL while its
     * flag is false, for example after a failed re-upload.
     */
    var isLegalUpload = false
    var isStoreUpload = false
    var isStoreInnerUpload = false
    var isAcountUpload = false
    var isPeasonHeadPicUrl = false


    /**
     * Set once in initView from SPUtils key "incomeing_type", default 0. It chooses the visible
     * cards in initView and the required photos in nextViewDrawLisenter; any value other than the
     * small or company constants takes the third branch in both places.
     */
    var type = 0
    //当前选择图片的请求码
    private var code = 100
    /**
     * The five result slots. UploadImageResult("","") marks a slot with no photo, and the confirm
     * check treats an empty requestUrl as missing. Slots map to request codes 101 to 105 in the
     * order declared here.
     */
    var cardFontUrl = UploadImageResult("","") //身份证正面
    var shopUrl = UploadImageResult("","")//店铺
    var insideUrl = UploadImageResult("","")//内部
    var placeUrl = UploadImageResult("","")//场所
    var peasonHeadPicUrl = UploadImageResult("","")//个人数字照

    override fun getLayoutId(): Int = R.layout.activity_other_qualification

    override fun isShowTip(): Boolean = false

    private lateinit var mPresenter : OtherQualificationsPresenter

    /**
     * Assigns the lateinit mPresenter as a side effect; getToken reads it, so getToken must not
     * run before this.
     */
    override fun getPresenter(): BasePrensenter<OtherQualificationsContract.mView> {
        mPresenter = OtherQualificationsPresenter(this)
        return mPresenter
    }

    override fun initView() {
        tvTitle.text = "添加其他资质证件"
        type = SPUtils.getInt("incomeing_type",0)

        // For example, the small type shows all five cards, the company type hides the personal,
        // business-place and head-picture cards and keeps only store and interior, and other types
        // show personal, store and interior.
        if(type == Final.INCOMING_TYPE_SMALL){
            cardProvePhoto.visibility = View.VISIBLE
            cardPeasonheadPic.visibility = View.VISIBLE
        }else{
            cardProvePhoto.visibility = View.GONE
            cardPeasonheadPic.visibility = View.GONE
        }
        if(type == Final.INCOMING_TYPE_COMPANY){
            cardPerPhoto.visibility = View.GONE
        }else{
            cardPerPhoto.visibility = View.VISIBLE
        }

        // The store photo extra is the sign that the caller is passing back earlier results. When
        // the extra is absent Gson returns null, so the null check routes a first visit to the
        // hint dialog instead.
        val storeUrl = Gson().fromJson(intent.getStringExtra("storepic"),UploadImageResult::class.java)

        if(storeUrl!= null && storeUrl.requestUrl.isNotEmpty()){
            cardFontUrl = Gson().fromJson(intent.getStringExtra("legalpic"),UploadImageResult::class.java)
            shopUrl = Gson().fromJson(intent.getStringExtra("storepic"),UploadImageResult::class.java)
            insideUrl = Gson().fromJson(intent.getStringExtra("storeinnerpic"),UploadImageResult::class.java)
            placeUrl = Gson().fromJson(intent.getStringExtra("bizplacepic"),UploadImageResult::class.java)
            peasonHeadPicUrl = Gson().fromJson(intent.getStringExtra("peasonheadpic"),UploadImageResult::class.java)

            // Only the flags and previews for the cards visible under the current type are set.
            // All five slots are still filled from the extras, so confirm returns them unchanged.
            if (type == Final.INCOMING_TYPE_SMALL){
                isLegalUpload = true
                isStoreUpload = true
                isStoreInnerUpload = true
                isAcountUpload = true
                isPeasonHeadPicUrl = true

                Glide.with(this).load(cardFontUrl.requestUrl).into(ivPerPhoto)
                Glide.with(this).load(shopUrl.requestUrl).into(ivSotrePhoto)
                Glide.with(this).load(insideUrl.requestUrl).into(ivInteriorPhoto)
                Glide.with(this).load(placeUrl.requestUrl).into(ivAcountLicence)
                Glide.with(this).load(peasonHeadPicUrl.requestUrl).into(ivPeasonheadPic)
            }else if(type == Final.INCOMING_TYPE_COMPANY){
                isStoreUpload = true
                isStoreInnerUpload = true

                Glide.with(this).load(shopUrl.requestUrl).into(ivSotrePhoto)
                Glide.with(this).load(insideUrl.requestUrl).into(ivInteriorPhoto)

            }else{
                isLegalUpload = true
                isStoreUpload = true
                isStoreInnerUpload = true

                Glide.with(this).load(cardFontUrl.requestUrl).into(ivPerPhoto)
                Glide.with(this).load(shopUrl.requestUrl).into(ivSotrePhoto)
                Glide.with(this).load(insideUrl.requestUrl).into(ivInteriorPhoto)
            }

            // Refreshes the confirm button from the restored slots so a returning user can confirm
            // without re-uploading.
            nextViewDrawLisenter()

        }else{
            MaterialDialogUtils.showHint(this,"请准备好证件保证光线充足",null,null,null,"我准备好了")
        }

        setLisenter()
    }

    /**
     * Wires each card with the same pattern and a fixed slot code: 101 personal (cardFontUrl), 102
     * store front (shopUrl), 103 interior (insideUrl), 104 business place (placeUrl), 105 head
     * picture (peasonHeadPicUrl).
     */
    fun setLisenter(){
        //返回
        ivBack.setOnClickListener {
            finish()
        }

        //个人证件
        cardPerPhoto.setOnClickListener {
            if(isLegalUpload){
                PreViewPopuwindow.showPopu(this,cardFontUrl.requestUrl,getView(),object : PreViewPopuwindow.OnButtomClickLisenter{
                    // Clearing before requesting a token empties the slot and disables confirm. If
                    // the new pick is cancelled, the slot stays empty rather than reverting to the
                    // old photo.
                    override fun onAgianUpload() {
                        unselectedLegal()
                        getToken(101)
                    }

                    override fun onDelete() {
                        unselectedLegal()
                    }
                })
            }else{
                // The token request runs only inside the permission callback, so the picker never
                // opens without file access.
                applyFilePermission { getToken(101) }
            }
        }

        //门店门脸照
        cardSotrePhoto.setOnClickListener {
            if(isStoreUpload){
                PreViewPopuwindow.showPopu(this,shopUrl.requestUrl,getView(),object : PreViewPopuwindow.OnButtomClickLisenter{
                    override fun onAgianUpload() {
                        unselectedStore()
                        getToken(102)
                    }

                    override fun onDelete() {
                        unselectedStore()
                    }
                })
            }else{
                applyFilePermission { getToken(102) }
            }
        }

        //门店内部照
        cardInteriorPhoto.setOnClickListener {
            if(isStoreInnerUpload){
                PreViewPopuwindow.showPopu(this,insideUrl.requestUrl,getView(),object : PreViewPopuwindow.OnButtomClickLisenter{
                    override fun onAgianUpload() {
                        unselectedInterior()
                        getToken(103)
                    }

                    override fun onDelete() {
                        unselectedInterior()
                    }
                })
            }else{
                applyFilePermission { getToken(103) }
            }
        }

        //经营场所照
        cardProvePhoto.setOnClickListener {
            if(isAcountUpload){
                PreViewPopuwindow.showPopu(this,placeUrl.requestUrl,getView(),object : PreViewPopuwindow.OnButtomClickLisenter{
                    override fun onAgianUpload() {
                        unselectedAccount()
                        getToken(104)
                    }

                    override fun onDelete() {
                        unselectedAccount()
                    }
                })
            }else{
                applyFilePermission { getToken(104) }
            }

        }

        //个人数字照
        cardPeasonheadPic.setOnClickListener {
            if(isPeasonHeadPicUrl){
                PreViewPopuwindow.showPopu(this,peasonHeadPicUrl.requestUrl,getView(),object : PreViewPopuwindow.OnButtomClickLisenter{
                    override fun onAgianUpload() {
                        unselectedPeasonheadPic()
                        getToken(105)
                    }

                    override fun onDelete() {
                        unselectedPeasonheadPic()
                    }
                })
            }else{
                applyFilePermission { getToken(105) }
            }

        }

        //确定
        btnConfirm.setOnClickListener {
            // Serializes all five slots under the same keys initView reads, so the caller can pass
            // this bundle back in on a later visit. Slots not required by the type are sent as
            // they are, possibly empty.
            val intent = Intent()
            val bundle = Bundle()
            bundle.putString("legalpic", Gson().toJson(cardFontUrl))
            bundle.putString("storepic", Gson().toJson(shopUrl))
            bundle.putString("storeinnerpic",Gson().toJson(insideUrl))
            bundle.putString("bizplacepic",Gson().toJson(placeUrl))
            bundle.putString("peasonheadpic",Gson().toJson(peasonHeadPicUrl))
            intent.putExtras(bundle)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Opens the picker for one image with camera capture through the named file provider
     * authority. The code passed in is echoed back as the requestCode in onActivityResult.
     */
    private fun openMatisse(code: Int) {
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

    /**
     * Each of codes 101 to 105 with RESULT_OK takes the first Uri, which is the only one because
     * maxSelectable is 1. A cancel or any other code does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            val uri = Matisse.obtainResult(data)[0]
            upload(uri)

        } else if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            val uri = Matisse.obtainResult(data)[0]
            upload(uri)

        } else if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
            val uri = Matisse.obtainResult(data)[0]
            upload(uri)
        } else if (requestCode == 104 && resultCode == Activity.RESULT_OK) {
            val uri = Matisse.obtainResult(data)[0]
            upload(uri)
        } else if (requestCode == 105 && resultCode == Activity.RESULT_OK) {
            val uri = Matisse.obtainResult(data)[0]
            upload(uri)
        }
    }

    /**
     * Decodes the full image on the calling thread, scales it with AppUtil, and writes it to a
     * file. The original bitmap is recycled only after the compressed copy and the file exist,
     * because both are derived from it.
     */
    private fun upload(url: Uri){

        val bitmap: Bitmap = MediaStore.Images.Media.getBitmap(contentResolver,url)
        val newBitmap = AppUtil.compressScale(bitmap)
        val file = AppUtil.getFile(newBitmap)
        bitmap.recycle()
        uploadFile(file)
    }

    /**
     * Uploads the file and routes the result by `code`, which getToken set, not by the requestCode
     * that onActivityResult received.
     */
    private fun uploadFile(file: File){
        UploadFile().uploadImageFile(file,object : UploadFile.UploadResult<BaseHttpEntity<UploadImageResult>>(){
            override fun <T> onSuccess(result: T) {
                // A result that is not a BaseHttpEntity, or one with null data, is handled as a
                // failure via onFail(null).
                val uploadResult = (result as? BaseHttpEntity<*>)?.data as UploadImageResult?
                if (uploadResult == null) return onFail(null)
                when(code){
                    101->{
                        cardFontUrl = uploadResult
                        Glide.with(this@OtherQualificationsActivity).load(uploadResult.requestUrl).into(ivPerPhoto)
                        isLegalUpload = true
                    }
                    102->{
                        shopUrl = uploadResult
                        Glide.with(this@OtherQualificationsActivity).load(uploadResult.requestUrl).into(ivSotrePhoto)
                        isStoreUpload = true
                    }
                    103->{
                        insideUrl = uploadResult
                        Glide.with(this@OtherQualificationsActivity).load(uploadResult.requestUrl).into(ivInteriorPhoto)
                        isStoreInnerUpload = true
                    }
                    104->{
                        placeUrl = uploadResult
                        Glide.with(this@OtherQualificationsActivity).load(uploadResult.requestUrl).into(ivAcountLicence)
                        isAcountUpload = true
                    }
                    105->{
                        peasonHeadPicUrl = uploadResult
                        Glide.with(this@OtherQualificationsActivity).load(uploadResult.requestUrl).into(ivPeasonheadPic)
                        isPeasonHeadPicUrl = true
                    }
                }
                // Re-evaluated after every successful slot update, so the button enables as soon
                // as the last required photo arrives.
                nextViewDrawLisenter()
                LogUtil.e("七牛云","上传成功$uploadResult")
            }

            // Clears only the flag for the current slot. The URL field and the shown image keep
            // their previous values, so a later tap on that card starts a fresh pick. The dialog
            // and button refresh are posted to the UI thread.
            override fun onFail(errText: String?) {
                when(code){
                    101->{
                        isLegalUpload = false
                    }
                    102->{
                        isStoreUpload = false
                    }
                    103->{
                        isStoreInnerUpload = false
                    }
                    104->{
                        isAcountUpload = false
                    }
                    105->{
                        isPeasonHeadPicUrl = false
                    }
                }
                runOnUiThread{
                    MaterialDialogUtils.showHint(this@OtherQualificationsActivity,"上传失败,请稍后重试",null,null,null,"确定")
                    nextViewDrawLisenter()
                }
                LogUtil.e("七牛云","上传失败")
            }
        })
    }


    /**
     * Closes the loading dialog that getToken opened; the picker is not opened, so the slot stays
     * as it was.
     */
    override fun getQiYunTokenFail(message: String) {
        dismissDialog()
        MaterialDialogUtils.showHint(this,"获取信息失败，请稍后再试",null,null,null,"确定")
    }

    /**
     * The token entity is not used here; success only opens the picker for the slot saved in
     * `code`.
     */
    override fun getQiYunTokenSuccess(entity: YunToken) {
        dismissDialog()
        openMatisse(code)
    }



    /**
     * The required slots are all five for the small type, store and interior for the company type,
     * and personal, store and interior otherwise. For example, a company user with shopUrl and
     * insideUrl set but an empty cardFontUrl gets an enabled blue button. Clickable, enabled and
     * background are set together in every branch.
     */
    fun nextViewDrawLisenter(){

        if (this.type == Final.INCOMING_TYPE_SMALL){
            if(cardFontUrl.requestUrl.isNotEmpty() && shopUrl.requestUrl.isNotEmpty() && insideUrl.requestUrl.isNotEmpty()&& placeUrl.requestUrl.isNotEmpty() && peasonHeadPicUrl.requestUrl.isNotEmpty()){
                btnConfirm.isClickable = true
                btnConfirm.isEnabled = true
                btnConfirm.setBackgroundResource(R.drawable.shape_blue_5)
            }else{
                btnConfirm.isClickable = false
                btnConfirm.isEnabled = false
                btnConfirm.setBackgroundResource(R.drawable.shape_gray_5)
            }

        }else if (this.type == Final.INCOMING_TYPE_COMPANY){
            if(shopUrl.requestUrl.isNotEmpty() && insideUrl.requestUrl.isNotEmpty()){
                btnConfirm.isClickable = true
                btnConfirm.isEnabled = true
                btnConfirm.setBackgroundResource(R.drawable.shape_blue_5)
            }else{
                btnConfirm.isClickable = false
                btnConfirm.isEnabled = false
                btnConfirm.setBackgroundResource(R.drawable.shape_gray_5)
            }
        }else{
            if(cardFontUrl.requestUrl.isNotEmpty() && shopUrl.requestUrl.isNotEmpty() && insideUrl.requestUrl.isNotEmpty()){
                btnConfirm.isClickable = true
                btnConfirm.isEnabled = true
                btnConfirm.setBackgroundResource(R.drawable.shape_blue_5)
            }else{
                btnConfirm.isClickable = false
                btnConfirm.isEnabled = false
                btnConfirm.setBackgroundResource(R.drawable.shape_gray_5)
            }
        }
    }



    /**
     * Each unselected method resets one slot to the same state: flag false, placeholder image,
     * empty result, then a button refresh. Delete and re-upload in the preview popup rely on this.
     */
    fun unselectedLegal(){
        isLegalUpload = false
        ivPerPhoto.setImageResource(R.mipmap.app_incoming_business_choose_bg)
        cardFontUrl = UploadImageResult("","")
        nextViewDrawLisenter()
    }

    fun unselectedStore(){
        isStoreUpload = false
        ivSotrePhoto.setImageResource(R.mipmap.app_incoming_business_choose_bg)
        shopUrl = UploadImageResult("","")
        nextViewDrawLisenter()
    }

    fun unselectedInterior(){
        isStoreInnerUpload = false
        ivInteriorPhoto.setImageResource(R.mipmap.app_incoming_business_choose_bg)
        insideUrl = UploadImageResult("","")
        nextViewDrawLisenter()
    }

    fun unselectedAccount(){
        isAcountUpload = false
        ivAcountLicence.setImageResource(R.mipmap.app_incoming_business_choose_bg)
        placeUrl = UploadImageResult("","")
        nextViewDrawLisenter()
    }

    fun unselectedPeasonheadPic(){
        isPeasonHeadPicUrl = false
        ivPeasonheadPic.setImageResource(R.mipmap.app_incoming_business_choose_bg)
        peasonHeadPicUrl = UploadImageResult("","")
        nextViewDrawLisenter()
    }

    /**
     * The slot code must be stored before the token request, because both the token callback and
     * the upload callback read `code` later. The loading dialog shown here is dismissed in either
     * token callback.
     */
    private fun getToken(requestCode: Int){
        code = requestCode
        showDialog("加载中...")
        mPresenter.getQiYunToken()
    }
}
