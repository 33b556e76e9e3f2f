/*
 * Forwards a WebView page's file-upload requests to a host callback. Every pre-5.0 openFileChooser
 * overload funnels into openFileChooserCallBack with a single-Uri callback. From 5.0 on,
 * onShowFileChooser hands over a multi-Uri callback and the chooser parameters.
 */
package com.obdezo.hualianpartner.utils.webutils

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * Hands the page's file-upload requests to the callback: openFileChooser before Android 5.0,
 * onShowFileChooser from 5.0 on.
 */
class ReWebChomeClient(private val mCallBack: OpenFileChooserCallBack) : WebChromeClient() {

    // 3.0 以下
    fun openFileChooser(uploadMsg: ValueCallback<Uri>?) {
        // This oldest signature has no accept type, so an empty one is passed.
        mCallBack.openFileChooserCallBack(uploadMsg, "")
    }

    // 3.0 - 4.0
    fun openFileChooser(uploadMsg: ValueCallback<Uri>?, acceptType: String?) {
        mCallBack.openFileChooserCallBack(uploadMsg, acceptType)
    }

    // 4.1 - 4.4. The android-all jar this is built against declares this one, hence override.
    override fun openFileChooser(uploadMsg: ValueCallback<Uri>?, acceptType: String?, capture: String?) {
        // The capture hint is dropped; only the accept type reaches the host.
        mCallBack.openFileChooserCallBack(uploadMsg, acceptType)
    }

    // 5.0 及以上
    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        // The host's answer is returned unchanged; true means the host takes over filePathCallback
        // and must answer it, even with null, before the page can ask again.
        return mCallBack.openFileChooserCallBackAndroid5(webView, filePathCallback, fileChooserParams)
    }

    /**
     * Implemented by the screen that holds the WebView, which opens the picker and later feeds the
     * chosen Uri back.
     */
    interface OpenFileChooserCallBack {
        fun openFileChooserCallBack(uploadMsg: ValueCallback<Uri>?, acceptType: String?)

        fun openFileChooserCallBackAndroid5(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: WebChromeClient.FileChooserParams?
        ): Boolean
    }
}
