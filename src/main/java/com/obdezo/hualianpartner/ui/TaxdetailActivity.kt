/*
 * Collects a tax registration code, an expiry date and an uploaded certificate photo, then hands
 * them back to the calling screen as result extras. If the intent carries a taxregcode extra, the
 * fields are pre-filled from the extras; otherwise a hint dialog is shown. The photo is chosen
 * with Matisse under request code 111, then compressed and uploaded in onActivityResult. The
 * returned UploadImageResult is kept in taxcodePicUrl. Every change to the code, date or photo
 * calls setButtomView, which enables confirm only when all three are non-empty.
 */
package com.obdezo.hualianpartner.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.provider.MediaStore

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianpartner.BaseMVPActivity
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.contract.TaxdetailContract
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.UploadImageResult
import com.obdezo.hualianpartner.network.UploadFile
import com.obdezo.hualianpartner.presenter.TaxdetailPresenter
import com.obdezo.hualianpartner.utils.AppUtil
import com.obdezo.hualianpartner.utils.GifSizeFilter
import com.obdezo.hualianpartner.utils.LogUtil
import com.obdezo.hualianpartner.utils.MaterialDialogUtils
import com.obdezo.hualianpartner.utils.PreViewPopuwindow
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import kotlinx.android.synthetic.main.activity_taxdetail.*

import java.text.SimpleDateFormat
import java.util.Calendar

class TaxdetailActivity : BaseMVPActivity<TaxdetailContract.mView>(), TaxdetailContract.mView {

    private lateinit var mPresenter: TaxdetailPresenter//相关业务处理

    /**
     * Also assigns the lateinit mPresenter, so any read of mPresenter before this call throws.
     */
    override fun getPresenter(): BasePrensenter<TaxdetailContract.mView> {

        mPresenter = TaxdetailPresenter(this)
        return mPresenter
    }

