/*
 * Checks the server for a newer app version, then downloads and installs it. start stores the
 * context and calls inspectVersionUpdate, which sends the current version name and, on code 200
 * with isUpdate true, shows an update prompt on the main thread. The prompt's right button calls
 * loadUpdateApk, which streams the package to external storage, shows progress in a dialog created
 * on the first chunk, and then calls installApk to open the system installer. A code 400 reply
 * clears stored session values and opens MainActivity instead. Server callbacks use the
 * main-looper handler for every UI step, and one download at a time shares the stream, output and
 * dialog fields.
 */
package com.obdezo.hualianpartner.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.obdezo.hualianfrog.utils.DialogHintListener
import com.obdezo.hualianfrog.utils.DialogHintUtils
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.ui.LoginActivity
import com.obdezo.hualianpartner.ui.MainActivity
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.Call
import okhttp3.Response
import org.json.JSONObject

/**
 * Suppresses the lint warning about keeping a Context in a static field, which mContext does for
 * the object's whole life.
 */
@SuppressLint("StaticFieldLeak")
object AppUpdateUtils {
    private var mContext: Context? = null
    /**
     * Entry point; the check itself runs asynchronously, so this returns before any reply arrives.
     */
    fun start(context: Context){
        mContext = context
        inspectVersionUpdate(mContext!!)
    }
    /**
     * The stream and file output are kept as fields so the finally block of the download callback
     * can close whichever of them was opened.
     */
    var isTream:InputStream? = null
    var fos: FileOutputStream?= null
    /**
     * Null means no progress dialog is open; the download callback creates it once and the finally
     * block resets it.
     */
    var materialDialog : MaterialDialog? = null
    /**
     * Bound to the main looper so that network callbacks can post dialog and view work onto the UI
     * thread.
     */
    internal var handler = Handler(Looper.getMainLooper())
    /**
     * 检查更新
     */
    private fun inspectVersionUpdate(context: Context) {
        // The query sends the installed version name plus a fixed faceId value; the server decides
        // through isUpdate whether a newer build exists.
        val url =
            Final.URL_PATH +  "version?versionNo=" + AppUtil.getVersionName(context) + "&faceId=20"


        OkHttpUtils
            .getInstance()
            .getAsynHttp(url,object :okhttp3.Callback{
                override fun onFailure(call: Call, e: IOException) {
                    LogUtil.e("检查APP版本更新失败", (e.message)+"??")
                }

                override fun onResponse(call: Call, response: Response) {
                    // Reads the whole body as text; a body that is not JSON throws and is only
                    // printed by the outer catch.
                    val json = response.body()!!.string()
                    Log.e("检查APP版本更新成功", json)
                    try{
                        val jsonObject1 = JSONObject(json)
                        // 200 means a normal result; 400 is treated as an invalid session; any
                        // other code is ignored.
                        if (jsonObject1.getInt("code") == 200) {
                            val jsonObject = jsonObject1.getJSONObject("data")
                            if (jsonObject.getBoolean("isUpdate")) {
                                val updateInfo = jsonObject.getJSONObject("updateInfo")
                                val versionNo = updateInfo.getString("versionNo")
                                val packageAddressUrl = updateInfo.getString("packageAddressUrl")
                                val content = updateInfo.getString("updateContent")
                                // The prompt must be built on the main thread, so it is posted
                                // instead of shown from the callback thread.
                                handler.post(Runnable {
                                    try {
                                        // Even with isUpdate true, no prompt appears when the
                                        // offered versionNo equals the installed version name.
                                        if (AppUtil.getVersionName(context) != versionNo) {
                                            DialogHintUtils.showGoOutDialog(context,"花脸合伙人更新啦！",content, "","立即更新",object :
                                                DialogHintListener {
                                                // The left button only closes the prompt through the
                                                // dialog helper; nothing is downloaded.
                                                override fun onLeftClick() {
                                                }

                                                override fun onRightClick() {
                                                    loadUpdateApk(context,packageAddressUrl)
                                                }

                                            })
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                })


                            }

                        }else if(jsonObject1.getInt("code") == 400) {
                            // On the login screen nothing is cleared, so an expired session does
                            // not bounce the user away from logging in.
                            if (ActivityManager.getInstance().nowActivity is LoginActivity) {
                            } else {
                                //保存token为空
                                SPUtils.saveString(SPUtils.TOKEN, "")
                                //保存cityinfo为空
                                SPUtils.saveString("cityInfo", "")
                                // Every listed key is overwritten with an empty string rather than
                                // removed.
                                SPUtils.saveString("user_id", "")
                                SPUtils.saveString("QiniuUrl", "")
                                SPUtils.saveString("user_name", "")
                                SPUtils.saveString("loginRate","")
                                SPUtils.saveString("nl_legal","")
                                SPUtils.saveString("nl_servicePhone","")
                                SPUtils.saveString("nl_manageInfomationCache","")
                                SPUtils.saveString("nl_qualificationCache","")
                                SPUtils.saveString(Final.MANAGE_INFORMATIONCACHE,"")
                                SPUtils.saveString(Final.QUALIFICAION_CACHE,"")
                                // After closing the open screens, the app is sent to MainActivity
                                // from whatever activity ActivityManager still reports as current.
                                ActivityManager.getInstance().finshAllActivities()
                                ActivityManager.getInstance().nowActivity!!.startActivity(
                                    Intent(
                                        ActivityManager.getInstance().nowActivity,
                                        MainActivity::class.java
                                    )
                                )
                            }
                        }
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                }


            })
    }
    /**
     * Called only from the prompt's right button, with the package URL taken from the version
     * reply.
     */
    private fun loadUpdateApk(context: Context,updateUrl: String) {
        // shared by all progress updates of this download
        var progressBar:ProgressBar? = null
        OkHttpUtils
            .getInstance()
            .postAsynHttpNoDialog(context,updateUrl,object :okhttp3.Callback{
                override fun onFailure(call: Call, e: IOException) {
                    Log.e("安装包下载","失败")
                }

                override fun onResponse(call: Call, response: Response) {
                    try {
                        // A non-2xx reply ends here silently; the finally block still runs and
                        // resets the dialog.
                        if (!response.isSuccessful) return
                        isTream = response.body()!!.byteStream()
                        // contentLength is -1 when the server does not state a length, which the
                        // progress formula below maps to 0 percent.
                        val contentLength = response.body()!!.contentLength()
                        Log.e("文件大小=",contentLength.toString()+"KB")
                        val buf = ByteArray(1024)
                        var len :Int?= null
                        if (isTream != null) {
                            // The file name is fixed, so each download overwrites the previous
                            // package at the root of external storage.
                            val file = File(Environment.getExternalStorageDirectory(), "花脸合伙人.apk")
                            fos = FileOutputStream(file)

                            var sun = 0;
                            // Reads up to 1024 bytes per pass until read returns -1 at end of
                            // stream; each chunk is written out before the running total grows.
                            while ((isTream!!.read(buf).also { len = it }) != -1) {
                                fos!!.write(buf, 0, len!!)
                                sun += len!!
                                // Multiplying by 100L keeps the math in Long, since at 30,000,000
                                // bytes the product 3,000,000,000 would overflow Int; for example,
                                // 1,024,000 of 2,048,000 bytes gives 1,024,000*100/2,048,000 = 50.
                                val progress: Int = if (contentLength > 0) (sun * 100L / contentLength).toInt() else 0
                                Log.e("下载进度",progress.toString()+"%")
                                // One post is made per chunk, so the UI receives progress values
                                // in the order the chunks were read.
                                handler.post(Runnable {
                                    try {

                                        // Only the first posted update builds the dialog; later
                                        // ones just move the bar.
                                        if (materialDialog == null) {
                                            val dialog = MaterialDialog(context)
                                                .customView(
                                                    R.layout.view_download_materialdialog,
                                                    scrollable = false,
                                                    noVerticalPadding = true
                                                )
                                                .cornerRadius(5.0f)
                                                .cancelOnTouchOutside(false)
                                                .cancelable(false)
                                            val tv_download_text = dialog.view.findViewById<TextView>(R.id.tv_download_text)
                                            // Stored in the local shared by the posted runnables,
                                            // so later updates reach the same bar without looking
                                            // it up again.
                                            progressBar = dialog.view.findViewById<ProgressBar>(R.id.progress_bar)
                                            tv_download_text.setText( "正在下载安装包，请稍候")
                                            dialog.show()
                                            materialDialog = dialog
                                        }
                                        progressBar!!.setProgress(progress)
                                    }catch (e:Exception){
                                        LogUtil.e("1","1")
                                    }
                                })

                            }
                        }
                        // The stream is flushed and closed before install so that the installer
                        // reads a complete file.
                        fos!!.flush()
                        if (fos != null) {
                            fos!!.close()
                        }
                        // Rebuilds the same path used for writing the download.
                        val fileUri =  File(Environment.getExternalStorageDirectory().toString()+"/花脸合伙人.apk")
                        installApk(context,fileUri)
                        Log.e("下载","成功")

                    }catch (e: java.lang.Exception) {
                        Log.e("下载","失败")
                        Log.d("SettingPresenter", e.toString())
                    } finally {
                        try {
                            // Closing again in finally covers the error path; exceptions from
                            // closing are swallowed so the dialog reset still runs.
                            isTream!!.close()
                        } catch (e1: java.lang.Exception) {
                        }
                        try {
                            if (fos != null) {
                                fos!!.close()
                            }
                        } catch (e1: java.lang.Exception) {
                        }
                        // The next download shows a new dialog with its own progress bar.
                        handler.post { materialDialog?.dismiss(); materialDialog = null }
                    }
                }


            })


    }

    /**
     * 安装Apk（Android7.0）
     */
    private fun installApk(context:Context,fileUri: File) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            val uri: Uri
            // Below API 24 a plain file Uri is passed; from API 24 on, exposing a file Uri to
            // another app throws, so a content Uri is used instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(fileUri)
            } else {
                // The authority must match a FileProvider declared in the manifest with this exact
                // name, or getUriForFile throws and the catch below only logs.
                uri =
                    FileProvider.getUriForFile(context,context.packageName + ".utils.MyFileProvider", fileUri)
                // Assigning flags here and using addFlags later keeps both the read grant and the
                // new-task flag.
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            }
            context.grantUriPermission(context.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
            // Needed because the context may not be an Activity, and starting an activity from a
            // non-Activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent)
            // Once the installer has been launched, the stored token and city info are cleared, so
            // the next launch starts without a session.
            SPUtils.saveString(SPUtils.TOKEN,"")
            //保存cityinfo为空
            SPUtils.saveString("cityInfo", "")
        }catch (e:Exception){
            LogUtil.e("1","1111111111111111")
        }

    }

    /**
     * 开启安装未知来源权限
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun startInstallPermissionSettingActivity(context:Context) {
        // Opens the system screen where the user allows this app to install packages, which API 26
        // and later require before an installer intent can succeed.
        val intent = Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent)
    }
}
