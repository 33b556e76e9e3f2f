/*
 * Saves a successful download body into a fixed .docx file in a hualian folder on external storage
 * and reports the outcome on the activity. OkHttp calls onResponse and onFailure off the main
 * thread, so every dialog and setConfirmView call is posted through runOnUiThread. A non-success
 * status is sent into onFailure, so HTTP errors, network errors and write errors all end in the
 * same retry hint. When the body has no stream, no dialog is shown and setConfirmView is not
 * called.
 */
package com.obdezo.hualianpartner.ui.newland

import android.content.Intent
import android.net.Uri
import android.os.Environment
import com.obdezo.hualianpartner.utils.MaterialDialogUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.BufferedOutputStream
import java.io.File
import java.io.IOException

class NlSettlementDownLoadCallback(private val activity:NlSettlementInfomationActivity):Callback {
    override fun onFailure(call: Call, e: IOException) {
        activity.runOnUiThread {
            MaterialDialogUtils.showHint(activity, "下载失败请重试", null, null, null, "确定")
            //活动开关
            activity.setConfirmView()
        }
    }

    override fun onResponse(call: Call, response: Response) {
        if(response.isSuccessful){
            var inputStream=response.body()?.byteStream()
            if(inputStream!=null) {
                var file:File
                var output:BufferedOutputStream? = null
                try {
                    // mkdir creates only the last folder level, under the external storage root.
                    val dir = File(Environment.getExternalStorageDirectory().toString() + "/hualian")
                    if (!dir.exists()) dir.mkdir()
                    //创建目标文件对象
                    file = File(Environment.getExternalStorageDirectory().toString() + "/hualian", "非法人授权委托书（须盖章或手印，结算卡为非法人须提供）.docx")
                    //创建文件
                    if (!file.exists()) file.createNewFile()
                    //创建文件输出流
                    output = file.outputStream().buffered()
                    // copyTo reads until the network stream ends, and the nested use blocks close
                    // both streams once the copy finishes or throws.
                    inputStream.use { input->output.use { fileout-> input.copyTo(fileout)
                    }}
                    // The file is complete at this point, so the media scanner broadcast sees the
                    // whole document.
                    activity.runOnUiThread {
                        //通知媒体扫描器扫描此文件
                        val uri = Uri.fromFile(file)
                        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                        intent.setData(uri);//设置指向文件的路径
                        activity.sendBroadcast(intent);//发一个广播，更新此文件
                        MaterialDialogUtils.showHint(activity, "下载成功", null, null, null, "确定")
                        //活动开关
                        activity.setConfirmView()
                    }
                }catch (e: Exception){
                    // Any failure while creating the folder or file, or while copying, lands here
                    // and shows the same retry hint as a network failure.
                    activity.runOnUiThread {
                        MaterialDialogUtils.showHint(activity, "下载失败请重试", null, null, null, "确定")
                        //活动开关
                        activity.setConfirmView()
                    }
                } finally {
                    // The finally block runs on success and on error, so the response stream is
                    // closed even when the output file could not be opened.
                    inputStream.close()
                    output?.close()
                }
            }
        } else {
            // An error status is a failed download: its body is released and the retry hint shown.
            response.close()
            onFailure(call, IOException("HTTP " + response.code()))
        }
    }
}
