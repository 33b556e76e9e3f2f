/*
 * Lets a user pick one of three account subject types for onboarding and, for two of them,
 * download a .docx document. Each tile responds only when the stored isAuth flag is true. It then
 * opens a HomeDialog whose confirm button saves the matching type constant under nl_incomeing_type
 * and starts NlIncomingContactInfoActivity. The company and individual dialogs' other button asks
 * for storage write permission, and only a grant leads to downLoadFile. That method fetches the
 * file with OkHttp on a background thread and posts every dialog back through runOnUiThread. At
 * start, a hint offers a jump to NlManageInformationActivity when three cached strings are all
 * non-empty.
 */
package com.obdezo.hualianpartner.ui.newland

import android.Manifest
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Environment
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianpartner.BaseMVPActivity
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.contract.NlSelectSubjectTypeContract
import com.obdezo.hualianpartner.presenter.NlSelectSubjectTypePresenter
import com.obdezo.hualianpartner.ui.HelpCenterActivity
import com.obdezo.hualianpartner.utils.Final
import com.obdezo.hualianpartner.utils.HomeDialog
import com.obdezo.hualianpartner.utils.MaterialDialogUtils
import com.obdezo.hualianpartner.utils.SPUtils
import com.tbruyelle.rxpermissions2.RxPermissions

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class NlSelectSubjectTypeActivity :BaseMVPActivity<NlSelectSubjectTypeContract.NlSelectSubjectTypeView>(), NlSelectSubjectTypeContract.NlSelectSubjectTypeView {
    override fun getLayoutId(): Int {
        return R.layout.activity_nl_select_subject_type
    }

    /**
     * Assigned only inside getPresenter, so reading it before that method has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPresenter: NlSelectSubjectTypePresenter
    override fun getPresenter(): BasePrensenter<NlSelectSubjectTypeContract.NlSelectSubjectTypeView> {
        // A new presenter is built on each call and also assigned to mPresenter.
        mPresenter= NlSelectSubjectTypePresenter(this)
        return mPresenter
    }

    /**
     * Every tile handler reads isAuth at click time, so a change to that flag takes effect without
     * recreating the screen.
     */
    override fun initView() {
        findViewById<TextView>(R.id.tvTitle).text = "新大陆进件"

        findViewById<ImageView>(R.id.ivTitleRight).setImageResource(R.mipmap.app_title_help)
        findViewById<ImageView>(R.id.ivTitleRight).setOnClickListener {
            startActivity(Intent(this,HelpCenterActivity::class.java))
        }

        findViewById<RelativeLayout>(R.id.ivBack).setOnClickListener {
            onBackPressed()
        }

        //对公账户
        findViewById<ConstraintLayout>(R.id.conCompany).setOnClickListener {
            // The flag is read with a false default, so an account with no stored value is treated
            // as unauthorized and only sees the hint.
            if(SPUtils.getBoolean("isAuth",false)){
                showCompany()
            }else{
                MaterialDialogUtils.showHint(this,"该账号暂无操作权限", null, null, null,"确定")
            }
        }
        //对私账户
        findViewById<ConstraintLayout>(R.id.conIndividual).setOnClickListener {
            if(SPUtils.getBoolean("isAuth",false)){
                showIndividual()
            }else{
                MaterialDialogUtils.showHint(this,"该账号暂无操作权限", null, null, null,"确定")
            }
        }
        //小微企业
        findViewById<ConstraintLayout>(R.id.conSmall).setOnClickListener {
            if(SPUtils.getBoolean("isAuth",false)){
                showSmall()
            }else{
                MaterialDialogUtils.showHint(this,"该账号暂无操作权限", null, null, null,"确定")
            }
        }

        // All three of nl_legal, nl_servicePhone and nl_manageInfomationCache must be non-empty,
        // and if any is empty no prompt appears. The first two become the hint's text, and its
        // callback opens NlManageInformationActivity.
        if (SPUtils.getString("nl_legal").length > 0 && SPUtils.getString("nl_servicePhone").length > 0 && SPUtils.getString("nl_manageInfomationCache").length>0 ){
            MaterialDialogUtils.showHint(this,SPUtils.getString("nl_legal"), SPUtils.getString("nl_servicePhone"), 1) {
                startActivity(Intent(this, NlManageInformationActivity::class.java))
            }
        }
    }
    /**
     * Confirm dismisses the dialog, records NL_INCOMING_TYPE_COMPANY and moves on. The other
     * button does not dismiss the dialog itself and starts the permission request that may
     * download the document.
     */
    private fun showCompany() {
        HomeDialog.Builder(this).setType(1).setDes(1)
            .setTitle(getString(R.string.app_newland_dialog_company_title))
            .setMessage(getString(R.string.app_newland_dialog_company))
            .setPositiveButton(DialogInterface.OnClickListener { dialog, _ ->
                dialog?.dismiss()
                // The type is saved before the next activity starts, so it is already stored when
                // that screen is created.
                SPUtils.saveInt("nl_incomeing_type",Final.NL_INCOMING_TYPE_COMPANY)
                //对公账户
                startActivity(Intent(this, NlIncomingContactInfoActivity::class.java))
            }).setNegativeButton(DialogInterface.OnClickListener { _, _ ->
                applyFilePermission()
            }).create().show()
    }

    /**
     * Same flow as showCompany, but with the individual strings and NL_INCOMING_TYPE_INDIVIDUAL.
     */
    private fun showIndividual() {
        HomeDialog.Builder(this).setType(1).setDes(1).setTitle(getString(R.string.app_newland_dialog_company_individual))
            .setMessage(getString(R.string.app_newland_dialog_individual))
            .setPositiveButton(DialogInterface.OnClickListener { dialog, _ ->
                dialog?.dismiss()
                SPUtils.saveInt("nl_incomeing_type",Final.NL_INCOMING_TYPE_INDIVIDUAL)
                //对私账户
                startActivity(Intent(this, NlIncomingContactInfoActivity::class.java))
            }).setNegativeButton(DialogInterface.OnClickListener { _, _ ->
                applyFilePermission()
            }).create().show()
    }

    /**
     * Unlike the other two dialogs, this one sets no setType, setDes or negative button, so this
     * path never offers the document download.
     */
    private fun showSmall() {
        HomeDialog.Builder(this).setTitle(getString(R.string.app_newland_dialog_company_small))
            .setMessage(getString(R.string.app_newland_dialog_small))
            .setPositiveButton(DialogInterface.OnClickListener { dialog, _ ->
                dialog?.dismiss()
                SPUtils.saveInt("nl_incomeing_type",Final.NL_INCOMING_TYPE_SMALL)
                //小微企业
                startActivity(Intent(this, NlIncomingContactInfoActivity::class.java))
            }).create().show()
    }

    @SuppressLint("CheckResult")
    private fun applyFilePermission() {

        // The request emits whether WRITE_EXTERNAL_STORAGE was granted. True leads to the download
        // and false to a retry hint, and a denial changes nothing on disk.
        var rxPermissions = RxPermissions(this)
        rxPermissions
            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe {
                if (it) {
                    downLoadFile()
                }else{
                    MaterialDialogUtils.showHint(this,"请允许此权限后重试", null, null, null,"确定")
                }
            }

    }
    /**
     * Checks for an existing copy first, then downloads asynchronously, so this method returns
     * before any bytes arrive.
     */
    private fun downLoadFile(){
        val fls =
            File(Environment.getExternalStorageDirectory().toString()+File.separator+"hualian" +
                    File.separator + "非法人授权委托书（须盖章或手印，结算卡为非法人须提供）.docx")
        // This path matches the one written in onResponse, so after a completed earlier download
        // the method shows an already-exists hint and sends no request.
        if (fls.exists()) {
            MaterialDialogUtils.showHint(this,"文件已存在，无需下载", null, null, null,"确定")
            return
        }
        // A new client is built for each call. Because enqueue runs the request on OkHttp's
        // dispatcher threads, every callback uses runOnUiThread for its dialogs.
        val okHttpClient = OkHttpClient().newBuilder().build()
        //创建一个Request
        val request = Request.Builder()
            .url("http://files.example/%E9%9D%9E%E6%B3%95%E4%BA%BA%E6%8E%88%E6%9D%83%E5%A7%94%E6%89%98%E4%B9%A6%EF%BC%88%E9%A1%BB%E7%9B%96%E7%AB%A0%E6%88%96%E6%89%8B%E5%8D%B0%EF%BC%8C%E7%BB%93%E7%AE%97%E5%8D%A1%E4%B8%BA%E9%9D%9E%E6%B3%95%E4%BA%BA%E9%A1%BB%E6%8F%90%E4%BE%9B%EF%BC%89.docx")
            .build()
        //new call
        val call: Call = okHttpClient.newCall(request)
        //请求加入调度
        call.enqueue(object : Callback {
            // Handles connection errors and, through the else branch below, non-2xx replies.
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread(object :Runnable{
                    override fun run() {
                        MaterialDialogUtils.showHint(this@NlSelectSubjectTypeActivity,"下载失败请重试", null, null, null,"确定")
                    }

                })

            }
            override fun onResponse(call: Call, response: Response) {
                // Only response codes 200 to 299 write the file; another code releases the body and
                // shows the retry hint as a network failure does.
                if (response.isSuccessful){
                    // If the body is null, the let block is skipped and no dialog is shown at all.
                    var inputStream: InputStream? = response.body()?.byteStream()
                    inputStream?.let { `is` ->
                        var outputStream: BufferedOutputStream? = null
                        try {
                            val appDir: File =
                                File(Environment.getExternalStorageDirectory().toString() + "/hualian")
                            if (!appDir.exists()) {
                                // mkdir creates only the last directory and its result is ignored.
                                // If the folder still does not exist, FileOutputStream throws and
                                // the catch shows the failure hint.
                                appDir.mkdir()
                            }
                            val file: File =
                                File(Environment.getExternalStorageDirectory().toString() + "/hualian", "非法人授权委托书（须盖章或手印，结算卡为非法人须提供）.docx")
                            if (!file.exists()) {
                                // An existing file is truncated by FileOutputStream, not appended
                                // to.
                                file.createNewFile()
                            }
                            outputStream =
                                BufferedOutputStream(FileOutputStream(file))
                            // use closes both streams when copyTo finishes or throws, so the
                            // finally block matters mainly when an exception occurs before this
                            // line.
                            `is`.use { input -> outputStream.use { input.copyTo(it) } }

                            runOnUiThread(object : Runnable {
                                override fun run() {
                                    // Asks the media scanner to index the finished file so other
                                    // apps can see it. This runs only after the copy has
                                    // completed.
                                    val intent= Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                                    intent.data = android.net.Uri.fromFile(file)
                                    this@NlSelectSubjectTypeActivity.sendBroadcast(intent)
                                    MaterialDialogUtils.showHint(this@NlSelectSubjectTypeActivity,"下载成功", null, null, null,"确定")
                                }

                            })

                        }catch (e:Exception){
                            runOnUiThread(object : Runnable {
                                override fun run() {
                                    MaterialDialogUtils.showHint(this@NlSelectSubjectTypeActivity,"下载失败请重试", null, null, null,"确定")
                                }

                            })
                        } finally {
                            // inputStream is non-null here, because this block runs only inside
                            // its let.
                            inputStream.close()
                            outputStream?.close()
                        }
                    }
                } else {
                    response.close()
                    // Calling onFailure directly reuses its runOnUiThread hint, since this code is
                    // still on the background callback thread.
                    onFailure(call, IOException("HTTP " + response.code()))
                }
            }
        })
    }
    /**
     * Overrides the base class hook to return false for this screen.
     */
    override fun isShowTip(): Boolean {
        return false
    }

}