    /**
     * Becomes true only after an upload succeeds, and decides whether tapping the photo opens the
     * preview popup or the picker. Pre-filled data leaves it false, so on a pre-filled screen a
     * tap opens the picker.
     */
    var isTaxcodePicUrlUpload = false
    /**
     * An empty requestUrl means "no photo" for setButtomView's check.
     */
    var taxcodePicUrl = UploadImageResult("", "")
    private var taxregcode = ""
    var taxcodeexpire = ""
    override fun initView() {
        tvTitle.text = "添加税务登记证明"
        ivBack.setOnClickListener { finish() }
        // Only the taxregcode extra is tested; the taxcodepic and taxcodeexpire extras are read on
        // the assumption that they come with it.
        if (intent.getStringExtra("taxregcode") != null) {
            taxcodePicUrl = Gson().fromJson(intent.getStringExtra("taxcodepic"),
                    UploadImageResult::class.java)
            taxregcode = intent.getStringExtra("taxregcode")
            taxcodeexpire = intent.getStringExtra("taxcodeexpire")
            Glide.with(this).load(taxcodePicUrl.requestUrl).into(ivTaxcodePic)
            incominTaxregCode.setEditText(taxregcode)
            incominTaxcodeExpire.setTvRight(taxcodeexpire)
            // Re-checks the button with the pre-filled values, so a complete set opens with
            // confirm already enabled.
            setButtomView()
        } else {
            MaterialDialogUtils.showHint(this, "请准备好证件保证光线充足", null, null, null, "我准备好了")
        }
        // Writes the same three keys that initView reads, with the photo serialized back to JSON,
        // so this result can be passed in again to reopen the screen pre-filled.
        btnConfirm.setOnClickListener {
            val intent = Intent()
            val bundle = Bundle()
            bundle.putString("taxcodepic",Gson().toJson(taxcodePicUrl))
            bundle.putString("taxregcode",taxregcode)
            bundle.putString("taxcodeexpire",taxcodeexpire)
            intent.putExtras(bundle)
            setResult(RESULT_OK,intent)
            finish()
        }
        // Each keystroke stores the text and re-checks the button, so clearing the field disables
        // confirm at once.
        incominTaxregCode.setEditTextChangeLisenter {
            taxregcode = it.toString()
            setButtomView()
        }
        incominTaxcodeExpire.setOnClickLisenter {
            val startDate = Calendar.getInstance()
            // Calendar months are zero-based, so the allowed range runs from 1 February 1900 to 31
            // December 2099, and the picker opens on today's date.
            startDate.set(1900, 1, 1)
            val endDate = Calendar.getInstance()
            endDate.set(2099, 11, 31)
            val timepickerview = TimePickerBuilder(this, OnTimeSelectListener { date, v -> //选中事件回调
                val timeInMillis = date!!.getTime()
                // For example, picking 31 December 2030 stores "2030-12-31", which is also shown
                // on the right of the row.
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                taxcodeexpire = sdf.format(timeInMillis)
                incominTaxcodeExpire.setTvRight(taxcodeexpire)
                setButtomView()
            }).setRangDate(startDate, endDate).setDate(Calendar.getInstance()).build()
            timepickerview.show()
        }
        ivTaxcodePic.setOnClickListener {
            // After an upload succeeds, a tap shows the preview popup. Both of its actions clear
            // the flag and the URL, disable confirm and restore the placeholder image. Re-upload
            // then opens the picker again.
            if (isTaxcodePicUrlUpload) {
                PreViewPopuwindow.showPopu(this, taxcodePicUrl.requestUrl, getView(),
                        object : PreViewPopuwindow.OnButtomClickLisenter {
                            override fun onAgianUpload() {
                                isTaxcodePicUrlUpload = false
                                taxcodePicUrl = UploadImageResult("", "")
                                setButtomView()
                                ivTaxcodePic.setImageResource(R.mipmap.app_incoming_business_choose_bg)
                                // This picker setup matches the one in the else branch: one image,
                                // camera capture through the file provider, a grid sized from
                                // dp_120 and result code 111. The result is handled in
                                // onActivityResult.
                                Matisse.from(this@TaxdetailActivity)
                                        .choose(MimeType.ofImage())
                                        .countable(true)
                                        .capture(true)
                                        .captureStrategy(
                                                CaptureStrategy(true, "com.obdezo.hualianpartner.utils.MyFileProvider"))
                                        .maxSelectable(1)
                                        .addFilter(GifSizeFilter(320, 320, 5242880))
                                        .gridExpectedSize(
                                                resources.getDimensionPixelSize(R.dimen.dp_120))
                                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                        .thumbnailScale(0.85f)
                                        .imageEngine(GlideEngine())
                                        .forResult(111)
                            }

                            override fun onDelete() {
                                isTaxcodePicUrlUpload = false
                                taxcodePicUrl = UploadImageResult("", "")
                                setButtomView()
                                ivTaxcodePic.setImageResource(R.mipmap.app_incoming_business_choose_bg)
                            }
                        })
            } else {
                // The first pick runs inside applyFilePermission's callback; the re-upload path
                // above calls Matisse directly.
                applyFilePermission {
                    Matisse.from(this@TaxdetailActivity)
                            .choose(MimeType.ofImage())
                            .countable(true)
                            .capture(true)
                            .captureStrategy(
                                    CaptureStrategy(true, "com.obdezo.hualianpartner.utils.MyFileProvider"))
                            .maxSelectable(1)
                            .addFilter(GifSizeFilter(320, 320, 5242880))
                            .gridExpectedSize(
                                    resources.getDimensionPixelSize(R.dimen.dp_120))
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f)
                            .imageEngine(GlideEngine())
                            .forResult(111)
                }
            }
        }
    }


    /**
     * Only the first URI is read, since the picker allows one selection. The local image is shown
     * before the upload. The bitmap is then compressed, written to a file and uploaded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 111 && resultCode == RESULT_OK) {
            val imageUri = Matisse.obtainResult(data)[0]
            Glide.with(this).load(imageUri).into(ivTaxcodePic)
            val bitMap = MediaStore.Images.Media.getBitmap(contentResolver, imageUri)
            val compressBitmap = AppUtil.compressScale(bitMap)
            val file = AppUtil.getFile(compressBitmap)
            val uploadFile = UploadFile()
            uploadFile.uploadImageFile(file,
                    object : UploadFile.UploadResult<BaseHttpEntity<UploadImageResult>>() {
                        // A failure leaves taxcodePicUrl as it was, so the confirm state does not
                        // change, although the newly picked image stays on screen.
                        override fun onFail(errText: String?) {
                            isTaxcodePicUrlUpload = false
                            MaterialDialogUtils.showHint(this@TaxdetailActivity, "图片上传失败,请稍后重试", null, null, null, "确定")
                            LogUtil.e("七牛云", "上传失败")
                        }

                        // The result arrives untyped and is cast to BaseHttpEntity. Its data is
                        // taken as the UploadImageResult.
                        override fun <T> onSuccess(result: T) {
                            val entity = result as? BaseHttpEntity<*>
                            // A response without data goes through onFail, before the upload flag
                            // is set.
                            taxcodePicUrl =
                                    entity?.data as UploadImageResult? ?: return onFail(null)
                            isTaxcodePicUrlUpload = true
                            // Replaces the local preview with the uploaded copy from requestUrl.
                            Glide.with(this@TaxdetailActivity).load(taxcodePicUrl.requestUrl)
                                    .into(ivTaxcodePic)
                            // Setting the URL first means this check can enable confirm.
                            setButtomView()
                            LogUtil.e("七牛云", "上传成功" + taxcodePicUrl.requestUrl)
                        }
                    })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_taxdetail
    }

    /**
     * For example, code "123", an empty URL and expiry "2030-12-31" give a disabled button with a
     * gray background. Once an upload fills the URL, the same call turns it blue and enabled.
     */
    fun setButtomView() {
        if (taxregcode.length > 0 && taxcodePicUrl.requestUrl.length > 0 && taxcodeexpire.length > 0) {
            btnConfirm.isEnabled = true
            btnConfirm.isClickable = true
            btnConfirm.setBackgroundResource(R.drawable.shape_blue_5)
        } else {
            btnConfirm.isEnabled = false
            btnConfirm.isClickable = false
            btnConfirm.setBackgroundResource(R.drawable.shape_gray_5)
        }
    }


    override fun isShowTip(): Boolean {
        return false
    }


}
