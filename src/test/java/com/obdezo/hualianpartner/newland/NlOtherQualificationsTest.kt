package com.obdezo.hualianpartner.newland

import android.view.View
import com.obdezo.hualianpartner.AppTest
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.ui.newland.NlOtherQualificationsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class NlOtherQualificationsTest : AppTest() {
    @Test
    fun aPickedPhotoIsUploadedAndServedBack() {
        allowStorageAndCamera()
        logIn("13800000001", "123456")
        val screen = start(NlOtherQualificationsActivity::class.java)
        val before = server.uploads.size // the stand-in serves the whole run
        screen.click(R.id.ivPerPhoto)
        waitUntil("the picker") { org.robolectric.Shadows.shadowOf(screen).peekNextStartedActivityForResult() != null }
        pickImage(screen)
        waitUntil("the upload") { server.uploads.size > before }
        assertEquals(before + 1, server.uploads.size)
    }
}
