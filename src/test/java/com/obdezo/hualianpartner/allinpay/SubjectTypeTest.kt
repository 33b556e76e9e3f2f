/*
 * Checks the Allinpay subject-type screen: the individual card's template download and hand-off, a
 * download retried after a broken connection, the hint for an account without rights, and the
 * draft prompt. Each test drives the screen by clicks and judges progress by dialog texts.
 * Downloads finish asynchronously, so the tests poll with waitUntil rather than asserting right
 * after a click. The saved template must open as a zip holding word/document.xml, so a cut-off
 * file fails the check.
 */
package com.obdezo.hualianpartner.allinpay

import android.os.Environment
import android.view.View
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.ui.IncomingContactInfoActivity
import com.obdezo.hualianpartner.ui.SelectSubjectTypeActivity
import com.obdezo.hualianpartner.utils.Final
import com.obdezo.hualianpartner.utils.SPUtils
import java.io.File
import java.util.zip.ZipFile
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.SocketPolicy
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import partnerapi.ALLINPAY_TEMPLATE

class SubjectTypeTest : AllinpayFlow() {
    @Test
    fun theIndividualCardDownloadsTheTemplateAndGoesOnAsType2() {
        val screen = subjectScreen()
        screen.click(R.id.conIndividual)
        // The card shows as a dialog; the !! fails the test at once if no dialog is showing.
        val card = dialog()!!
        card.findViewById<View>(R.id.tv_download).performClick()
        // The download runs asynchronously, so the test waits for the success text (下载成功) instead
        // of checking the file right after the click.
        waitUntil("the download") { dialogTexts().contains("下载成功") }
        val file = File(Environment.getExternalStorageDirectory(), "hualian/$ALLINPAY_TEMPLATE")
        assertNotNull(ZipFile(file).getEntry("word/document.xml"))

        card.findViewById<View>(R.id.tv_ok).performClick()
        // Confirming stores subject type 2 for the individual card; the default 0 is returned only
        // when nothing was stored, so it tells "not saved" apart from 2.
        assertEquals(2, SPUtils.getInt("incomeing_type", 0))
        assertEquals(IncomingContactInfoActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun aTemplateDownloadCutOffMidwayCanBeTakenAgain() {
        val screen = subjectScreen()
        screen.click(R.id.conIndividual)
        // The same button is kept and pressed twice, so the dialog must stay usable after a failed
        // download.
        val download = dialog()!!.findViewById<View>(R.id.tv_download)
        // The connection drops halfway through the file.
        throughProxyAnswering(MockResponse().setBody(Buffer().write(ByteArray(8192))).setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY)) {
            download.performClick()
            waitUntil("the failure") { dialogTexts().contains("下载失败请重试") }
        }
        // This second press must download the whole file again, even though the first attempt
        // stopped partway.
        download.performClick()
        waitUntil("the download") { dialogTexts().contains("下载成功") }
        assertNotNull(ZipFile(File(Environment.getExternalStorageDirectory(), "hualian/$ALLINPAY_TEMPLATE")).getEntry("word/document.xml"))
    }

    @Test
    fun anAccountWithoutPermissionOnlySeesTheHint() {
        // These credentials are passed to subjectScreen instead of its defaults, giving an account
        // whose company card must only show the no-permission hint.
        val screen = subjectScreen("13700000003", "111111")
        screen.click(R.id.conCompany)
        assertTrue(dialogTexts().contains("该账号暂无操作权限"))
        // Nothing may be started for this account.
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun aDraftIsOfferedAgainUntilTheUserStartsOver() {
        // Seeds the values an unfinished earlier session would leave: contact name, phone, and
        // minimal JSON for the manage and qualification caches.
        SPUtils.saveString("legal", legal)
        SPUtils.saveString("servicePhone", phone)
        SPUtils.saveString(Final.MANAGE_INFORMATIONCACHE, "{\"compropertyStr\":\"个体户\"}")
        SPUtils.saveString(Final.QUALIFICAION_CACHE, "{\"legalidtypeStr\":\"中国大陆居民-身份证\"}")
        start(SelectSubjectTypeActivity::class.java)
        // The resume dialog must show the saved name and phone.
        assertTrue(dialogTexts().containsAll(listOf(legal, phone)))
        // tvLeft starts over, which must empty both caches.
        dialog()!!.findViewById<View>(R.id.tvLeft).performClick()
        assertEquals(listOf("", ""), listOf(Final.MANAGE_INFORMATIONCACHE, Final.QUALIFICAION_CACHE).map { SPUtils.getString(it) })

        // With both caches empty, reopening the screen must offer no draft.
        start(SelectSubjectTypeActivity::class.java)
        assertNull(dialog())
    }
}
