/*
 * Collects an organization code certificate: an uploaded photo, a typed code number and an expiry
 * date, and hands all three back to the caller as the activity result. When started with an
 * organCode extra, it opens prefilled from the photo JSON, code and date extras; otherwise it
 * shows a preparation hint first. The photo goes through the Matisse picker under request code
 * 111. onActivityResult then compresses and uploads it, and the returned UploadImageResult becomes
 * organPic. Each input change calls setButtomView, which enables the commit button only when all
 * three values are present and copies the view values into the fields the button sends.
 */
package com.obdezo.hualianpartner.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.provider.MediaStore

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianpartner.BaseMVPActivity
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.contract.IncomingOrganizationCodeContract
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.UploadImageResult
import com.obdezo.hualianpartner.network.UploadFile
import com.obdezo.hualianpartner.presenter.IncomingOrganizationCodePresenter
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
import kotlinx.android.synthetic.main.activity_incoming_organization_code.*

import java.text.SimpleDateFormat
import java.util.Calendar

class IncomingOrganizationCodeActivity : BaseMVPActivity<IncomingOrganizationCodeContract.View>(), IncomingOrganizationCodeContract.View {
    private lateinit var mPresenter: IncomingOrganizationCodePresenter

    /**
     * Builds the presenter and keeps it in mPresenter; because mPresenter is lateinit, reading it
     * before this call throws.
     */
    override fun getPresenter(): BasePrensenter<IncomingOrganizationCodeContract.View> {
        mPresenter = IncomingOrganizationCodePresenter(this)
        return mPresenter
    }

    /**
     * True while organPic holds an uploaded image. It decides whether tapping the photo opens the
     * preview popup or the picker.
     */
    internal var organPicIsLoad = false
    /**
     * An empty requestUrl means no photo, and setButtomView treats that as a missing input.
     */
    internal var organPic = UploadImageResult("", "")
    /**
     * Changed only from the intent extras or by setButtomView once every input is valid, so it
     * holds the last complete value rather than every keystroke.
     */
    private var organCode = ""
    internal var organExpire = ""
    override fun initView() {
        // A non-null organCode extra marks edit mode. The organPic and organExpire extras are then
        // read on the assumption they came with it, and organPic must parse as UploadImageResult
        // JSON.
        if (intent.getStringExtra("organCode") != null) {
            organPicIsLoad = true
            organPic = Gson().fromJson(intent.getStringExtra("organPic"), UploadImageResult::class.java)
            organCode = intent.getStringExtra("organCode")
            organExpire = intent.getStringExtra("organExpire")
            Glide.with(this).load(organPic.requestUrl).into(ivPhoto)
            inNumber.setEditText(organCode)
            inDate.tvRight = organExpire
            // Runs once here so the commit button matches the prefilled values without waiting for
            // an edit.
            setButtomView()
        } else {
            MaterialDialogUtils.showHint(this, "请准备好证件保证光线充足", null, null, null, "我准备好了")
        }
        tvTitle.text = "添加组织机构代码证"
        ivBack.setOnClickListener {
            finish()
        }
        ivTitleRight.setImageResource(R.mipmap.app_title_help)
        ivTitleRight.setOnClickListener {
            startActivity(Intent(this@IncomingOrganizationCodeActivity, HelpCenterActivity::class.java))
        }
        // Writes the values under the same keys initView reads, so this result can be passed back
        // in to reopen the screen for editing.
        btCommit.setOnClickListener {
            val intent = Intent()
            val bundle = Bundle()
            bundle.putString("organPic", Gson().toJson(organPic))
            bundle.putString("organCode", organCode)
            bundle.putString("organExpire", organExpire)
            intent.putExtras(bundle)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        // Each text change rechecks the button and, when everything is valid, copies the new text
        // into organCode.
        inNumber.setEditTextChangeLisenter {
            setButtomView()
        }

        inDate.setOnClickLisenter {
            //选择日期
            AppUtil.GoneKeyView(this@IncomingOrganizationCodeActivity)
            val selectedDate = Calendar.getInstance()
            val startDate = Calendar.getInstance()
            // The range starts at today's date, so past expiry dates cannot be chosen.
            startDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH))
            val endDate = Calendar.getInstance()
            // The latest selectable expiry date is the last day of 2099.
            endDate.set(2099, Calendar.DECEMBER, 31)

            //时间选择器
            val pvTime = TimePickerBuilder(this@IncomingOrganizationCodeActivity, OnTimeSelectListener { date, v ->
                val formtter = SimpleDateFormat("yyyy-MM-dd")
                // A date of 5 March 2030, for example, becomes "2030-03-05", which is both shown
                // in the row and stored as the expiry.
                organExpire = formtter.format(date.time)

                inDate.tvRight = organExpire
                setButtomView()
            })
                    .setRangDate(startDate, endDate)
                    .setDate(Calendar.getInstance())
                    .build()
            //弹出时间选择器
            pvTime.show()
        }


