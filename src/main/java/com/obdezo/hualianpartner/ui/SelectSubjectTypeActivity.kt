/*
 * Presents three merchant types for onboarding and routes the chosen type into the contact-info
 * flow. initView wires the title bar and the three tiles. Each tile checks the cached "isAuth"
 * flag before opening a confirmation dialog, and confirming saves the type under "incomeing_type"
 * and starts IncomingContactInfoActivity. The individual dialog's second button instead starts a
 * chain: a storage permission request, then an OkHttp download of a document into the "hualian"
 * folder on external storage, with each outcome reported through hint dialogs posted to the UI
 * thread. Preferences are the only state this screen hands to later screens.
 */
package com.obdezo.hualianpartner.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianpartner.BaseMVPActivity
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.contract.HomeContract
import com.obdezo.hualianpartner.presenter.HomePresenter
import com.obdezo.hualianpartner.utils.Final
import com.obdezo.hualianpartner.utils.HomeDialog
import com.obdezo.hualianpartner.utils.MaterialDialogUtils
import com.obdezo.hualianpartner.utils.SPUtils
import com.tbruyelle.rxpermissions2.RxPermissions

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class SelectSubjectTypeActivity : BaseMVPActivity<HomeContract.HomeView>(), HomeContract.HomeView {

    /**
     * Set only inside getPresenter, as a side effect of building the presenter returned to the
     * base class.
     */
    private lateinit var homePresenter: HomePresenter

    override fun getPresenter(): BasePrensenter<HomeContract.HomeView> {
        homePresenter = HomePresenter(this)
        return homePresenter
    }

    override fun refreshToken(isSuccess: Boolean, msg: String) {
        TODO("not implemented")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_subject_type
    }

    override fun initView() {
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = "通联进件"
        val ivTitleRight = findViewById<ImageView>(R.id.ivTitleRight)
        ivTitleRight.setImageResource(R.mipmap.app_title_help)
        ivTitleRight.setOnClickListener {
            startActivity(Intent(this, HelpCenterActivity::class.java))
        }

        val ivBack = findViewById<RelativeLayout>(R.id.ivBack)
        ivBack.setOnClickListener {
            onBackPressed()
        }

        val conCompany = findViewById<ConstraintLayout>(R.id.conCompany)
        val conIndividual = findViewById<ConstraintLayout>(R.id.conIndividual)
        val conSmall = findViewById<ConstraintLayout>(R.id.conSmall)

        conCompany.setOnClickListener {
            // "isAuth" defaults to false, so an account that never stored the flag is treated as
            // lacking permission and only sees the hint; the same check guards all three tiles.
            if (SPUtils.getBoolean("isAuth", false)) {
                showCompany()
            } else {
                MaterialDialogUtils.showHint(
                    this,
                    "该账号暂无操作权限",
                    null,
                    null,
                    null,
                    "确定"
                )
            }
        }

        conIndividual.setOnClickListener {
            if (SPUtils.getBoolean("isAuth", false)) {
                showIndividual()
            } else {
                MaterialDialogUtils.showHint(
                    this,
                    "该账号暂无操作权限",
                    null,
                    null,
                    null,
                    "确定"
                )
            }
        }

        conSmall.setOnClickListener {
            if (SPUtils.getBoolean("isAuth", false)) {
                showSmall()
            } else {
                MaterialDialogUtils.showHint(
                    this,
                    "该账号暂无操作权限",
                    null,
                    null,
                    null,
                    "确定"
                )
            }
        }

        // The startup hint appears only when all three cached strings are non-empty; if any is
        // missing or blank, the screen opens with no dialog. Its callback opens
        // ManageInformationActivity.
        if (SPUtils.getString("legal").isNotEmpty() && SPUtils.getString("servicePhone").isNotEmpty()
            && SPUtils.getString(Final.MANAGE_INFORMATIONCACHE).isNotEmpty()) {
            MaterialDialogUtils.showHint(
                this,
                SPUtils.getString("legal"),
                SPUtils.getString("servicePhone")
            ) {
                startActivity(Intent(this, ManageInformationActivity::class.java))
            }
        }
    }

    private fun showCompany() {
        HomeDialog.Builder(this)
            .setTitle(getString(R.string.home_dialog_company))
            .setMessage(getString(R.string.app_home_dialog_company))
            .setPositiveButton { dialog, _ ->
                dialog?.dismiss()
                // The type is written before the next screen starts and is the only value that
                // tells the three confirmation paths apart, since all three launch the same
                // activity.
                SPUtils.saveInt("incomeing_type", Final.INCOMING_TYPE_COMPANY)
                startActivity(Intent(this, IncomingContactInfoActivity::class.java))
            }
            .create()
            .show()
    }

    private fun showIndividual() {
        HomeDialog.Builder(this)
            .setType(1)
            .setTitle(getString(R.string.home_dialog_individual))
            .setMessage(getString(R.string.app_home_dialog_individual))
            .setPositiveButton { dialog, _ ->
                dialog?.dismiss()
                SPUtils.saveInt("incomeing_type", Final.INCOMING_TYPE_INDIVIDUAL)
                startActivity(Intent(this, IncomingContactInfoActivity::class.java))
            }
            .setNegativeButton { _, _ ->
                applyFilePermission()
            }
            .create()
            .show()
    }

    private fun showSmall() {
        HomeDialog.Builder(this)
            .setTitle(getString(R.string.home_dialog_small))
            .setMessage(getString(R.string.app_home_dialog_small))
            .setPositiveButton { dialog, _ ->
                dialog?.dismiss()
                SPUtils.saveInt("incomeing_type", Final.INCOMING_TYPE_SMALL)
                startActivity(Intent(this, IncomingContactInfoActivity::class.java))
            }
            .create()
            .show()
    }

    /**
     * The Disposable returned by subscribe is discarded, hence the suppression. The request emits
     * a single Boolean, which is true when write access is granted.
     */
    @SuppressLint("CheckResult")
    private fun applyFilePermission() {
        val rxPermissions = RxPermissions(this)
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe {
                if (it) {
                    downLoadFile()
                } else {
                    MaterialDialogUtils.showHint(
                        this,
                        "请允许此权限后重试",
                        null,
                        null,
                        null,
                        "确定"
                    )
                }
            }
    }

    /**
     * Returns false unconditionally for this screen.
     */
    override fun isShowTip(): Boolean {
        return false
    }

    private fun downLoadFile() {
        // This path names the same file that onResponse builds as out, so the existence check here
        // and the delete in the catch block both act on the download target.
        val file = File(Environment.getExternalStorageDirectory().toString() + File.separator + "hualian" + File.separator + "经营权、使用权转让转租及结算账户授权委托情况说明书（通联进件）.docx")
        // An existing file skips the network request entirely; a download that fails midway deletes
        // its partial file.
        if (file.exists()) {
            MaterialDialogUtils.showHint(
                this,
                "文件已存在，无需下载",
                null,
                null,
                null,
                "确定"
            )
            return
        }
        //新建OkHttpClient对象，为请求做准备
        val build = OkHttpClient().newBuilder().build()
        val url = "http://resource.example/经营权、使用权转让转租及结算账户授权委托情况说明书（通联进件）.docx"
        //创建一个请求对象，传入URL地址
        val request = Request.Builder().url(url).build()
        build.newCall(request).enqueue(object : Callback {
            // OkHttp calls this for connection errors and cancellation. HTTP error statuses still
            // arrive in onResponse.
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    MaterialDialogUtils.showHint(
                        this@SelectSubjectTypeActivity,
                        "下载失败请重试",
                        null,
                        null,
                        null,
                        "确定"
                    )
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // Only a 2xx response with a body is written; any other response is closed and ends
                // silently.
                if (response.isSuccessful) {
                    val inputStream = response.body()?.byteStream()

                    if (inputStream != null) {
                        var bufferedOutputStream: BufferedOutputStream? = null
                        try {
                            val dirFile = File(Environment.getExternalStorageDirectory().toString() + "/hualian")
                            // mkdir creates only the last directory level, which is enough here
                            // because the external storage root is its parent.
                            if (!dirFile.exists()) dirFile.mkdir()
                            val out = File(
                                Environment.getExternalStorageDirectory().toString() + "/hualian",
                                "经营权、使用权转让转租及结算账户授权委托情况说明书（通联进件）.docx"
                            )


                            if (!out.exists()) {
                                out.createNewFile()
                            }
                            val outputStream = BufferedOutputStream(FileOutputStream(out))
                            bufferedOutputStream = outputStream
                            // The nested use blocks close both streams when copying ends or
                            // throws. copyTo moves the body in chunks, so the whole document is
                            // never held in memory.
                            inputStream.use { inputStream ->
                                outputStream.use {
                                    inputStream.copyTo(it)
                                }
                            }
                            runOnUiThread {
                                // The scan broadcast asks the media scanner to index the new file
                                // so that other apps can find it.
                                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                                intent.data = Uri.fromFile(out)
                                sendBroadcast(intent)
                                MaterialDialogUtils.showHint(
                                    this@SelectSubjectTypeActivity,
                                    "下载成功",
                                    null,
                                    null,
                                    null,
                                    "确定"
                                )
                            }
                        } catch (ex: Exception) {
                            file.delete()
                            runOnUiThread {
                                MaterialDialogUtils.showHint(
                                    this@SelectSubjectTypeActivity,
                                    "下载失败请重试",
                                    null,
                                    null,
                                    null,
                                    "确定"
                                )
                            }
                        } finally {
                            // The finally block also runs when the failure comes before the output
                            // stream exists, for example if createNewFile throws;
                            // bufferedOutputStream is then still null, and the safe call skips it.
                            inputStream.close()
                            bufferedOutputStream?.close()
                        }
                    }
                } else {
                    // Closing the unread response releases its connection back to the client.
                    response.close()
                }
            }
        })
    }
}
