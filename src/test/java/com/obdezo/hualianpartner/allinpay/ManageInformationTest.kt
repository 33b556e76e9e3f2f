/*
 * Tests the business-information step and its trade picker. reachHub is expected to leave a draft
 * in SPUtils under MANAGE_INFORMATIONCACHE. The draft is decoded with Gson and its property,
 * region, trade and scale fields are checked. On the personal-merchant path, next enables only
 * once the address and merchant name are filled, and a company keyword in the name still blocks
 * saving. The trade list is paged through, and a search with no match shows the empty-state view.
 */
package com.obdezo.hualianpartner.allinpay

import android.view.View
import com.google.gson.Gson
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.entity.cache.ManageInformationEntity
import com.obdezo.hualianpartner.ui.SelectTradeActivity
import com.obdezo.hualianpartner.utils.Final
import com.obdezo.hualianpartner.utils.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ManageInformationTest : AllinpayFlow() {
    @Test
    fun theBusinessIsDescribedFromTheStandInsListsAndSaved() {
        reachHub()
        // The draft is stored as the JSON of ManageInformationEntity, so Gson decodes it back into
        // that type.
        val draft = Gson().fromJson(SPUtils.getString(Final.MANAGE_INFORMATIONCACHE), ManageInformationEntity::class.java)
        assertEquals(listOf("3", "张三花店", phone, "鲜花零售"), listOf(draft.comproperty, draft.shortNameStr, draft.servicePhone, draft.busDetail))
        // Each region appears twice: as codes for province, city and county, then as the matching
        // names.
        assertEquals(listOf("130000", "130700", "130730", "河北省", "张家口市", "怀来县"),
            listOf(draft.province, draft.city, draft.countyCode, draft.provinceNameStr, draft.cityNameStr, draft.countyStr))
        assertEquals(listOf("5992", "花店"), listOf(draft.mccId, draft.mccName))
        assertEquals(listOf("2", "1", "1", "1"), listOf(draft.registerFund, draft.staffTotal, draft.operateLimit, draft.inspect))
    }

    @Test
    fun aPersonalMerchantNeedsNameAndAddressWithoutACompanyWord() {
        val screen = businessStep(R.id.conSmall)
        describeBusiness(screen)
        val next = screen.view<View>(R.id.btMInformationNext)
        assertFalse(next.isEnabled)
        screen.fill(R.id.viewDetailAddress, "沙城镇1号")
        screen.fill(R.id.viewMerchantName, "张三花艺有限公司")
        assertTrue(next.isEnabled)
        next.performClick()
        // The button is enabled, so the keyword check runs on the click rather than by disabling
        // next.
        assertTrue(dialogTexts().contains("商户名称不能包含“有限公司、有限责任、有限责任公司、公司”关键字"))
        assertEquals("", SPUtils.getString(Final.MANAGE_INFORMATIONCACHE))
    }

    @Test
    fun theTradesComePageByPage() {
        signIn()
        pageThrough(SelectTradeActivity::class.java, 25)
    }

    @Test
    fun aSearchWithoutMatchesSaysSo() {
        signIn()
        val screen = start(SelectTradeActivity::class.java)
        screen.search("无此行业")
        // tvNoMessage turning visible is the only sign checked that the search found nothing.
        assertEquals(View.VISIBLE, screen.view<View>(R.id.tvNoMessage).visibility)
    }
}
