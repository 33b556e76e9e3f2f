/*
 * Collects up to five qualification images, uploads each picked image, and returns the five upload
 * results to the calling activity as JSON extras. A tap on an empty slot stores the slot number in
 * otherImgRequestCode, asks the presenter for a token, and the presenter's success callback opens
 * the Matisse picker. The picked image comes back through onActivityResult, where it is
 * compressed, written to a file and uploaded. The upload result is stored in that slot's otherImg
 * field, which also drives the preview and delete options. The stored incomeingType decides
 * whether slots 1 and 2 are shown and required, and setNextView enables the confirm button only
 * when every required slot holds a non-empty requestUrl.
 */
package com.obdezo.hualianpartner.ui.newland

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.provider.MediaStore
import android.view.View

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianpartner.BaseMVPActivity
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.contract.NlOtherQualiContract
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.UploadImageResult
import com.obdezo.hualianpartner.entity.YunToken
import com.obdezo.hualianpartner.network.UploadFile
import com.obdezo.hualianpartner.presenter.NlOtherQualiPresenter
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

import kotlinx.android.synthetic.main.activity_nl_other_qualification.*

class NlOtherQualificationsActivity() : BaseMVPActivity<NlOtherQualiContract.mView>(), NlOtherQualiContract.mView {


    // Closes the loading dialog that the click handlers opened and shows a hint, so the picker is
    // never opened and otherImgRequestCode keeps the slot that was tapped.
    override fun getQiYunTokenFail(message: String) {
        dismissDialog()
        MaterialDialogUtils.showHint(this, "获取信息失败，请稍后再试", null, "确定")
    }

