/*
 * Exercises the three ID screens opened from the qualification hub with request codes 111, 222 and
 * 444. hub() grants storage and camera, saves the business draft and, for a non-legal settlement,
 * a full qualification draft without the settler's ID number, then starts the hub. Each test
 * uploads photos, waiting for each OCR request, then fills the rows, commits, meets the validation
 * hints in order, and hands the result back so the hub row reads 已上传. idCard bundles both ID
 * photos, the name, the number and the long-term choice.
 */
package com.obdezo.hualianpartner.newland

import android.app.Activity
import com.google.gson.Gson
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.entity.cache.NlQualificationEntity
import com.obdezo.hualianpartner.ui.newland.NlBusinessLicenseActivity
import com.obdezo.hualianpartner.ui.newland.NlLpcInformationActivity
import com.obdezo.hualianpartner.ui.newland.NlQualificationActivity
import com.obdezo.hualianpartner.ui.newland.NlSettlementPapersActivity
import com.obdezo.hualianpartner.utils.SPUtils
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** N6, N7 and N9: the legal person's ID, the licence and the settlement person's ID, each from the hub. */
class NlIdentityTest : NewlandTest() {
    private fun hub(stlSign: String = "对私法人"): NlQualificationActivity {
        allowStorageAndCamera()
        businessDraft()
        if (stlSign == "对私非法人") {
            // Every field of the non-legal draft is filled except crpLegalIdNo, which is cleared.
            SPUtils.saveString("nl_qualificationCache", Gson().toJson(qualificationDraft(stlSign).apply { crpLegalIdNo = "" }))
        }
        return start(NlQualificationActivity::class.java)
    }

    /** Photographs both sides of an ID card (each OCR'd), types [name] and [number] and picks long-term validity. */
    private fun Activity.idCard(name: String, number: String) {
        // Name and number are typed only after both OCR requests are handled, so the typed values
        // are the last ones written to the fields.
        uploadPhoto(R.id.ivPortrait, "baiduOcr/idCardOcr")
        uploadPhoto(R.id.ivNational, "baiduOcr/idCardOcr")
        fill(R.id.incominCardName, name)
        fill(R.id.incominCardNum, number)
        tapRow(R.id.incominTermType)
        choose("长期有效")
    }

    @Test
    fun theLegalPersonsIdNeedsTheContactsNameAndAnExpiryAfterToday() {
        val hub = hub()
        val id = hub.openRow(R.id.viewPersonMessage, NlLpcInformationActivity::class.java, 111)
        id.idCard("张三丰", "130730199001011234")
        // Long-term validity is stored as the fixed date 9999-12-31.
        assertEquals("9999-12-31", id.rowText(R.id.incominCardTime))
        id.tap(R.id.btCommitUpload)
        // 张三丰 differs from the contact name saved by businessDraft, so the first commit is
        // refused.
        assertEquals("证件持有人姓名与联系信息中法人姓名不一致，请核对后正确填写", hint())
        answer("确定")

        id.fill(R.id.incominCardName, "张三")
        id.tapRow(R.id.incominTermType)
        choose("非长期有效")
        id.tapRow(R.id.incominCardTime)
        val today = Calendar.getInstance()
        // Calendar months start at zero, hence the +1. Today itself is refused, so the expiry must
        // fall after today.
        pickDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH))
        id.tap(R.id.btCommitUpload)
        assertEquals("证件有效期不能小于当前日期，请检查照片并重新上传，且照片清晰、有效", hint())
        answer("确定")

        id.tapRow(R.id.incominCardTime)
        pickDate(2036, 1, 31)
        id.tap(R.id.btCommitUpload)
        assertEquals("2036-01-31", shadowOf(id).resultIntent.getStringExtra("legalIdExpire"))
        // The back photo's extra must hold a URL under the test server's files path, the image
        // that was uploaded.
        assertTrue(shadowOf(id).resultIntent.getStringExtra("legalidPicBack")!!.contains(server.url("files/")))
        giveBack(id, hub)
        assertEquals("已上传", hub.rowText(R.id.viewPersonMessage))
    }

    @Test
    fun theLicenceIsPhotographedAndItsTermChosen() {
        val hub = hub()
        val licence = hub.openRow(R.id.viewBusinessLicense, NlBusinessLicenseActivity::class.java, 222)
        licence.uploadPhoto(R.id.ivPhoto, "baiduOcr/businessLicenseOcr")
        licence.fill(R.id.inNumber, "91130730MA0A0B0C0D")
        licence.fill(R.id.inName, "怀来县三哥便利店")
        licence.fill(R.id.inAddress, "沙城镇1号")
        licence.fill(R.id.inPersonName, "张三")
        licence.tapRow(R.id.inTimeType)
        choose("非长期有效")
        licence.tapRow(R.id.inDate)
        pickDate(2035, 5, 20)
        licence.tap(R.id.btCommit)
        assertEquals("2035-05-20", shadowOf(licence).resultIntent.getStringExtra("creditCodeExpire"))
        giveBack(licence, hub)
        assertEquals("已上传", hub.rowText(R.id.viewBusinessLicense))
    }

    @Test
    fun theSettlementPersonsIdMustBearTheAccountName() {
        val hub = hub("对私非法人")
        val id = hub.openRow(R.id.viewSettlement, NlSettlementPapersActivity::class.java, 444)
        id.idCard("张三", "130730199202022345")
        id.tap(R.id.btCommitUpload)
        // Here the holder must match the account name of the settlement draft, 李四, not the
        // contact, so 张三 is refused.
        assertEquals("证件持有人姓名与结算信息中银行卡开户名称不一致，请核对后正确填写", hint())
        answer("确定")
        id.fill(R.id.incominCardName, "李四")
        id.tap(R.id.btCommitUpload)
        giveBack(id, hub)
        assertEquals("已上传", hub.rowText(R.id.viewSettlement))

        // Reopened, the screen shows the account holder, and the legal person stays in the draft.
        val again = hub.openRow(R.id.viewSettlement, NlSettlementPapersActivity::class.java, 444, fresh = false)
        again.tap(R.id.btCommitUpload)
        giveBack(again, hub)
        hub.tap(R.id.btNext)
        // Next saves the draft, and its legal field still holds the legal person's name, not the
        // settler's.
        assertEquals("张三", Gson().fromJson(SPUtils.getString("nl_qualificationCache"), NlQualificationEntity::class.java).legal)
    }
}
