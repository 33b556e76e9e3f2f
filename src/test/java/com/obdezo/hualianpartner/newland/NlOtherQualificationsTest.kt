/*
 * Subject type 1, the small store, offers the other qualifications row. The test uploads a photo
 * into each of the five slots, waiting until that slot's field holds a request URL, then confirms.
 * The result carries five extras, otherImg1 to otherImg5, each holding an UploadImageResult as
 * JSON. Their upload URLs must be distinct and stored by the server, and the hub row then reads
 * 已上传.
 */
package com.obdezo.hualianpartner.newland

import com.google.gson.Gson
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.entity.UploadImageResult
import com.obdezo.hualianpartner.ui.newland.NlOtherQualificationsActivity
import com.obdezo.hualianpartner.ui.newland.NlQualificationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** N10: the five photos of a small store. */
class NlOtherQualificationsTest : NewlandTest() {
    @Test
    fun fivePickedPhotosAreUploadedAndHandedBack() {
        allowStorageAndCamera()
        businessDraft(1)
        val hub = start(NlQualificationActivity::class.java)
        hub.tapRow(R.id.viewOtherMessage)
        val screen = openForResult(hub, NlOtherQualificationsActivity::class.java, 555)
        // No follow-up endpoint is named here, so the done check replaces the dialog default; a
        // slot counts as done once its requestUrl is set.
        screen.uploadPhoto(R.id.ivPerPhoto) { screen.otherImg1.requestUrl.isNotEmpty() }
        screen.uploadPhoto(R.id.ivSotrePhoto) { screen.otherImg2.requestUrl.isNotEmpty() }
        screen.uploadPhoto(R.id.ivInteriorPhoto) { screen.otherImg3.requestUrl.isNotEmpty() }
        screen.uploadPhoto(R.id.ivAcountLicence) { screen.otherImg4.requestUrl.isNotEmpty() }
        screen.uploadPhoto(R.id.ivCashier) { screen.otherImg5.requestUrl.isNotEmpty() }
        screen.tap(R.id.btnConfirm)
        val urls = (1..5).map {
            Gson().fromJson(shadowOf(screen).resultIntent.getStringExtra("otherImg$it"), UploadImageResult::class.java).uploadUrl
        }
        // distinct catches a slot that reused another slot's upload.
        assertEquals(5, urls.distinct().size)
        // The part after /files/ is the name under which the server recorded each upload.
        assertTrue(urls.all { server.uploads.containsKey(it.substringAfter("/files/")) })
        giveBack(screen, hub)
        assertEquals("已上传", hub.rowText(R.id.viewOtherMessage))
    }
}