    // This is the only place the picker is launched, so the order must be: set
    // otherImgRequestCode, call getQiYunToken, then reach this callback; the code passed to
    // forResult is what onActivityResult later dispatches on. The entity is not read here.
    override fun getQiYunTokenSuccess(entity: YunToken) {
        dismissDialog()
        // maxSelectable(1) guarantees that onActivityResult finds exactly one Uri, so it can take
        // index 0; capture(true) with the CaptureStrategy also offers a camera shot through the
        // given file provider authority.
        Matisse.from(this)
                .choose(MimeType.ofImage())//图片类型
                .countable(true)//true:选中后显示数字;false:选中后显示对号
                .capture(true)
                .captureStrategy(CaptureStrategy(true, "com.obdezo.hualianpartner.utils.MyFileProvider"))
                .maxSelectable(1)//可选的最大数
                .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(resources.getDimensionPixelSize(com.obdezo.hualianpartner.R.dimen.dp_120))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)//缩放比例
                .imageEngine(GlideEngine())
                .forResult(otherImgRequestCode)
    }

    // Assigned only in getPresenter; every click handler calls mPresenter, so getPresenter must
    // have run before the first tap or the lateinit access throws.
    private lateinit var mPresenter: NlOtherQualiPresenter
    // Creates a new presenter on each call and keeps it in mPresenter, so the field always points
    // at the presenter that was returned last.
    override fun getPresenter(): BasePrensenter<NlOtherQualiContract.mView> {
        mPresenter = NlOtherQualiPresenter(this)
        return mPresenter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_nl_other_qualification
    }

    override fun isShowTip(): Boolean {
        return false;
    }

    // Stays -1 until initView reads the stored type; the slot visibility and the rule in
    // setNextView both depend on it, so initView must run before setNextView.
    private var incomeingType: Int = -1

    override fun initView() {
        tvTitle.text = "添加其他资质证件"
        // Falls back to the individual type when nothing is stored, which hides slots 1 and 2 and
        // requires only slots 3 to 5.
        incomeingType = SPUtils.getInt("nl_incomeing_type", Final.NL_INCOMING_TYPE_INDIVIDUAL)
        // Only the small type shows the personal-site and store-site cards; every other type hides
        // them, and setNextView then ignores otherImg1 and otherImg2.
        if (incomeingType == Final.NL_INCOMING_TYPE_SMALL) {
            cardPerPhoto.visibility = View.VISIBLE
            cardSotrePhoto.visibility = View.VISIBLE
        } else {
            cardPerPhoto.visibility = View.GONE
            cardSotrePhoto.visibility = View.GONE
        }
        // Earlier values are restored only when the otherImg3 extra parses to a non-empty
        // requestUrl. A missing extra makes Gson return null, the ?. chain then yields null,
        // isNullOrEmpty is true, and all five fields keep their empty defaults.
        if (!Gson().fromJson(intent.getStringExtra("otherImg3"), UploadImageResult::class.java)?.requestUrl.isNullOrEmpty()) {
            otherImg1 = Gson().fromJson(intent.getStringExtra("otherImg1"), UploadImageResult::class.java)
            otherImg2 = Gson().fromJson(intent.getStringExtra("otherImg2"), UploadImageResult::class.java)
            otherImg3 = Gson().fromJson(intent.getStringExtra("otherImg3"), UploadImageResult::class.java)
            otherImg4 = Gson().fromJson(intent.getStringExtra("otherImg4"), UploadImageResult::class.java)
            otherImg5 = Gson().fromJson(intent.getStringExtra("otherImg5"), UploadImageResult::class.java)
            // Slots 1 and 2 are loaded even when their cards are hidden, so switching types does
            // not lose an image already chosen.
            Glide.with(this).load(otherImg1.requestUrl).into(ivPerPhoto)
            Glide.with(this).load(otherImg2.requestUrl).into(ivSotrePhoto)
            Glide.with(this).load(otherImg3.requestUrl).into(ivInteriorPhoto)
            Glide.with(this).load(otherImg4.requestUrl).into(ivAcountLicence)
            Glide.with(this).load(otherImg5.requestUrl).into(ivCashier)
            // Recomputes the confirm button from the restored URLs; without this call, a screen
            // opened with a complete set would keep the button in its layout state.
            setNextView()
        }
        // Listeners are attached after the restore, so the first tap already sees the restored
        // URLs and opens the preview instead of the picker.
        setLisenter()
    }

    // Each slot holds its upload result; an empty requestUrl means no image, and every delete or
    // re-upload resets the slot to ("", ""). Slots 1 to 5 match request codes 1 to 5 in
    // onActivityResult.
    var otherImg1: UploadImageResult = UploadImageResult("", "")//个人场所及必要环境图片
    var otherImg2: UploadImageResult = UploadImageResult("", "")//商户场所及必要环境图片
    var otherImg3: UploadImageResult = UploadImageResult("", "")//门店内部
    var otherImg4: UploadImageResult = UploadImageResult("", "")//营业执照影印件
    var otherImg5: UploadImageResult = UploadImageResult("", "")//收款人、法人现金出纳机现金区、双人合照
    // Records which slot the next picker result fills. It is -1 until the first tap, and it is
    // overwritten before every token request.
    var otherImgRequestCode = -1

    // Wires the back, confirm and five image buttons. Every image button follows the same branch:
    // a filled slot opens a preview with delete and re-upload, and an empty slot asks for file
    // permission and then starts the token and picker chain.
    fun setLisenter() {
        ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        ivPerPhoto.clickDelay {
            if (otherImg1.requestUrl.isNotEmpty()) {
                // The preview shows the uploaded URL, and the two callbacks below decide whether
                // the slot is cleared only or cleared and picked again.
                PreViewPopuwindow.showPopu(this, otherImg1.requestUrl, getView(),
                        object : PreViewPopuwindow.OnButtomClickLisenter {
                            // Resets the slot to empty, shows the placeholder and recomputes the
                            // button, so a required slot that is deleted disables confirm at once.
                            override fun onDelete() {
                                otherImg1 = UploadImageResult("", "")
                                ivPerPhoto.setImageResource(R.mipmap.app_incoming_business_choose_bg)
                                setNextView()
                            }

                            // The slot is cleared before the picker opens, so if the pick is
                            // cancelled or the upload fails, the old image stays gone and confirm
                            // stays disabled until a new upload succeeds.
                            override fun onAgianUpload() {
                                otherImg1 = UploadImageResult("", "")
                                ivPerPhoto.setImageResource(R.mipmap.app_incoming_business_choose_bg)
                                setNextView()
                                otherImgRequestCode = 1
                                mPresenter.getQiYunToken()
                                showDialog("正在获取信息")
                            }

                        })
            } else {
                // The request code is set inside the permission callback, before the token call,
                // because getQiYunTokenSuccess launches the picker with whatever value the field
                // holds at that moment.
                applyFilePermission {
                    otherImgRequestCode = 1
                    mPresenter.getQiYunToken()
                    showDialog("正在获取信息")
                }
            }
        }

        // Same flow as slot 1, using otherImg2, ivSotrePhoto and request code 2.
        ivSotrePhoto.clickDelay {
            if (otherImg2.requestUrl.isNotEmpty()) {
                PreViewPopuwindow.showPopu(this, otherImg2.requestUrl, getView(),
                    object : PreViewPopuwindow.OnButtomClickLisenter {
                        override fun onDelete() {
                            otherImg2 = UploadImageResult("", "")
                            ivSotrePhoto.setImageResource(R.mipmap.app_incoming_business_choose_bg)
                            setNextView()
                        }

                        override fun onAgianUpload() {
                            otherImg2 = UploadImageResult("", "")
                            ivSotrePhoto.setImageResource(R.mipmap.app_incoming_business_choose_bg)
                            setNextView()
                            otherImgRequestCode = 2
                            mPresenter.getQiYunToken()
                            showDialog("正在获取信息")
                        }

                    })
            } else {
                applyFilePermission {
                    otherImgRequestCode = 2
                    mPresenter.getQiYunToken()
                    showDialog("正在获取信息")
                }
            }
        }

        // Same flow for the interior photo, using otherImg3 and request code 3; this slot is
        // required in both incoming types.
        ivInteriorPhoto.clickDelay {
            if (otherImg3.requestUrl.isNotEmpty()) {
                PreViewPopuwindow.showPopu(this, otherImg3.requestUrl, getView(),
                    object : PreViewPopuwindow.OnButtomClickLisenter {
                        override fun onDelete() {
                            otherImg3 = UploadImageResult("", "")
                            ivInteriorPhoto.setImageResource(R.mipmap.app_incoming_business_choose_bg)
                            setNextView()
                        }

                        override fun onAgianUpload() {
                            otherImg3 = UploadImageResult("", "")
                            ivInteriorPhoto.setImageResource(R.mipmap.app_incoming_business_choose_bg)
                            setNextView()
                            otherImgRequestCode = 3
                            mPresenter.getQiYunToken()
                            showDialog("正在获取信息")
                        }

                    })
            } else {
                applyFilePermission {
                    otherImgRequestCode = 3
                    mPresenter.getQiYunToken()
                    showDialog("正在获取信息")
                }
            }
        }

        // Same flow for the licence copy, using otherImg4 and request code 4; it is required in
        // both types.
        ivAcountLicence.clickDelay {
            if (otherImg4.requestUrl.isNotEmpty()) {
                PreViewPopuwindow.showPopu(this, otherImg4.requestUrl, getView(),
                    object : PreViewPopuwindow.OnButtomClickLisenter {
                        override fun onDelete() {
                            otherImg4 = UploadImageResult("", "")
                            ivAcountLicence.setImageResource(R.mipmap.app_incoming_business_choose_bg)
                            setNextView()
                        }

                        override fun onAgianUpload() {
                            otherImg4 = UploadImageResult("", "")
                            ivAcountLicence.setImageResource(R.mipmap.app_incoming_business_choose_bg)
                            setNextView()
                            otherImgRequestCode = 4
                            mPresenter.getQiYunToken()
                            showDialog("正在获取信息")
                        }

                    })
            } else {
                applyFilePermission {
                    otherImgRequestCode = 4
                    mPresenter.getQiYunToken()
                    showDialog("正在获取信息")
                }
            }
        }

        // Can only be pressed after setNextView enables it. Every slot, empty ones included, is
        // serialised under the same keys that initView reads, so the caller can pass the result
        // back in to reopen the screen with the same images.
        btnConfirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                var intent = Intent()
                var bundle = Bundle()
                bundle.putString("otherImg1", Gson().toJson(otherImg1))
                bundle.putString("otherImg2", Gson().toJson(otherImg2))
                bundle.putString("otherImg3", Gson().toJson(otherImg3))
                bundle.putString("otherImg4", Gson().toJson(otherImg4))
                bundle.putString("otherImg5", Gson().toJson(otherImg5))
                intent.putExtras(bundle)
                // RESULT_OK together with the bundle is how the caller receives the five JSON
                // strings; pressing back instead finishes the screen without setting a result.
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

        })

        // Same flow for the cashier photo, using otherImg5, ivCashier and request code 5; it is
        // required in both types.
        ivCashier.clickDelay {
            if (otherImg5.requestUrl.isNotEmpty()) {
                PreViewPopuwindow.showPopu(this, otherImg5.requestUrl, getView(),
                    object : PreViewPopuwindow.OnButtomClickLisenter {
                        override fun onDelete() {
                            otherImg5 = UploadImageResult("", "")
                            ivCashier.setImageResource(R.mipmap.app_incoming_business_choose_bg)
                            setNextView()
                        }

                        override fun onAgianUpload() {
                            otherImg5 = UploadImageResult("", "")
                            ivCashier.setImageResource(R.mipmap.app_incoming_business_choose_bg)
                            setNextView()
                            otherImgRequestCode = 5
                            mPresenter.getQiYunToken()
                            showDialog("正在获取信息")
                        }

                    })
            } else {
                applyFilePermission {
                    otherImgRequestCode = 5
                    mPresenter.getQiYunToken()
                    showDialog("正在获取信息")
                }
            }
        }
    }

    // Enables confirm when every required slot has a URL. For example, with a non-small type,
    // slots 3 and 4 uploaded and slot 5 empty, op5 is false, so the button turns gray and
    // disabled. With the small type, all five must be true.
    fun setNextView() {
        var op1 = otherImg1.requestUrl.isNotEmpty()
        var op2 = otherImg2.requestUrl.isNotEmpty()
        var op3 = otherImg3.requestUrl.isNotEmpty()
        var op4 = otherImg4.requestUrl.isNotEmpty()
        var op5 = otherImg5.requestUrl.isNotEmpty()
        // isClickable, isEnabled and the background are set together in every branch, so the look
        // of the button always matches whether it can be pressed.
        if (incomeingType == Final.NL_INCOMING_TYPE_SMALL) {
            if (op1 && op2 && op3 && op4 && op5) {
                btnConfirm.isClickable = true
                btnConfirm.isEnabled = true
                btnConfirm.setBackgroundResource(R.drawable.shape_blue_5)
            } else {
                btnConfirm.isClickable = false
                btnConfirm.isEnabled = false
                btnConfirm.setBackgroundResource(R.drawable.shape_gray_5)
            }
        } else {
            if (op3 && op4 && op5) {
                btnConfirm.isClickable = true
                btnConfirm.isEnabled = true
                btnConfirm.setBackgroundResource(R.drawable.shape_blue_5)
            } else {
                btnConfirm.isClickable = false
                btnConfirm.isEnabled = false
                btnConfirm.setBackgroundResource(R.drawable.shape_gray_5)
            }
        }
    }

    // Dispatches on the request code, which equals the slot number. A result that is not OK, such
    // as a cancelled picker, is ignored and leaves the slot as it was. Each branch decodes the
    // single picked Uri into a bitmap, compresses it with AppUtil, writes it to a file and uploads
    // it, then fills the slot only in the success callback.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // Index 0 is the only entry, because the picker was limited to one selection.
                var uri = Matisse.obtainResult(data)[0]
                var bitmap = MediaStore.Images.Media.getBitmap(this.contentResolver, uri)
                // The compressed bitmap, not the original, is what gets written to the file and
                // uploaded.
                var newBitmap = AppUtil.compressScale(bitmap)
                var file = AppUtil.getFile(newBitmap)
                // The upload reports back through callbacks, so the slot field and the preview
                // change only after the server answers, not when this method returns.
                UploadFile().uploadImageFile(file, object : UploadFile.UploadResult<BaseHttpEntity<UploadImageResult>>() {
                    // Shows a hint and leaves otherImg1 unchanged, which means the slot stays
                    // empty if this pick came from a delete or re-upload.
                    override fun onFail(errText: String?) {
                        MaterialDialogUtils.showHint(this@NlOtherQualificationsActivity, "图片上传失败,请稍后重试", null, null, null, "确定")
                    }

                    // The generic result is cast to BaseHttpEntity, and its data becomes the slot
                    // value. The slot is filled before setNextView runs, so the button state
                    // reflects this upload.
                    override fun <T : Any?> onSuccess(result: T) {
                        otherImg1 = (result as? BaseHttpEntity<UploadImageResult>)?.data!!
                        Glide.with(this@NlOtherQualificationsActivity).load(otherImg1.requestUrl).into(ivPerPhoto)
                        setNextView()
                        LogUtil.e("七牛云otherImg1=" + otherImg1, "上传成功" + otherImg1.requestUrl)
                    }
                })
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                var uri = Matisse.obtainResult(data)[0]
                var bitmap = MediaStore.Images.Media.getBitmap(this.contentResolver, uri)
                var newBitmap = AppUtil.compressScale(bitmap)
                var file = AppUtil.getFile(newBitmap)
                UploadFile().uploadImageFile(file, object : UploadFile.UploadResult<BaseHttpEntity<UploadImageResult>>() {
                    override fun onFail(errText: String?) {
                        MaterialDialogUtils.showHint(this@NlOtherQualificationsActivity, "图片上传失败,请稍后重试", null, null, null, "确定")
                    }

                    override fun <T : Any?> onSuccess(result: T) {
                        otherImg2 = (result as? BaseHttpEntity<UploadImageResult>)?.data!!
                        Glide.with(this@NlOtherQualificationsActivity).load(otherImg2.requestUrl).into(ivSotrePhoto)
                        setNextView()
                        LogUtil.e("七牛云otherImg2=" + otherImg2.requestUrl, "上传成功" + otherImg2.requestUrl)
                    }
                })
            }
        } else if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                LogUtil.e("七牛云otherImg3=" + otherImg3, "上传成功")
                var uri = Matisse.obtainResult(data)[0]
                var bitmap = MediaStore.Images.Media.getBitmap(this.contentResolver, uri)
                var newBitmap = AppUtil.compressScale(bitmap)
                var file = AppUtil.getFile(newBitmap)
                UploadFile().uploadImageFile(file, object : UploadFile.UploadResult<BaseHttpEntity<UploadImageResult>>() {
                    override fun onFail(errText: String?) {
                        LogUtil.e("七牛云otherImg3=" + otherImg3, "失败")
                        MaterialDialogUtils.showHint(this@NlOtherQualificationsActivity, "图片上传失败,请稍后重试", null, null, null, "确定")
                    }

                    override fun <T : Any?> onSuccess(result: T) {
                        otherImg3 = (result as? BaseHttpEntity<UploadImageResult>)?.data!!
                        Glide.with(this@NlOtherQualificationsActivity).load(otherImg3.requestUrl).into(ivInteriorPhoto)
                        setNextView()
                        LogUtil.e("七牛云3", "上传成功" + otherImg3.requestUrl)

                    }
                })
            }
        } else if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK) {
                var uri = Matisse.obtainResult(data)[0]
                var bitmap = MediaStore.Images.Media.getBitmap(this.contentResolver, uri)
                var newBitmap = AppUtil.compressScale(bitmap)
                var file = AppUtil.getFile(newBitmap)
                UploadFile().uploadImageFile(file, object : UploadFile.UploadResult<BaseHttpEntity<UploadImageResult>>() {
                    override fun onFail(errText: String?) {
                        MaterialDialogUtils.showHint(this@NlOtherQualificationsActivity, "图片上传失败,请稍后重试", null, null, null, "确定")
                    }

                    override fun <T : Any?> onSuccess(result: T) {
                        otherImg4 = (result as? BaseHttpEntity<UploadImageResult>)?.data!!
                        Glide.with(this@NlOtherQualificationsActivity).load(otherImg4.requestUrl).into(ivAcountLicence)
                        setNextView()
                        LogUtil.e("七牛云otherImg4=" + otherImg4.requestUrl, "上传成功" + otherImg4.requestUrl)
                    }
                })
            }
        } else if (requestCode == 5) {
            if (resultCode == Activity.RESULT_OK) {
                var uri = Matisse.obtainResult(data)[0]
                var bitmap = MediaStore.Images.Media.getBitmap(this.contentResolver, uri)
                var newBitmap = AppUtil.compressScale(bitmap)
                var file = AppUtil.getFile(newBitmap)
                UploadFile().uploadImageFile(file, object : UploadFile.UploadResult<BaseHttpEntity<UploadImageResult>>() {
                    override fun onFail(errText: String?) {
                        MaterialDialogUtils.showHint(this@NlOtherQualificationsActivity, "图片上传失败,请稍后重试", null, null, null, "确定")
                    }

                    override fun <T : Any?> onSuccess(result: T) {
                        // Setting otherImg5 and then calling setNextView can enable confirm if
                        // this was the last required slot still missing.
                        otherImg5 = (result as? BaseHttpEntity<UploadImageResult>)?.data!!
                        Glide.with(this@NlOtherQualificationsActivity).load(otherImg5.requestUrl).into(ivCashier)
                        setNextView()
                        LogUtil.e("七牛云otherImg5=" + otherImg5.requestUrl, "上传成功" + otherImg5.requestUrl)
                    }
                })
            }
        }
    }
}
