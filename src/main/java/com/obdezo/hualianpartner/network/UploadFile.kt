/*
 * Uploads one image file by wrapping it in a multipart form, sending it through the HttpRequestApi
 * held by RetrofitManager, and passing the outcome to an UploadResult callback. The request runs
 * on the IO scheduler and the callbacks arrive on the Android main thread. The observer is
 * returned so the caller can dispose of the request.
 */
package com.obdezo.hualianpartner.network

import com.obdezo.hualianfrog.network.RequestResultObserver
import com.obdezo.hualianfrog.network.RetrofitManager
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.UploadImageResult

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody

class UploadFile {


    /**
     * 上传单张图片
     * @param imageFile 需要上传的文件
     * @param uploadResult  当上传完成时 的回调
     */
    fun uploadImageFile(
        imageFile: File,
        uploadResult: UploadResult<BaseHttpEntity<UploadImageResult>>
    ): DisposableObserver<BaseHttpEntity<UploadImageResult>> {
        // The part is always labelled image/png, whatever the file's real format. It is added
        // under the form name file, with the file's own name as its filename.
        val imageBody = MultipartBody.create(MediaType.parse("image/png"), imageFile)
        val imagePart =
            MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", imageFile.name, imageBody)
        val build= imagePart.build()
        // The !! throws at once if RetrofitManager has no API instance yet.
        return RetrofitManager.getInstance().httpRequestApi!!
            .uploadImage(build)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribeWith(object :
                RequestResultObserver<BaseHttpEntity<UploadImageResult>>() {
                override fun <T : Any> onSuccess(t: T) {
                    uploadResult.onSuccess(t)
                }

                override fun onFault(errText: String?) {
                    // The base observer's failure handling runs before the caller's onFail is told
                    // of the error.
                    super.onFault(errText)
                    uploadResult.onFail(errText)
                }
            })
    }

    abstract class UploadResult<T : BaseHttpEntity<UploadImageResult>> {

        abstract fun <T>onSuccess(result: T)

        abstract fun onFail(errText: String?)
    }
}