        // The tap does one of two things: with a loaded photo it opens the preview, and without
        // one it asks for file permission and then opens the picker.
        ivPhoto.setOnClickListener {
            //上传组织机构代码证的照片
            if (organPicIsLoad) {
                //浏览上传过的图片
                PreViewPopuwindow.showPopu(this, organPic.requestUrl, getView(), object : PreViewPopuwindow.OnButtomClickLisenter {
                    // Deleting clears the photo state and restores the placeholder image;
                    // setButtomView then disables commit because requestUrl is empty.
                    override fun onDelete() {
                        organPicIsLoad = false
                        organPic = UploadImageResult("", "")
                        setButtomView()
                        ivPhoto.setImageResource(R.mipmap.app_incoming_business_choose_bg)
                    }

                    // Clears the current photo the same way as delete, then reopens the picker
                    // with the same settings and request code 111, so onActivityResult handles the
                    // new pick.
                    override fun onAgianUpload() {
                        organPicIsLoad = false
                        organPic = UploadImageResult("", "")
                        setButtomView()
                        ivPhoto.setImageResource(R.mipmap.app_incoming_business_choose_bg)
                        Matisse.from(this@IncomingOrganizationCodeActivity)
                                .choose(MimeType.ofImage())
                                .countable(true)
                                .capture(true)
                                .captureStrategy(
                                        CaptureStrategy(true, "com.obdezo.hualianpartner.utils.MyFileProvider"))
                                .maxSelectable(1)
                                .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                                .gridExpectedSize(
                                        resources.getDimensionPixelSize(R.dimen.dp_120))
                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                .thumbnailScale(0.85f)
                                .imageEngine(GlideEngine())
                                .forResult(111)
                    }

                })
            } else {
                // The picker opens only inside the permission callback, so nothing happens until
                // file access is granted.
                applyFilePermission {
                    //获取相册权限后选择图片
                    Matisse.from(this@IncomingOrganizationCodeActivity)
                            .choose(MimeType.ofImage())
                            .countable(true)
                            .capture(true)
                            .captureStrategy(
                                    CaptureStrategy(true, "com.obdezo.hualianpartner.utils.MyFileProvider"))
                            .maxSelectable(1)
                            .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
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


    override fun getLayoutId(): Int {
        return R.layout.activity_incoming_organization_code
    }

    override fun isShowTip(): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with other request codes and cancelled picks are ignored, which leaves the
        // current photo state unchanged.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            val imgs = Matisse.obtainResult(data)
            // maxSelectable(1) limits the pick to one image, so only the first URI is used.
            val uri = imgs[0]
            // Shows the local image right away, before the upload finishes.
            Glide.with(this).load(uri).into(ivPhoto)

            // The picked image is decoded, scaled down by AppUtil.compressScale and written to a
            // file, and that file is what gets uploaded.
            val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)
            val compressBitmap = AppUtil.compressScale(bitmap)
            val file = AppUtil.getFile(compressBitmap) //选择的图片转成文件
            UploadFile().uploadImageFile(file, object : UploadFile.UploadResult<BaseHttpEntity<UploadImageResult>>() {
                override fun <T> onSuccess(result: T) {//图片上传成功
                    // A safe cast is used because result arrives as a generic T. A value of
                    // another type becomes null and is routed to onFail by the line below.
                    val entity = result as? BaseHttpEntity<UploadImageResult>
                    // On success, tapping the photo opens the preview with delete and re-upload
                    // instead of the picker.
                    // A response without data goes through onFail, as a failed upload.
                    organPic = entity?.data ?: return onFail(null)
                    organPicIsLoad = true
                    Glide.with(this@IncomingOrganizationCodeActivity).load(organPic.requestUrl).into(ivPhoto)
                    setButtomView()
                    LogUtil.e("七牛云", "上传成功" + organPic.requestUrl)

                }

                // Clears the loaded flag so the next tap opens the picker and shows a hint dialog.
                // organPic and the displayed image are not reset here.
                override fun onFail(errText: String?) {//图片上传失败
                    organPicIsLoad = false
                    MaterialDialogUtils.showHint(this@IncomingOrganizationCodeActivity, "图片上传失败,请稍后重试", null, null, null, "确定")
                    LogUtil.e("七牛云", "上传失败")
                }
            })


        }
    }

    /**
     * 判断按钮是否可以点击
     */
    fun setButtomView() {
        // Commit needs four things: non-empty code text, an uploaded photo URL, a non-empty date
        // and a date text that is not the literal placeholder string.
        if (inNumber.editTextMessage.isNotEmpty() && organPic.requestUrl.isNotEmpty() && inDate.tvRight.isNotEmpty() && inDate.tvRight != "请选择") {
            // Copies the view values only in this valid branch, so btCommit always sends a
            // complete set.
            organCode = inNumber.editTextMessage
            organExpire = inDate.tvRight
            // Enabled state, clickability and background change together, blue when ready and gray
            // otherwise.
            btCommit.isEnabled = true
            btCommit.isClickable = true
            btCommit.setBackgroundResource(R.drawable.shape_blue_5)
        } else {
            btCommit.isEnabled = false
            btCommit.isClickable = false
            btCommit.setBackgroundResource(R.drawable.shape_gray_5)
        }


    }
}
