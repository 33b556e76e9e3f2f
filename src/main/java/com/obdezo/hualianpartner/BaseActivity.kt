/*
 * Base screen for the app's activities. onCreate adapts screen scaling to the orientation and
 * makes the status bar transparent over the content. It then inflates the subclass layout,
 * registers the activity with ActivityManager, calls initView and can add a footer tip. Subclasses
 * supply the layout id, initView and isShowTip, and these run inside onCreate in that order. One
 * loading dialog is shared through showDialog and dismissDialog and is removed on every onStop,
 * and resources are handed out with a default configuration.
 */
package com.obdezo.hualianpartner

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager

import com.obdezo.hualianfrog.utils.screen.ScreenUtils
import com.obdezo.hualianpartner.custom.CustomDialog
import com.obdezo.hualianpartner.utils.ActivityManager
import com.obdezo.hualianpartner.utils.AppUtil
import com.obdezo.hualianpartner.utils.DisplayUtil
import com.obdezo.hualianpartner.utils.MaterialDialogUtils
import com.obdezo.hualianpartner.utils.ToastUtils
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Created lazily by showDialog and set back to null by dismissDialog, so at most one loading
     * dialog exists per activity.
     */
    private var customDialog: CustomDialog? = null
    private var isFirst = true
    private var mFragmentManager: FragmentManager? = null
    private var mRootView: View? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (ScreenUtils.isPortrait()) {
            // The scaling argument depends on orientation: 360 is passed in portrait and 640 in
            // landscape.
            ScreenUtils.adaptScreen4VerticalSlide(this, 360)
        } else {
            ScreenUtils.adaptScreen4HorizontalSlide(this, 640)
        }
        // This must run before setContentView below, because requesting a window feature after
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, the translucent flag is replaced by a transparent status bar
            // colour plus layout flags that let content draw under the bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From API 23 the light-status-bar flag is added, so the bar's icons are drawn
                // dark over the transparent background.
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(R.color.transparent)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // API 19 and 20 have no status bar colour, so the translucent flag is used instead.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        mFragmentManager = supportFragmentManager
        // Inflated with no parent, so setContentView gives the root full-size layout params;
        // getView later returns this same view.
        mRootView = LayoutInflater.from(this).inflate(getLayoutId(), null)
        setContentView(mRootView)
        //页面添加
        ActivityManager.getInstance().addActivity(this)
        //初始化ToastUtils
        ToastUtils.init(this)
        // Called after setContentView so that subclasses can look up their views.
        initView()
        if (isShowTip()) {
            showTip()
        }
    }

    /**
     * Returns the root set in onCreate. Only when called before that does it inflate the layout
     * itself, and onCreate then inflates and sets a different instance.
     */
    fun getView(): View {
        if (mRootView == null) {
            mRootView = LayoutInflater.from(this).inflate(getLayoutId(), null)
        }
        return mRootView!!
    }

    abstract fun getLayoutId(): Int
    abstract fun initView()
    abstract fun isShowTip():Boolean
    private fun showTip(){
        // Only layouts that contain a view with the id constrains get the tip; any other layout is
        // left unchanged.
        if (findViewById<View>(R.id.constrains)==null){
            return
        }
        val textView:TextView = TextView(this)
        textView.text = "示例网络服务商提供技术支持"
        textView.textSize = 12f
        textView.setTextColor(resources.getColor(R.color.c87959d))
        val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,ConstraintLayout.LayoutParams.WRAP_CONTENT)
        // Constraining the bottom and both sides to the container centres the text horizontally at
        // the bottom, 20dp above the edge.
        params.bottomToBottom = R.id.constrains
        params.leftToLeft = R.id.constrains
        params.rightToRight = R.id.constrains
        params.bottomMargin = DisplayUtil.dipToPx(this,20f)
        textView.layoutParams = params
        findViewById<ConstraintLayout>(R.id.constrains).addView(textView)
    }
    fun getContext():Context{
        return this
    }
    override fun onStop() {
        super.onStop()
        // Dismissing here and dropping the reference means the dialog does not outlive the visible
        // screen, and the next showDialog builds a fresh one.
        dismissDialog()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * The hint is used only when the dialog is created; while one already exists, the call shows
     * it again with its earlier text.
     */
    fun showDialog(hint: String) {
        if (customDialog == null) {
            customDialog = CustomDialog(this, R.style.CustomDialog, hint)
        }
        customDialog?.show()
    }

    fun dismissDialog() {
        if (customDialog != null) {
            customDialog?.dismiss()
            customDialog = null
        }
    }
    /**
     * The Disposable returned by subscribe is not kept, which is why the lint check is suppressed.
     */
    @SuppressLint("CheckResult")
    fun applyFilePermission(doSomeThing: () -> Unit){
        // request emits one value, which is true only when every listed permission is granted, so
        // doSomeThing runs only if storage and camera access are all allowed.
        RxPermissions(this)
            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
            .subscribe(object : Consumer<Boolean> {
                override fun accept(granted: Boolean) {
                    if (granted) {
                        doSomeThing()
                    } else {
                        MaterialDialogUtils.showHint(
                            this@BaseActivity,
                            "请允许此权限后重试", null, null, null, "确定"
                        )
                    }
                }
            })
    }
    override fun onResume() {
        // Checked on every resume before super.onResume, so the no-network dialog appears again
        // each time the screen returns while offline.
        if (!AppUtil.isNetworkConnected()) {
            MaterialDialogUtils.showNoNetworkConnected(this)
        }
        super.onResume()
    }
    override fun onDestroy() {
        // Pairs with addActivity in onCreate, so the manager drops this activity when it is
        // destroyed.
        ActivityManager.getInstance().removeActivity(this)
        super.onDestroy()
    }

    /**
     * Every call replaces the resource configuration with defaults, so settings such as the system
     * font scale are not applied to this activity's text and layouts.
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        val configuration = Configuration()
        configuration.setToDefaults()
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return resources
    }
}
