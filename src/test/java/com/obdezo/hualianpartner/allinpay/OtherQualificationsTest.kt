/*
 * Tests the other-qualifications screen, which collects several photos. One test fills it from the
 * hub and expects five distinct non-empty upload URLs on qliEntity. The other feeds the Matisse
 * picker a 100-by-100 GIF through the Gallery provider declared here and a registered input
 * stream. It expects the size-filter message and the picker ending with RESULT_CANCELED. Gallery
 * answers the picker's type and size queries from the file that the Uri path names.
 */
package com.obdezo.hualianpartner.allinpay

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.OpenableColumns
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.ui.OtherQualificationsActivity
import com.obdezo.hualianpartner.utils.SPUtils
import com.zhihu.matisse.ui.MatisseActivity
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class OtherQualificationsTest : AllinpayFlow() {
    @Test
    fun aPersonGivesAllFivePhotos() {
        val hub = hubWithRow(3, R.id.viewOtherMessage, OtherQualificationsActivity::class.java) { giveOtherPhotos() }
        val photos = hub.qliEntity.run { listOf(legalPic, storePic, storeInnerPic, bizplacePic, peasonHeadPic) }.map { it.uploadUrl }
        // Empty URLs are filtered out before distinct, so 5 means every photo was uploaded to its
        // own URL.
        assertEquals(5, photos.filter { it.isNotEmpty() }.distinct().size)
    }

    @Test
    fun aGifBelowTheSizeFilterIsRefused() {
        signIn()
        // Saved before start so the screen opens under that subject type.
        SPUtils.saveInt("incomeing_type", 2)
        val screen = start(OtherQualificationsActivity::class.java)
        screen.click(R.id.cardSotrePhoto)
        screen.awaitPicker()
        val gif = File(app.filesDir, "small.gif")
        // At 100 pixels wide the image is below the 320-pixel minimum that the expected message
        // names.
        ImageIO.write(BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB), "gif", gif)
        Robolectric.setupContentProvider(Gallery::class.java, "gallery")
        // The file's absolute path is appended to the authority, so uri.path in Gallery.query
        // gives back the file and its length.
        val uri = Uri.parse("content://gallery" + gif.path)
        // What the gallery would open (a ParcelFileDescriptor needs JVM access Robolectric lacks here).
        shadowOf(app.contentResolver).registerInputStream(uri, gif.inputStream())
        // The picker is built from the intent the screen launched for result; it then receives the
        // gallery result its own launch would get.
        val picker = Robolectric.buildActivity(MatisseActivity::class.java, shadowOf(screen).nextStartedActivityForResult.intent).setup().get()
        shadowOf(picker).receiveResult(shadowOf(picker).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri))
        assertTrue(dialogTexts().contains("图片宽度不能小于320像素，大小不能超过5.0 M"))
        // RESULT_CANCELED shows the picker did not pass the refused image back to the screen.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).resultCode)
    }
}

/** The system gallery as the picker sees it: the type and size of the GIFs its content Uris name. */
class Gallery : ContentProvider() {
    override fun onCreate() = true
    override fun getType(uri: Uri) = "image/gif"
    /**
     * Only the SIZE column is offered, with one row holding the file's byte length; projection,
     * selection and sort order are ignored.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
        MatrixCursor(arrayOf(OpenableColumns.SIZE)).apply { addRow(arrayOf(File(uri.path!!).length())) }
    /**
     * Writes are not supported: insert returns null, and delete and update report zero rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
