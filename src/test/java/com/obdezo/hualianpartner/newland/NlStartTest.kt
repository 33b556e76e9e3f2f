/*
 * Drives the Newland entry: Home's tile and the subject-type screen. tapTile waits until Home's
 * list has items and clicks the first. The tests check four things: that the tile refreshes the
 * stored token and, after the agreement, opens the subject types; that an account without
 * permission only gets a hint; that each subject row stores its type code before the contact
 * screen; and that a saved draft is offered for resuming and the template download writes the
 * bundled file.
 */
package com.obdezo.hualianpartner.newland

import android.os.Environment
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.ui.HomeActivity
import com.obdezo.hualianpartner.ui.newland.NlIncomingContactInfoActivity
import com.obdezo.hualianpartner.ui.newland.NlManageInformationActivity
import com.obdezo.hualianpartner.ui.newland.NlSelectSubjectTypeActivity
import com.obdezo.hualianpartner.utils.SPUtils
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** N1 (Home's tile) and N2 (the subject type). */
class NlStartTest : NewlandTest() {
    private fun tapTile(home: HomeActivity) {
        val tiles = home.view<RecyclerView>(R.id.recycler)
        // getChildAt(0) is null until the list has bound a row, so clicking before the wait would
        // throw.
        waitUntil("the tile") { tiles.childCount > 0 }
        tiles.getChildAt(0).performClick()
    }

    @Test
    fun theTileRefreshesTheTokenAndAfterTheAgreementOpensTheSubjectTypes() {
        allowStorageAndCamera()
        val home = logIn("13800000001", "123456")
        // The token is read before the tap so the later comparison proves it was replaced.
        val token = SPUtils.getString(SPUtils.TOKEN)
        tapTile(home)
        answer("同意")
        assertEquals(NlSelectSubjectTypeActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertTrue(server.handled.contains("refreshToken") && SPUtils.getString(SPUtils.TOKEN) != token)
    }

    @Test
    fun anAccountWithoutPermissionOnlyGetsTheHint() {
        allowStorageAndCamera()
        val home = logIn("13700000003", "111111")
        tapTile(home)
        assertEquals("该账号暂无操作权限", hint())
        assertNull(shadowOf(home).nextStartedActivity)
    }

    @Test
    fun eachSubjectTypeIsStoredBeforeTheContactScreen() {
        SPUtils.saveBoolean("isAuth", true)
        val screen = start(NlSelectSubjectTypeActivity::class.java)
        // Company stores 2, individual 4 and small 1, and the -1 default keeps a missing value
        // from passing as a code.
        for ((row, type) in listOf(R.id.conCompany to 2, R.id.conIndividual to 4, R.id.conSmall to 1)) {
            screen.click(row)
            dialog()!!.findViewById<View>(R.id.tv_ok).performClick()
            assertEquals(type, SPUtils.getInt("nl_incomeing_type", -1))
            follow(screen, NlIncomingContactInfoActivity::class.java)
        }
    }

    @Test
    fun aDraftIsOfferedForResumingAndTheTemplateIsDownloaded() {
        allowStorageAndCamera()
        businessDraft()
        val screen = start(NlSelectSubjectTypeActivity::class.java)
        assertTrue(dialogTexts().containsAll(listOf("张三", "13612345678")))
        answer("继续进件")
        follow(screen, NlManageInformationActivity::class.java)

        val saved = File(Environment.getExternalStorageDirectory(), "hualian/非法人授权委托书（须盖章或手印，结算卡为非法人须提供）.docx")
        // The file is deleted first so the byte comparison can only pass if the download writes it
        // anew.
        saved.delete()
        screen.click(R.id.conCompany)
        dialog()!!.findViewById<View>(R.id.tv_download).performClick()
        assertEquals("下载成功", hint())
        assertArrayEquals(javaClass.getResourceAsStream("/partnerapi/newland/${saved.name}")!!.readBytes(), saved.readBytes())
    }
}
