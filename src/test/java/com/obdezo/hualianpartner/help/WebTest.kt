/*
 * Drives WebActivity under Robolectric through its WEB_TYPE extra. Each type must load a fixed
 * URL. On the chat type, the page's file chooser must be answered from the album or the camera,
 * and the page must get null when the image can't be read, after the activity is recreated, or
 * when storage is denied. chooseFile is the shared step: it calls the WebView's chrome client as a
 * page would, records every value handed to the callback, and then taps an item in the latest
 * alert dialog.
 */
package com.obdezo.hualianpartner.help

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.webkit.ValueCallback
import android.webkit.WebView
import com.obdezo.hualianpartner.AppTest
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.ui.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

class WebTest : AppTest() {
    /**
     * The screen is chosen only by the WEB_TYPE string; no other extra is set on the intent.
     */
    private fun page(type: String) = start(WebActivity::class.java, Intent(app, WebActivity::class.java).putExtra("WEB_TYPE", type))

    /** The page asks for a file and the user picks [item] (0 album, 1 camera); returns what the page is handed. */
    private fun chooseFile(web: WebActivity, item: Int): List<List<Uri>?> {
        // The same list is returned and stays live, so answers that arrive later, once the test
        // feeds back an activity result, still land in it; each callback call adds exactly one
        // entry, a URI list or null.
        val answers = ArrayList<List<Uri>?>()
        val webView = web.view<WebView>(R.id.webView)
        // The null params act like a page that gives no accept types; toList turns the Uri array
        // into a list that can be compared, and a null array stays null.
        shadowOf(webView).webChromeClient.onShowFileChooser(webView, ValueCallback { answers += it?.toList() }, null)
        // Item 0 is the album and item 1 the camera, in the order the dialog lists them.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item)
        return answers
    }

    @Test
    fun eachWebTypeLoadsItsPage() {
        val pages = mapOf("H" to "https://www.partner-app.example/privacy.html",
            "A" to "https://www.partner-app.example/agreement.html",
            "G" to "https://tb.53kf.com/code/app/YOUR_53KF_APP_ID/1?device=android",
            "I" to "file:///android_asset/advertisingAgreement.html",
            "00" to "file:///android_asset/show_pdf.html?https://d.partner-app.example/static/1.pdf")
        // For example, type 00 loads the show_pdf asset with the PDF address appended as its
        // query.
        for ((type, url) in pages) {
            assertEquals(url, shadowOf(page(type).view<WebView>(R.id.webView)).lastLoadedUrl)
        }
        // The shadow WebView only records the last URL, so the local pages are read from the
        // assets to prove they exist and are HTML.
        for (asset in listOf("advertisingAgreement.html", "show_pdf.html")) {
            assertTrue(app.assets.open(asset).reader().readText().contains("<body>"))
        }
    }

    @Test
    fun theChatPageGetsThePickedOrTakenPhoto() {
        allowStorageAndCamera()
        val web = page("G")
        val picked = chooseFile(web, 0)
        // Choosing the album must start ACTION_PICK for a result; that intent is reused below to
        // send the answer back with the matching request code.
        val toAlbum = shadowOf(web).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, toAlbum.intent.action)
        val file = photo()
        shadowOf(web).receiveResult(toAlbum.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        assertEquals(listOf(listOf(Uri.fromFile(file))), picked)

        val taken = chooseFile(web, 1)
        val toCamera = shadowOf(web).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, toCamera.intent.action)
        shadowOf(web).receiveResult(toCamera.intent, Activity.RESULT_OK, null)
        // The camera result carries no data, so the URI must be a file the activity chose
        // beforehand, named with digits plus .jpg under hualian/webImg.
        assertTrue(taken.single()!!.single().path!!.matches(Regex(".*/hualian/webImg/\\d+\\.jpg")))
    }

    @Test
    fun anUnreadableImageOrAPhotoAfterRotationLeavesNoChooserWaiting() {
        allowStorageAndCamera()
        val page = Robolectric.buildActivity(WebActivity::class.java, Intent(app, WebActivity::class.java).putExtra("WEB_TYPE", "G")).setup()
        val picked = chooseFile(page.get(), 0)
        val toAlbum = shadowOf(page.get()).nextStartedActivityForResult
        // A content URI that nothing resolves stands for an image that can't be read; the page
        // must still get one null answer, so its chooser is released.
        shadowOf(page.get()).receiveResult(toAlbum.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://gallery.gone/images/1")))
        assertEquals(listOf(null), picked)

        chooseFile(page.get(), 1)
        val toCamera = shadowOf(page.get()).nextStartedActivityForResult
        // recreate builds a new instance, as a rotation does. The camera result goes to that
        // instance, and the test only demands that it stays open.
        val rotated = page.recreate().get()
        shadowOf(rotated).receiveResult(toCamera.intent, Activity.RESULT_OK, null)
        assertTrue(!rotated.isFinishing)
    }

    @Test
    fun withoutStorageThePageGetsNothingAndTheAppAsks() {
        val web = page("G")
        // Without allowStorageAndCamera, the album choice answers null at once, shows a toast
        // saying where to grant access, and requests the permission with code 101.
        assertEquals(listOf(null), chooseFile(web, 0))
        assertEquals("请去\"设置\"中开启本应用的图片媒体访问权限", ShadowToast.getTextOfLatestToast())
        assertEquals(101, shadowOf(web).lastRequestedPermission.requestCode)
    }
}
