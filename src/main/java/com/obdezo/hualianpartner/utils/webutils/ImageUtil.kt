package com.obdezo.hualianpartner.utils.webutils

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.obdezo.hualianpartner.MyApplication
import java.io.File
import java.io.FileOutputStream

/**
 * Picking and taking photos for the file upload of the web page.
 */
object ImageUtil {
    private const val AUTHORITY = "com.obdezo.hualianpartner.utils.MyFileProvider"

    // 从相册选择图片
    fun choosePicture(): Intent {
        val intent = Intent(Intent.ACTION_PICK)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        return intent
    }

    /**
     * A new jpg path under getDirPath(), named by the current time. The file is not created.
     */
    fun getNewPhotoPath(): String {
        return getDirPath() + File.separator + System.currentTimeMillis() + ".jpg"
    }

    /**
     * Camera intent that writes the full-size photo to file; from 7.0 on the file is handed over
     * as a content Uri of the app's FileProvider. With no file the camera returns only a thumbnail.
     */
    fun takeBigPicture(file: File?): Intent {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (file != null) {
            val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                FileProvider.getUriForFile(MyApplication.mContext, AUTHORITY, file)
            } else {
                Uri.fromFile(file)
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        }
        return intent
    }

    // 拍照和复制的图片存放目录
    fun getDirPath(): String {
        return Environment.getExternalStorageDirectory().toString() + File.separator + "hualian" + File.separator + "webImg"
    }

    /**
     * The file path of the image from sourceIntent's result: the picked Uri in data, or, when data
     * has no Uri, the EXTRA_OUTPUT the camera wrote to. Returns "" when neither is there.
     */
    fun retrievePath(ctx: Context, sourceIntent: Intent?, data: Intent?): String {
        val uri: Uri? = data?.data ?: sourceIntent?.getParcelableExtra(MediaStore.EXTRA_OUTPUT)
        if (uri == null) {
            return ""
        }
        return uriToPath(ctx, uri)
    }

    /**
     * A file Uri gives its path. A content Uri gives its _data column, or, when the provider has
     * none (documents, FileProvider), a copy of the content in a new jpg under getDirPath().
     */
    private fun uriToPath(ctx: Context, uri: Uri): String {
        if (ContentResolver.SCHEME_FILE == uri.scheme) {
            return uri.path ?: ""
        }
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        ctx.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
            val index = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
            if (index >= 0 && cursor.moveToFirst()) {
                val path = cursor.getString(index)
                if (!path.isNullOrEmpty()) {
                    return path
                }
            }
        }
        val file = File(getNewPhotoPath())
        val input = ctx.contentResolver.openInputStream(uri) ?: return ""
        input.use {
            FileOutputStream(file).use { output -> it.copyTo(output) }
        }
        return file.absolutePath
    }
}
