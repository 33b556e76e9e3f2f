/*
 * Shows one in-app web page picked by the "WEB_TYPE" extra, and lets the customer-service page
 * upload a photo from the gallery or the camera. initView sets up the WebView and loads the URL
 * for the type; only type "G" installs a ReWebChomeClient and a JavaScript bridge. The chrome
 * client calls back into openFileChooserCallBack or openFileChooserCallBackAndroid5, which store
 * the page's ValueCallback and show a choice dialog. That dialog starts a gallery or camera
 * activity, and onActivityResult hands the resulting file Uri to the stored callback.
 * restoreUploadMsg answers the page with null when the dialog is cancelled, a permission is
 * missing or starting the picker fails.
 */
package com.obdezo.hualianpartner.ui

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import com.obdezo.hualianpartner.BaseActivity
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.utils.AndroidBug5497Workaround
import com.obdezo.hualianpartner.utils.webutils.ImageUtil
import com.obdezo.hualianpartner.utils.webutils.PermissionUtil
import com.obdezo.hualianpartner.utils.webutils.ReWebChomeClient
import kotlinx.android.synthetic.main.activity_web.*

import java.io.File

class WebActivity : BaseActivity(), ReWebChomeClient.OpenFileChooserCallBack {
    override fun isShowTip(): Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }

    override fun initView() {
        AndroidBug5497Workaround.assistActivity(this)
        // If the extra is missing or matches no branch of the when below, nothing is loaded and
        // the title is left as the layout set it.
        val type = intent.getStringExtra("WEB_TYPE")
        // 启用JavaScript支持
        webView!!.getSettings().setJavaScriptEnabled(true)
        // WebView加载pdf相关配置
        webView!!.getSettings().setAllowFileAccess(true)
        webView!!.getSettings().setAllowFileAccessFromFileURLs(true);
        webView!!.getSettings().setAllowUniversalAccessFromFileURLs(true);
        webView!!.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView!!.getSettings().setBuiltInZoomControls(true);
        webView!!.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView!!.getSettings().setLoadWithOverviewMode(true);
        webView!!.getSettings().setSupportZoom(true);
        webView!!.getSettings().setUseWideViewPort(true);
        // An empty WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to an external browser.
        webView!!.setWebViewClient(object : WebViewClient() {})
        // Each branch sets the URL and the title, and all but "G" also force the largest text
        // size.
        when (type) {
            "A" -> {
                webView!!.loadUrl("https://www.partner-app.example/agreement.html")
                tvTitle.text = "用户协议"
                webView!!.getSettings().setTextSize(WebSettings.TextSize.LARGEST)
            }
            "B" -> {
                webView!!.loadUrl("file:///android_asset/111515254918.html")
                tvTitle.text = "商户进件流程"
                webView!!.getSettings().setTextSize(WebSettings.TextSize.LARGEST)

            }
            "C" -> {
                webView!!.loadUrl("file:///android_asset/111515254193.html")
                tvTitle.text = "进件注意事项"
                webView!!.getSettings().setTextSize(WebSettings.TextSize.LARGEST)
            }
            "D" -> {
                webView!!.loadUrl("file:///android_asset/111515251756.html")
                tvTitle.text = "补充资料"
                webView!!.getSettings().setTextSize(WebSettings.TextSize.LARGEST)
            }
            "F" -> {
                webView!!.loadUrl("file:///android_asset/111515253031.html")
                tvTitle.text = "结算费率、周期说明"
                webView!!.getSettings().setTextSize(WebSettings.TextSize.LARGEST)
            }
            "G" -> {
                // Only this branch supports file upload, so the chooser callbacks and the request
                // codes below are reached only from this page.
                webView!!.loadUrl("https://tb.53kf.com/code/app/YOUR_53KF_APP_ID/1?device=android")
                tvTitle.text = "客服"
                //图片上传功能实现
                fixDirPath()
                // Page script reaches the JSAndroid methods through a global object named Android,
                // for example Android.writeData(...).
                webView!!.addJavascriptInterface(JSAndroid(this), "Android")
                if (Build.VERSION.SDK_INT >= 11) {
                    // Forces software rendering of the WebView on API 11 and above.
                    webView!!.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                }
                if (Build.VERSION.SDK_INT >= 21) {
                    // Lets this https page load http subresources on API 21 and above.
                    webView!!.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW)
                }
                // The chrome client gets this activity as its OpenFileChooserCallBack, so
                // file-input requests from the page arrive in the two override methods below.
                webView!!.setWebChromeClient(ReWebChomeClient(this))

                // Images load automatically only on API 19 and above; below that, this passes
                // false.
                webView!!.getSettings().setLoadsImagesAutomatically(if (Build.VERSION.SDK_INT >= 19) true else false)
            }
            "H" -> {
                webView!!.loadUrl("https://www.partner-app.example/privacy.html")
                tvTitle.text = "用户隐私协议"
                webView!!.getSettings().setTextSize(WebSettings.TextSize.LARGEST)
            }
            "I" -> {
                webView!!.loadUrl("file:///android_asset/advertisingAgreement.html")
                tvTitle.text = "广告协议"
                webView!!.getSettings().setTextSize(WebSettings.TextSize.LARGEST)
            }
            "00" -> {
                // The asset viewer page receives the PDF's address as its query string.
                webView!!.loadUrl("file:///android_asset/show_pdf.html?https://d.partner-app.example/static/1.pdf")
                tvTitle.text = "通联支付协议"
                webView!!.getSettings().setTextSize(WebSettings.TextSize.LARGEST)
            }
        }
        ivBack.setOnClickListener {
            finish()
        }
    }

    /**
     * Request codes that tell the gallery result (0) from the camera result (1) in
     * onActivityResult; 101 marks this screen's own permission request.
     */
    private var REQUEST_CODE_PICK_IMAGE = 0

    private val REQUEST_CODE_IMAGE_CAPTURE = 1
    private val P_CODE_PERMISSIONS = 101

    /**
     * Single-Uri callback used by the older file-chooser entry point; it must receive a value or
     * null so the page's file input can be used again.
     */
    private var mUploadMsg: ValueCallback<Uri>? = null
    /**
     * Kept so ImageUtil.retrievePath can read the gallery result against the intent that started
     * it.
     */
    private var mSourceIntent: Intent? = null
    /**
     * File the camera is told to write to; onActivityResult turns it into the Uri for the page,
     * because the capture result carries no path of its own.
     */
    var cameraSavePath: File? = null

    /**
     * Array callback used on API 21 and above, answered the same way as mUploadMsg.
     */
    var mUploadMsgForAndroid5: ValueCallback<Array<Uri>>? = null


    /**
     * Item 0 is the gallery and needs READ_EXTERNAL_STORAGE; item 1 is the camera and needs
     * WRITE_EXTERNAL_STORAGE, then CAMERA. When a permission is missing, the pending callback is
     * answered with null before the request is made, so after granting it the user must tap the
     * file input again.
     */
    fun showOptions() {
        val builder = AlertDialog.Builder(this)
        builder.setOnCancelListener(DialogOnCancelListener())
        builder.setTitle("请选择操作")
        builder.setItems(arrayOf<CharSequence>("相册", "拍照"), DialogInterface.OnClickListener { dialogInterface, i ->
            when (i) {
                0 -> if (PermissionUtil.isOverMarshmallow()
                        && !PermissionUtil.isPermissionValid(this@WebActivity,
                                "android.permission.READ_EXTERNAL_STORAGE")) {
                    Toast.makeText(this@WebActivity, "请去\"设置\"中开启本应用的图片媒体访问权限", Toast.LENGTH_SHORT).show()
                    restoreUploadMsg()
                    requestPermissionsAndroidM()
                } else {
                    // If starting the picker throws, the page is still answered with null so its
                    // chooser does not stay waiting.
                    try {
                        mSourceIntent = ImageUtil.choosePicture()
                        startActivityForResult(mSourceIntent, REQUEST_CODE_PICK_IMAGE)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(this@WebActivity, "请去\"设置\"中开启本应用的图片媒体访问权限", Toast.LENGTH_SHORT).show()
                        restoreUploadMsg()
                    }

                }
                else -> {
                    if (PermissionUtil.isOverMarshmallow()) {
                        if (!PermissionUtil.isPermissionValid(this@WebActivity,
                                        "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            Toast.makeText(this@WebActivity, "请去\"设置\"中开启本应用的图片媒体访问权限", Toast.LENGTH_SHORT).show()
                            restoreUploadMsg()
                            requestPermissionsAndroidM()
                            return@OnClickListener
                        }
                        if (!PermissionUtil.isPermissionValid(this@WebActivity, "android.permission.CAMERA")) {
                            Toast.makeText(this@WebActivity, "请去\"设置\"中开启本应用的相机权限", Toast.LENGTH_SHORT).show()
                            restoreUploadMsg()
                            requestPermissionsAndroidM()
                            return@OnClickListener
                        }
                    }
                    try {
                        // A fresh path is made on each capture; takeBigPicture builds the camera
                        // intent that writes to it.
                        cameraSavePath = File(ImageUtil.getNewPhotoPath())
                        mSourceIntent = ImageUtil.takeBigPicture(cameraSavePath)
                        startActivityForResult(mSourceIntent, REQUEST_CODE_IMAGE_CAPTURE)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(this@WebActivity, "请去\"设置\"中开启本应用的图片媒体访问权限", Toast.LENGTH_SHORT).show()
                        restoreUploadMsg()
                    }

                }
            }
        }).show()
    }

    fun fixDirPath() {
        val path = ImageUtil.getDirPath()
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
    }

    /**
     * acceptType is ignored, and both choices always offer images.
     */
    override fun openFileChooserCallBack(uploadMsg: ValueCallback<Uri>?, acceptType: String?) {
        this.mUploadMsg = uploadMsg
        showOptions()
    }


    //5.0的定义
    override fun openFileChooserCallBackAndroid5(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
        // Returning true tells the WebView that filePathCallback will be answered later, which is
        // why every path through the dialog ends in a result or in restoreUploadMsg.
        this.mUploadMsgForAndroid5 = filePathCallback
        showOptions()
        return true
    }


    /**
     * Answers the first non-null callback with null, which the WebView treats as a cancelled
     * choice, then clears it. If both are set, only mUploadMsg is answered.
     */
    private fun restoreUploadMsg() {
        if (mUploadMsg != null) {
            mUploadMsg?.onReceiveValue(null)
            mUploadMsg = null
        } else if (mUploadMsgForAndroid5 != null) {
            mUploadMsgForAndroid5?.onReceiveValue(null)
            mUploadMsgForAndroid5 = null
        }


    }




    inner class JSAndroid(private val context: Context) {
        private var configerManagner: ConfigerManagner? = null

        /**
         * 提供给js使用的，js调用此方法来关闭,退出当前页面。
         */
        @JavascriptInterface
        fun openAndroid(msg: String) {
            // The msg argument is ignored; any call closes the screen.
            this@WebActivity.finish()
        }


        /**
         * 提供给js使用的，JS 要往 Android 存数据的时候调用这个接口
         * 参数：将要存储的数据
         */
        @JavascriptInterface
        fun writeData(msg: String) {
            // Stores the page's string under the fixed key "js" with a synchronous commit; each
            // call replaces the previous value.
            configerManagner = ConfigerManagner.getInstance((context))
            configerManagner?.setString("js", msg)
        }

        /**
         * 提供给js使用的，JS 要从 Android 拿数据的时候调用这个接口
         * 返回：之前存储的数据
         */
        @JavascriptInterface
        fun giveInformation(msg: String): String {
            // The msg argument is ignored. It returns the last value stored by writeData, or an
            // empty string if nothing has been stored.
            configerManagner = ConfigerManagner.getInstance((context))
            return configerManagner!!.getString("js")
        }

    }

    /**
     * Thin wrapper over the app's default SharedPreferences that reads and writes string values by
     * name.
     */
    class ConfigerManagner(context: Context) {
        // 单例长期存活，只保存应用级 Context
        private val appContext: Context = context.applicationContext ?: context

        /**
         * Looked up on each access, so every call goes through the preferences returned by
         * PreferenceManager for appContext.
         */
        protected val mySharedPreferences: SharedPreferences
            get() = PreferenceManager.getDefaultSharedPreferences(appContext)

        fun setString(name: String, value: String): Boolean {
            return mySharedPreferences.edit().putString(name, value).commit()
        }

        fun getString(name: String): String {
            // With "" as the default, a missing key returns "" rather than null.
            return mySharedPreferences.getString(name, "")!!
        }

        companion object {
            var configManger: ConfigerManagner? = null
            var context: Context? = null

            /**
             * Lazy singleton that is not synchronized. The context argument is used only on the
             * first call; later calls return the same instance and ignore it.
             */
            fun getInstance(context: Context): ConfigerManagner {
                if (configManger == null) {
                    configManger = ConfigerManagner(context)
                }
                return configManger!!
            }
        }
    }

    private inner class DialogOnCancelListener : DialogInterface.OnCancelListener {


        /**
         * Dismissing the dialog with back or an outside tap still answers the page with null.
         */
        override fun onCancel(dialogInterface: DialogInterface) {
            restoreUploadMsg()
        }
    }

    /**
     * After showing which permissions were refused, any callback still pending is answered with
     * null. Other request codes go to the base class.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == P_CODE_PERMISSIONS) {
            requestResult(permissions, grantResults)
            restoreUploadMsg()
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }


    /**
     * All three permissions are requested together, even when only one was missing; below API 23
     * nothing is requested.
     */
    private fun requestPermissionsAndroidM() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissions = ArrayList<String>()
            // 许可列表
            // 文件写入权限
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // 读取文件
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            // 相机
            permissions.add(Manifest.permission.CAMERA)
            // 申请许可
            PermissionUtil.requestPermissions(this, P_CODE_PERMISSIONS, permissions)
        }
    }


    /**
     * READ and WRITE storage both add ",文件", so refusing both repeats that word. Example: READ and
     * CAMERA refused gives ",文件,摄像头", and substring(1) drops the leading comma to give "文件,摄像头".
     */
    fun requestResult(permissions: Array<String>, grantResults: IntArray) {
        val refusedPermissions = ArrayList<String>()
        for (i in grantResults.indices) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (PermissionUtil.isOverMarshmallow()) {
                    refusedPermissions.add(permissions[i])
                }
            }
        }
        if (refusedPermissions.size > 0) {
            val refusedString = StringBuilder()
            for (permission in refusedPermissions) {
                if (permission == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                    refusedString.append(",文件")
                } else if (permission == Manifest.permission.READ_EXTERNAL_STORAGE) {
                    refusedString.append(",文件")

                } else if (permission == Manifest.permission.CAMERA) {
                    refusedString.append(",摄像头")
                }
            }

            val prompt = "请允许使用\"" + refusedString.substring(1) + "\"权限, " + "以正常使用APP的所有功能."
            Toast.makeText(this, prompt, Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Any result other than RESULT_OK, such as the user backing out of the picker or camera,
     * answers both callbacks with null and stops.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != Activity.RESULT_OK) {
            if (mUploadMsg != null) {
                mUploadMsg?.onReceiveValue(null)
            }
            if (mUploadMsgForAndroid5 != null) {
                mUploadMsgForAndroid5!!.onReceiveValue(null)
            }
            return
        }
        //从相册选择图片的结果
        if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    // No page is waiting on the older callback, so there is nothing to deliver.
                    if (mUploadMsg == null) {
                        return
                    }
                    val filePath = ImageUtil.retrievePath(this, mSourceIntent, data)

                    if (!TextUtils.isEmpty(filePath)) {
                        val file = File(filePath)
                        if (!file.exists()) {
                        }
                    }
                    //将图片的路径转成Uri
                    val uri = Uri.fromFile(File(filePath))
                    mUploadMsg?.onReceiveValue(uri)
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    //5.0及以上的处理
                    if (mUploadMsgForAndroid5 == null) {
                        return
                    }
                    val filePath = ImageUtil.retrievePath(this, mSourceIntent, data)
                    if (!TextUtils.isEmpty(filePath)) {
                        var file = File(filePath)
                        if (!file.exists()) {
                        }
                    }

                    // The newer callback takes an array, so the single picked image is sent as a
                    // one-element array.
                    val uri = Uri.fromFile(File(filePath))
                    mUploadMsgForAndroid5?.onReceiveValue(arrayOf(uri))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // An image that can't be read still answers the page, or its chooser stays waiting.
                restoreUploadMsg()
            }

        } else if (requestCode == REQUEST_CODE_IMAGE_CAPTURE && cameraSavePath != null) {
            // A screen recreated while the camera was open has no photo path and no chooser waiting.
            val uri = Uri.fromFile(cameraSavePath)
            // Both callbacks are tried, and only the one that is set receives the photo's Uri.
            mUploadMsg?.onReceiveValue(uri)
            mUploadMsgForAndroid5?.onReceiveValue(arrayOf(uri))
        }
    }
}
