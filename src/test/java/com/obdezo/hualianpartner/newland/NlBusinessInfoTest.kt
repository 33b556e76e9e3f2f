/*
 * Walks the business information screen as a user would. Area and industry come from cascading
 * pickers, and the MCC comes from the trade list opened for result 11. Next saves the draft as
 * JSON under nl_manageInfomationCache and opens the qualification hub. Reopening checks that the
 * draft is restored, that changing the second industry level resets the MCC, and that areas are
 * read from the cityInfo cache without another getAreaInfo request. The second test covers a
 * search with no hit and leaving the screen, which must clear both drafts.
 */
package com.obdezo.hualianpartner.newland

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.entity.cache.NlManageInformationEntity
import com.obdezo.hualianpartner.ui.newland.NlManageInformationActivity
import com.obdezo.hualianpartner.ui.newland.NlQualificationActivity
import com.obdezo.hualianpartner.ui.newland.NlSelectTradeActivity
import com.obdezo.hualianpartner.utils.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** N4: the business information, with the area, industry and MCC from the stand-in's data. */
class NlBusinessInfoTest : NewlandTest() {
    @Test
    fun areaIndustryAndSearchedMccMakeTheDraft() {
        logIn("13800000001", "123456")
        // Subject type 4 is the individual business.
        SPUtils.saveInt("nl_incomeing_type", 4)
        val screen = start(NlManageInformationActivity::class.java)
        screen.fill(R.id.viewMerchantshortName, "三哥便利")
        screen.tapRow(R.id.viewMerchantAddress)
        choose("河北省", "张家口市", "怀来县")
        assertEquals("河北省-张家口市-怀来县", screen.rowText(R.id.viewMerchantAddress))
        // The first area pick stores the fetched area tree under cityInfo; the reopened screen
        // relies on it further down.
        assertTrue(SPUtils.getString("cityInfo").contains("怀来县"))
        screen.tapRow(R.id.viewTrade)
        choose("零售", "便利店")

        screen.tapRow(R.id.viewMccNm)
        val trade = openForResult(screen, NlSelectTradeActivity::class.java, 11)
        // The trade list gets the chosen second-level code 0202, so it offers only its two MCCs,
        // and the search narrows them to one.
        assertEquals("0202", trade.intent.getStringExtra("code"))
        searchAndPick(trade, 2, "食品")
        giveBack(trade, screen)
        assertEquals("便利店、食品店", screen.rowText(R.id.viewMccNm))

        screen.tap(R.id.btMInformationNext)
        follow(screen, NlQualificationActivity::class.java)
        val draft = Gson().fromJson(SPUtils.getString("nl_manageInfomationCache"), NlManageInformationEntity::class.java)
        // The draft keeps codes, not labels: area 130730, industry 0202 and MCC 5499.
        assertEquals(listOf("三哥便利", "130730", "0202", "5499"), listOf(draft.scanStoeCnm, draft.areaNm, draft.mccTypNm, draft.mccNm))

        val reopened = start(NlManageInformationActivity::class.java)
        assertEquals("河北省-张家口市-怀来县", reopened.rowText(R.id.viewMerchantAddress))
        assertEquals("零售-便利店", reopened.rowText(R.id.viewTrade))
        reopened.tapRow(R.id.viewTrade)
        choose("零售", "百货")
        assertEquals("another second level drops the MCC", "请选择", reopened.rowText(R.id.viewMccNm))
        // Counting handled getAreaInfo requests before and after the second address pick shows
        // that the pick made no request.
        val asked = server.handled.count { it == "areaCode/getAreaInfo" }
        reopened.tapRow(R.id.viewMerchantAddress)
        choose("北京市", "北京市", "朝阳区")
        assertEquals("the areas come from the cityInfo cache", asked, server.handled.count { it == "areaCode/getAreaInfo" })
    }

    @Test
    fun aSearchWithoutMatchSaysSoAndAbandoningClearsTheDrafts() {
        businessDraft()
        // A qualification draft is seeded, so the test can see that abandoning clears it as well.
        SPUtils.saveString("nl_qualificationCache", "{}")
        val screen = start(NlManageInformationActivity::class.java)
        screen.tapRow(R.id.viewMccNm)
        val trade = openForResult(screen, NlSelectTradeActivity::class.java, 11)
        waitUntil("the MCCs") { trade.view<RecyclerView>(R.id.recyclerTrade).adapter!!.itemCount == 2 }
        trade.view<EditText>(R.id.editSearch).apply { setText("咖啡") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // tvNoMessage becoming visible is how the screen shows that the search found nothing.
        waitUntil("the empty search") { trade.view<android.view.View>(R.id.tvNoMessage).visibility == android.view.View.VISIBLE }

        screen.onBackPressed()
        assertTrue("system back is ignored", !screen.isFinishing)
        // Only the toolbar back arrow, answered with 放弃, leaves the screen.
        screen.click(R.id.ivBack)
        answer("放弃")
        assertTrue(screen.isFinishing)
        // Joining the two values checks that both caches are empty in a single assertion.
        assertEquals("", SPUtils.getString("nl_manageInfomationCache") + SPUtils.getString("nl_qualificationCache"))
    }
}
