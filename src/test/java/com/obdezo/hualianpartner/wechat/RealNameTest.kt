/*
 * Checks the WeChat real-name guide and the WeChat share callback. The first test reaches the
 * guide from Home through the merchant authentication screen for both entries, saves the image
 * through the long-click dialog and expects the share button to report that WeChat is missing.
 * weChatAnswer builds a share response, sends it through the SDK's channel to this app and returns
 * the intent Robolectric recorded. The second test starts WXEntryActivity with that intent to
 * check the toast for success and for a user cancel.
 */
package com.obdezo.hualianpartner.wechat

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import com.obdezo.hualianpartner.AppTest
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.account.home
import com.obdezo.hualianpartner.ui.MerchantAuthenticationActivity
import com.obdezo.hualianpartner.ui.WeChatRealNameActivity
import com.obdezo.hualianpartner.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** Native graphics: saving to the gallery decodes the saved file with ImageDecoder, which legacy graphics lacks. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RealNameTest : AppTest() {
    /** What WeChat sends the app after a share, through the SDK's own message channel. */
    private fun weChatAnswer(errCode: Int): Intent {
        val bundle = Bundle()
        // Only errCode differs between calls, so the two toasts in the second test come from it
        // alone.
        SendMessageToWX.Resp().apply { this.errCode = errCode; transaction = "img1" }.toBundle(bundle)
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
        // Targeting this app's own package makes the send start an activity here, which
        // Robolectric records instead of launching; the next line returns that intent.
        MMessageActV2.send(app, MMessageActV2.Args().apply { targetPkgName = app.packageName; this.bundle = bundle })
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun theGuideSavesTheImageAndSharesOnlyWithWeChat() {
        val home = home()
        home.click(R.id.tvMerchatAuth)
        val auth = follow(home, MerchantAuthenticationActivity::class.java)
        auth.click(R.id.ivTl)
        assertEquals("通联商户实名认证", follow(auth, WeChatRealNameActivity::class.java).view<TextView>(R.id.tvTitle).text)
        auth.click(R.id.ivNewLand)
        val guide = follow(auth, WeChatRealNameActivity::class.java)
        assertEquals("新大陆商户实名认证", guide.view<TextView>(R.id.tvTitle).text)

        guide.view<View>(R.id.ivWeChat).performLongClick()
        dialog()!!.findViewById<View>(R.id.tvContinueInput).performClick()
        assertTrue(dialogTexts().contains("保存成功"))
        // A length above zero shows content was written, not just an empty file created.
        assertTrue(File(Environment.getExternalStorageDirectory(), "hualian/hualianWechatStore2.png").length() > 0)
        assertTrue(shadowOf(app.contentResolver).insertStatements.any {
            it.uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())
        })

        guide.click(R.id.btDownLoad)
        // No WeChat package is installed under Robolectric, so the button toasts instead of
        // sharing.
        assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theWeChatEntryToastsTheShareResultAndFinishes() {
        val shared = start(WXEntryActivity::class.java, weChatAnswer(BaseResp.ErrCode.ERR_OK))
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast())
        assertTrue(shared.isFinishing)
        start(WXEntryActivity::class.java, weChatAnswer(BaseResp.ErrCode.ERR_USER_CANCEL))
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast())
    }
}
