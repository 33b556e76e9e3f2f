/*
 * Receives WeChat SDK callbacks after a share. onCreate builds and registers the IWXAPI, then
 * initData passes the current intent to handleIntent. handleIntent dispatches to onResp, which
 * shows a toast and closes the activity.
 */
package com.obdezo.hualianpartner.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.obdezo.hualianpartner.utils.LogUtil
import com.obdezo.hualianpartner.utils.ToastUtil
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    private lateinit var api: IWXAPI
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        api.registerApp("YOUR_WECHAT_APP_ID")
        initData()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent lets initData pass the new intent to handleIntent rather
        // than the original launch intent.
        setIntent(intent)
        initData()
    }

    private fun initData() {
        api.handleIntent(intent, this)
    }

    override fun onResp(resp: BaseResp) {

        LogUtil.e("------------------")
        // Any non-OK code shows the failure toast. The success toast appears only for send-message
        // responses, so other successful types close silently.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            ToastUtil.show("分享失败")
        } else if (resp.type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            ToastUtil.show("分享成功")
        }
        // Runs for every response, so the activity never outlives one callback.
        finish()
    }

    override fun onReq(req: BaseReq?) {

    }
}
