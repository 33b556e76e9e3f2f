/*
 * Collects static helpers for app-store redirects, image shrinking and saving, Qiniu upload
 * settings and file names, network and phone-number checks, soft-keyboard control, date-string
 * formatting and click debouncing. Each helper lives in the companion object and works on its own,
 * except that compressScale hands its result to compressImage and idDoubleClick keeps its state in
 * lastClickTime. Image helpers work on in-memory JPEG bytes and decode them back into a Bitmap.
 */
package com.obdezo.hualianpartner.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.view.inputmethod.InputMethodManager
import com.obdezo.hualianfrog.utils.screen.Utils
import com.qiniu.android.common.FixedZone
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UploadOptions
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

class AppUtil {
    companion object {

        /**
         * The ROM checks run in order and the first match wins, so a ROM that passes more than one
         * check opens only the earlier store; when none match, a hint dialog is shown.
         */
        fun toAppStore(context: Context) {
            when {
                RomUtil.isMiui() ->  //跳转到小米应用商店
                    toStore(context, "com.xiaomi.market")
                RomUtil.isVivo() ->  //跳转到vivo应用商店
                    toStore(context, "com.bbk.appstore")
                RomUtil.isOppo() ->  //跳转到oppo应用商店
                    toStore(context, "com.oppo.market")
                RomUtil.is360() ->  //跳转到360手机助手
                    toStore(context, "com.qihoo.appstore")
                RomUtil.isEmui() ->
                    //跳转到华为应用商店
                    toStore(context, "com.huawei.appmarket")
                else ->
                    //提示应用商店暂无该应用
                    MaterialDialogUtils.showHint(context, "应用商店暂无该应用", null, "确定 ")

            }

        }

        //跳转到应用商店
        // pkg 是 包名手机市场包名 如 com.xiaomi.market
        private fun toStore(context: Context, pkg: String) {
            // The details URI names this app's own package, while setPackage limits the intent to
            // the chosen store app; startActivity throws ActivityNotFoundException if that store
            // cannot handle it.
            val uri = Uri.parse("market://details?id=" + context.packageName)
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            goToMarket.setPackage(pkg)
            // The flag is needed because the context may not be an Activity.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(goToMarket)
        }

        /**
         * @param bitmap  bitmap
         * @return  file
         */
        fun getFile(bitmap: Bitmap): File {
            val baos = ByteArrayOutputStream()
            // JPEG quality 50 is applied before anything is written, so the saved file is always
            // recompressed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos)

            // Every call writes to the same temp.jpg in the external storage root and overwrites
            // the previous image.
            val file = File(
                Environment.getExternalStorageDirectory().toString() + "/temp.jpg"
            )

            try {
                file.createNewFile()
                val fos = FileOutputStream(file)
                val bais = ByteArrayInputStream(baos.toByteArray())
                val buffer = ByteArray(1024 * 100)
                var length = 0
                // Copies the in-memory JPEG to the file in chunks of up to 100 KB until read
                // returns -1.
                while (length != -1) {
                    length = bais.read(buffer)
                    if (length != -1) {
                        fos.write(buffer, 0, length)
                    }

                }
                fos.close()

            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The file is returned even when writing failed, so it may be missing or incomplete.
            return file
        }

        /**
         * 按比例缩小图片
         *
         * @param image
         * @return
         */
        fun compressScale(image: Bitmap): Bitmap {

            val baos = ByteArrayOutputStream()
            image.compress(Bitmap.CompressFormat.JPEG, 100, baos)
            // A full-quality encode over 2048 KB is redone at quality 80 before sizing.
            if (baos.toByteArray().size / 1024 > 2048) {
                baos.reset()
                image.compress(Bitmap.CompressFormat.JPEG, 80, baos)
            }
            var isBm = ByteArrayInputStream(baos.toByteArray())
            val newOpts = BitmapFactory.Options()
            // With bounds-only decoding the returned bitmap is null and only outWidth and
            // outHeight are filled in.
            newOpts.inJustDecodeBounds = true
            var bitmap = BitmapFactory.decodeStream(isBm, null, newOpts)

            // 以800*480为目标尺寸计算采样率
            val hh = 800f
            val ww = 480f

            newOpts.inJustDecodeBounds = false
            val w = newOpts.outWidth
            val h = newOpts.outHeight
            var be = 1
            // The longer side is measured against 800, with the ratio truncated. For example,
            // 1600x1200 gives 2, 1080x1920 gives 2 and 1000x600 gives 1. Square images keep 1, and
            // the decoder rounds the sample size down to a power of two.
            if (w > h && w > hh) {
                be = (newOpts.outWidth / hh).toInt()
            } else if (w < h && h > hh) {
                be = (newOpts.outHeight / hh).toInt()
            }
            if (be <= 0) be = 1
            newOpts.inSampleSize = be

            // A fresh stream is needed because the bounds pass already consumed the first one.
            isBm = ByteArrayInputStream(baos.toByteArray())
            bitmap = BitmapFactory.decodeStream(isBm, null, newOpts)

            // The sampled bitmap is then quality-reduced until its JPEG is at most 2048 KB.
            return compressImage(bitmap)

        }


        /**
         * 七牛云相关配置
         */
        val getQiniuConfig: Configuration
            get() = Configuration.Builder().zone(FixedZone.zone0).build()

        /**
         * 七牛相关参数配置
         */
        val getUploadOptions: UploadOptions
            get() = UploadOptions(null, "png", false, null, null)

        /**
         * 以时间戳、用户id和账号类型生成文件名称
         */
        val getQiniuFileName: String
            get() = System.currentTimeMillis().toString() + SPUtils.getString("user_id", "0") + SPUtils.getInt("accountType", 1)

        /**
         * Same name as getQiniuFileName, but with a ".zip" extension.
         */
        val getQiniuZipFileName: String
            get() = System.currentTimeMillis().toString() + SPUtils.getString("user_id", "0") + SPUtils.getInt("accountType", 1).toString() + ".zip"

        fun isNetworkConnected(): Boolean {
                val mConnectivityManager = Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val mNetworkInfo = mConnectivityManager.activeNetworkInfo
                // Returns false when there is no active network.
                return mNetworkInfo?.isAvailable ?: false
            }

        fun isMobileNO(mobileNums: String): Boolean {

            // Accepts exactly 11 digits starting with 1 followed by 3 to 9; empty input returns
            // false.
            return if (TextUtils.isEmpty(mobileNums)) false else mobileNums.matches("^(13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9]|19[0-9])\\d{8}\$".toRegex())


        }

        private fun compressImage(bitmap: Bitmap): Bitmap {
            val baos = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)// 质量压缩方法，这里100表示不压缩，把压缩后的数据放到baos中
            var options = 90
            // Each pass re-encodes the original bitmap at 10 points lower quality, starting at 90,
            // until the result is at most 2048 KB.
            while (baos.toByteArray().size / 1024 > 2048) { // 循环判断如果压缩后图片是否大于2048kb,大于继续压缩
                baos.reset()// 重置baos即清空baos
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos)// 这里压缩options%，把压缩后的数据存放到baos中
                options -= 10// 每次都减少10
            }
            val isBm = ByteArrayInputStream(baos.toByteArray())// 把压缩后的数据baos存放到ByteArrayInputStream中
            return BitmapFactory.decodeStream(isBm, null, null)// 把ByteArrayInputStream数据生成图片
        }

