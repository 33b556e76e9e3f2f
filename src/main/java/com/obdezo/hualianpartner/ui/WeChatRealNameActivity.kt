/*
 * Shows one of two WeChat real-name verification images, picked by the "type" extra, and lets the
 * user either share that image to a WeChat chat or save it to external storage. initView sets up
 * all the listeners. The download button builds a WXMediaMessage holding the full bitmap and a
 * 150-pixel thumbnail, then sends it. A long press on the image asks for confirmation, then
 * applyFilePermission requests write permission and, if it is granted, calls downLoad. downLoad
 * writes a PNG under a "hualian" folder and registers it with the media store. The type field
 * drives the displayed image, the shared bitmap and the saved file name, so initView must set it
 * before either action runs.
 */
package com.obdezo.hualianpartner.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View

import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianpartner.BaseMVPActivity
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.contract.WeChatRealNameContract
import com.obdezo.hualianpartner.presenter.WeChatRealNamePresenter
import com.obdezo.hualianpartner.utils.MaterialDialogUtils
import com.obdezo.hualianpartner.utils.ToastUtil
import com.obdezo.hualianpartner.utils.Util
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.activity_we_chat_real_name.*

import java.io.File
import java.io.FileOutputStream

class WeChatRealNameActivity : BaseMVPActivity<WeChatRealNameContract.View>(), WeChatRealNameContract.View {
    /**
     * Assigned only inside getPresenter, so it stays uninitialized until that method has been
     * called.
     */
    private lateinit var mPresenter:WeChatRealNamePresenter
    /**
     * Only 1 or 2 set a title and image in initView. Any other value leaves the layout defaults,
     * yet sharing and saving treat every value other than 1 as the second image.
     */
    private var type = 1
    /**
     * Thumbnail edge in pixels. createScaledBitmap forces the image to 150x150 whatever its aspect
     * ratio.
     */
    private val THUMB_SIZE = 150
    override fun getLayoutId(): Int {
        return R.layout.activity_we_chat_real_name
    }

    override fun isShowTip(): Boolean {
        return false
    }

    override fun getPresenter(): BasePrensenter<WeChatRealNameContract.View> {
        mPresenter = WeChatRealNamePresenter(this)
        return mPresenter
    }

    override fun initView() {
        ivBack.setOnClickListener {
            finish()
        }
        ivTitleRight.setImageResource(R.mipmap.app_title_help)
        ivTitleRight.setOnClickListener {
            val intent = Intent(this, HelpCenterActivity::class.java)
            startActivity(intent)
        }
        // A missing extra falls back to 1, the first image and title.
        type = intent.getIntExtra("type", 1)
        if (type == 1) {
            tvTitle.text = "新大陆商户实名认证"
            ivWeChat.setImageResource(R.mipmap.app_wechat_newland_bg)
        } else if (type == 2) {
            tvTitle.text = "通联商户实名认证"
            ivWeChat.setImageResource(R.mipmap.app_wechat_bg)
        }
        // Returning true consumes the long press, so no click is delivered after it.
        ivWeChat.setOnLongClickListener(object : View.OnLongClickListener{
            override fun onLongClick(v: View?): Boolean {
                // Only the right button has a listener, so cancelling just closes the dialog.
                MaterialDialogUtils.showHint(this@WeChatRealNameActivity, "保存图片到本地",null,"取消",null,"确定",null,object : MaterialDialogUtils.onRightClickLisenter{
                    override fun onRgihtClick() {
                        applyFilePermission()
                    }

                })
                return true
            }

        })
        btDownLoad.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // A new API instance is created and registered on every click, and the install
                // check runs before any bitmap is decoded.
                val api: IWXAPI = WXAPIFactory.createWXAPI(this@WeChatRealNameActivity,"WX_APP_ID_PLACEHOLDER",true)
                api.registerApp("WX_APP_ID_PLACEHOLDER")
                if (!api.isWXAppInstalled){
                    ToastUtil.show("您还未安装微信")
                    return
                }
                // The bitmap is decoded fresh from resources on each click rather than taken from
                // the ImageView.
                var bmp = if (type==1) BitmapFactory.decodeResource(resources, R.mipmap.app_wechat_newland_bg) else BitmapFactory.decodeResource(resources, R.mipmap.app_wechat_bg)
                var imgObj = WXImageObject(bmp)
                var msg = WXMediaMessage()
                msg.mediaObject = imgObj
                // The scaled thumbnail is a separate bitmap taken before the original is recycled
                // on the next line.
                var thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true)
                bmp.recycle()
                msg.thumbData = Util.bmpToByteArray(thumbBmp, true)  // 设置缩略图

                val req = SendMessageToWX.Req()
                // The transaction becomes "img" followed by the current millisecond count, so each
                // request gets a distinct id.
                req.transaction = buildTransaction("img")
                req.message = msg
                // WXSceneSession targets a chat conversation.
                req.scene = SendMessageToWX.Req.WXSceneSession
                api.sendReq(req)
            }

        })
    }
    /**
     * A null prefix yields only the millisecond count.
     */
    private fun buildTransaction(type:String?): String{
        return if (type==null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    /**
     * 申请读写存储权限
     */
    @SuppressLint("CheckResult")
    internal fun applyFilePermission() {
        val rxPerm = RxPermissions(this)
        // The subscription is not kept, which is why the CheckResult lint warning is suppressed
        // above.
        rxPerm.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe { granted ->
            if (granted) {
                // 权限申请成功
                downLoad()
            } else {
                // 权限申请失败
                MaterialDialogUtils.showHint(this, "请允许此权限后重试",null,null,null,"确定")
            }
        }
    }

    private fun downLoad(){
        var bmp = if (type==1) BitmapFactory.decodeResource(resources, R.mipmap.app_wechat_newland_bg) else BitmapFactory.decodeResource(resources, R.mipmap.app_wechat_bg)
        // mkdir creates only this one folder under the storage root, and its result is not
        // checked.
        var dirFile = File(Environment.getExternalStorageDirectory(), "hualian")
        if (!dirFile.exists()) {
            dirFile.mkdir()
        }
        // Type 1 maps to "Store2" and every other type to "Store1".
        var name = if (type==1)"hualianWechatStore2.png" else "hualianWechatStore1.png"
        var myCaptureFile = File(dirFile, name)
        // An existing file is re-registered and rescanned without being rewritten, and a different
        // message is shown.
        if (myCaptureFile.exists()) {
            MediaStore.Images.Media.insertImage(
                contentResolver, myCaptureFile.absolutePath, name, null
            )
            sendBroadcast(
                Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(myCaptureFile))
            )
            MaterialDialogUtils.showHint(this, "图片已保存",null,null,null,"确定")
            return
        }
        // use closes the stream even if compress throws. PNG is lossless, so the quality value of
        // 100 has no effect.
        FileOutputStream(myCaptureFile).use { fos ->
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
        }
        //保存图片后发送广播通知更新数据库
        MediaStore.Images.Media.insertImage(
            contentResolver, myCaptureFile.absolutePath, name, null
        )
        sendBroadcast(
            Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(myCaptureFile))
        )

        MaterialDialogUtils.showHint(this, "保存成功",null,null,null,"确定")
    }
}
