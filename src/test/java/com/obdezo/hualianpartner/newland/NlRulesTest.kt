/*
 * Checks how AddressUtils flattens the area tree into picker lists. A province or city with no
 * children still gets a one-entry list holding an empty string, so the lists stay aligned by
 * index. Example: 台湾省 has no cities, so the city lists start with [""]; 省直辖 has no areas, so 河北省
 * gets [[怀来县], [""]].
 */
package com.obdezo.hualianpartner.newland

import com.obdezo.hualianpartner.entity.NewAddressEntity
import com.obdezo.hualianpartner.entity.SysPositionSimp
import com.obdezo.hualianpartner.entity.SysPositionSimpl
import com.obdezo.hualianpartner.utils.AddressUtils
import org.junit.Assert.assertEquals
import org.junit.Test

/** The rules the Newland screens rest on. */
class NlRulesTest : NewlandTest() {
    @Test
    fun areaListsKeepAnEntryForEveryLevelSoPickedIndexesFindTheirCodes() {
        val areas = listOf(NewAddressEntity("710000", "台湾省", emptyList()),
            NewAddressEntity("130000", "河北省", listOf(SysPositionSimp("130700", "张家口市", listOf(SysPositionSimpl("130730", "怀来县"))),
                SysPositionSimp("139000", "省直辖", emptyList()))))
        assertEquals(listOf("台湾省", "河北省"), AddressUtils.getProvinces(areas))
        assertEquals(listOf(listOf(""), listOf("张家口市", "省直辖")), AddressUtils.getCitys(areas))
        // The code lists mirror the name lists slot for slot, so a picked index pair finds its
        // code at the same position.
        assertEquals(listOf(listOf(""), listOf("130700", "139000")), AddressUtils.getCityCodes(areas))
        assertEquals(listOf(listOf(listOf("")), listOf(listOf("怀来县"), listOf(""))), AddressUtils.getArea(areas))
        assertEquals(listOf(listOf(listOf("")), listOf(listOf("130730"), listOf(""))), AddressUtils.getAreaCodes(areas))
    }
}