        fun showKeyView(context: Context) {
            val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // This toggles the keyboard, so calling it while the keyboard is shown hides it.
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
        }

        fun GoneKeyView(context: Activity) {
            try {
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // With no focused view, the !! throws and the empty catch makes the call a no-op.
                imm.hideSoftInputFromWindow(
                    context.currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS
                )
            } catch (e: Exception) {
            }

        }

        fun getVersionName(context: Context): String {
            val packInfo = context.packageManager.getPackageInfo(
                context.packageName, 0
            )
            return packInfo.versionName
        }


        fun changeData(data: String): String {
            var result = data
            // Only 8-character strings are split as 4-2-2, for example "12345678" becomes
            // "1234-56-78"; any other length is returned unchanged.
            if (result.length == 8) {
                val y = result.substring(0, 4)
                val m = result.substring(4, 6)
                val d = result.substring(6, 8)
                result = "$y-$m-$d"
            }
            return result
        }

        /**
         * Shared by every caller of idDoubleClick, so taps on different views count against one
         * another.
         */
        var lastClickTime: Long = 0

        /**
         * Returns true when the previous call was less than 1000 ms ago; each call, accepted or
         * not, resets the timer, so steady tapping stays blocked. The first call compares against
         * 0 and returns false.
         */
        fun idDoubleClick():Boolean{
            val curClickTime = System.currentTimeMillis()
            if ((curClickTime - lastClickTime) < 1000) {
                lastClickTime = System.currentTimeMillis()
                return true
            }
            lastClickTime = System.currentTimeMillis()
            return false
        }

    }
}
