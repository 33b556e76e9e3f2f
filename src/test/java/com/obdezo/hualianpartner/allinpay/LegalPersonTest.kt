/*
 * Checks the legal-person screen, LpcInformationActivity, both from the hub and on its own. The
 * first test fills it through hubWithRow and compares the hub's qliEntity fields with the values
 * read from the ID photos. It also checks that both sides reached server.uploads under distinct
 * names. The second reopens the filled row and shows that the submit button follows the photos:
 * deleting a side disables it until that side is picked again. The third expects a mismatch dialog
 * when the holder's name differs from the stored legal contact name.
 */
package com.obdezo.hualianpartner.allinpay

import android.view.View
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.ui.LpcInformationActivity
import com.obdezo.hualianpartner.utils.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class LegalPersonTest : AllinpayFlow() {
    @Test
    fun theLegalPersonIsPhotographedReadAndHandedToTheHub() {
        val ocr = answered("baiduOcr/idCardOcr")
        val hub = hubWithRow(2, R.id.viewPersonMessage, LpcInformationActivity::class.java) { giveLegalPerson() }
        assertEquals(listOf(legal, "130730199001011234", "2035-06-30", "1", "4", "河北省怀来县沙城镇1号"),
            hub.qliEntity.run { listOf(legal, legalIdNo, legalIdExpire, legalSex, legalOccupation, legalPersonAddr) })
        assertTrue(ocr())
        // Only the file name after the last slash is compared, because server.uploads is keyed by
        // that name; a distinct count of 2 rules out both sides sharing one upload.
        val sides = hub.qliEntity.run { listOf(legalidPicFront, legalidPicBack) }.map { it.uploadUrl.substringAfterLast('/') }
        assertTrue(server.uploads.keys.containsAll(sides) && sides.distinct().size == 2)
    }

    @Test
    fun aDeletedSideMustBePhotographedAgain() {
        val hub = hubWithRow(2, R.id.viewPersonMessage, LpcInformationActivity::class.java) { giveLegalPerson() }
        hub.fillRow(R.id.viewPersonMessage, LpcInformationActivity::class.java) {
            val submit = view<View>(R.id.btCommitUpload)
            // Deleting a side clicks its image and then the delete entry in the popup window that
            // click shows.
            val delete = { side: Int -> click(side); shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tvDelete).performClick() }
            delete(R.id.ivPortrait)
            // The qualifier makes legal the test's value rather than any same-named member of the
            // activity receiver.
            fill(R.id.incominCardName, this@LegalPersonTest.legal)
            fill(R.id.incominCardNum, "130730199001011234")
            assertFalse(submit.isEnabled)
            // Name and number alone are not enough; submit enables only after the front is picked
            // again and its request URL is set.
            pickPhoto(R.id.ivPortrait) { legalidPicFront.requestUrl.isNotEmpty() }
            assertTrue(submit.isEnabled)
            delete(R.id.ivNational)
            tap(R.id.incominCardTime); pickDate(2035, 6, 30)
            assertFalse(submit.isEnabled)
            click(R.id.ivBack)
        }
    }

    @Test
    fun theHolderMustBeTheContact() {
        signIn()
        // Stored before the screen starts so the holder's name has a contact name to be compared
        // with.
        SPUtils.saveString("legal", legal)
        val screen = start(LpcInformationActivity::class.java)
        screen.giveLegalPerson("李四")
        assertTrue(dialogTexts().contains("证件持有人姓名与联系信息中法人姓名不一致，请核对后正确填写"))
        assertFalse(screen.isFinishing)
    }
}
