/*
 * Collects a name, phone number, SMS verification code and email, and lets the user continue only
 * once the server has accepted the phone/code pair. The screen title comes from an integer type
 * kept in SPUtils. Four text watchers enable the commit button together. The "send" tap asks the
 * presenter for a code; its success callback sets isSend and starts a 60‑second countdown on
 * tvSendSms. Commit is refused until isSend is true, then calls checkSellerCode. Its success
 * callback saves name, phone and email to SPUtils, opens DCBasicInfoActivity and finishes this
 * screen.
 */
package com.obdezo.hualianpartner.ui.directconnect

import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.NoCopySpan
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianpartner.BaseMVPActivity
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.contract.IncomingContactInfoContract
import com.obdezo.hualianpartner.presenter.IncomingContactInfoPresenter
import com.obdezo.hualianpartner.ui.HelpCenterActivity
import com.obdezo.hualianpartner.ui.WebActivity
import com.obdezo.hualianpartner.utils.AppUtil
import com.obdezo.hualianpartner.utils.CnEnNumInputFilter
import com.obdezo.hualianpartner.utils.CountDownTimerUtil
import com.obdezo.hualianpartner.utils.Final
import com.obdezo.hualianpartner.utils.MaterialDialogUtils
import com.obdezo.hualianpartner.utils.SPUtils
import com.obdezo.hualianpartner.utils.ToastUtil
import com.obdezo.hualianpartner.utils.clickDelay
import kotlinx.android.synthetic.main.activity_dc_incoming_contact_info.*

class DCIncomingContactInfoActivity : BaseMVPActivity<IncomingContactInfoContract.View>(),
    IncomingContactInfoContract.View {


    // Becomes true only in sendCheckSellerMsgSuccess and is never reset, so one successful send
    // unlocks commit for the rest of this screen's life.
    private var isSend = false

    //验证码倒计时
    private var mCountDownTimerUtil: CountDownTimerUtil? = null

    // Assigned only inside getPresenter; reading it before that runs throws
    // UninitializedPropertyAccessException.
    private lateinit var mPresenter: IncomingContactInfoPresenter

    // 姓名不能全为数字
    private val numReg = "^[-\\+]?[\\d]*$"


    override fun getLayoutId(): Int {
        return R.layout.activity_dc_incoming_contact_info
    }

    override fun getPresenter(): BasePrensenter<IncomingContactInfoContract.View> {
        mPresenter = IncomingContactInfoPresenter(this)
        return mPresenter
    }

    override fun initView() {

        // A missing key falls back to the company type; a stored value matching none of the three
        // branches leaves the title text as the layout set it.
        when (SPUtils.getInt("dc_incomeing_type", Final.DC_INCOMING_TYPE_COMPANY)) {
            Final.DC_INCOMING_TYPE_COMPANY -> tvTitle.text = "企业进件"
            Final.DC_INCOMING_TYPE_INDIVIDUAL -> tvTitle.text = "个体工商户进件"
            Final.DC_INCOMING_TYPE_SMALL -> tvTitle.text = "个人进件"
        }
        ivBack.setOnClickListener {
            finish()
        }

        ivTitleRight.setImageResource(R.mipmap.app_title_help)
        ivTitleRight.setOnClickListener {
            startActivity(Intent(this, HelpCenterActivity::class.java))
        }

        initProtocol()

        initListener()
    }

    private fun initListener() {
        editName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each watcher repeats the full commit rule, taking its own field from s and the
                // others from their views: name longer than 1 character, phone exactly 11, code
                // exactly 6, email non-empty. Example: "张三", an 11-digit phone, "123456" and "a"
                // enable the button; a 5-digit code keeps it disabled.
                btCommit.isEnabled = (s != null
                        && s.length > 1
                        && editPhone.text.length == 11
                        && editWechat.text.length == 6
                        && editEmail.text.length > 0)
                ivNameClear.visibility = if (s == null || s.length == 0) View.GONE else View.VISIBLE

            }
        })

        // Assigning filters replaces any set in the layout; with the length cap the name is
        // limited to 2–10 characters, since commit needs more than 1.
        val filter: Array<InputFilter> =
            arrayOf(CnEnNumInputFilter(), InputFilter.LengthFilter(10))
        editName.filters = filter

        editPhone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                btCommit.isEnabled = (s != null
                        && s.length == 11
                        && editWechat.text.length == 6
                        && editName.text.length > 1
                        && editEmail.text.length > 0)

                ivPhoneClear.visibility = if (s == null || s.length == 0) View.GONE else View.VISIBLE
            }

        })

        editWechat.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                btCommit.isEnabled = (s != null
                        && s.length == 6
                        && editPhone.text.length == 11
                        && editName.text.length > 1
                        && editEmail.text.length > 0)

                ivCodeClear.visibility = if (s == null || s.length == 0) View.GONE else View.VISIBLE
            }

        })

        editEmail.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                btCommit.isEnabled = (s != null
                        && s.length != 0
                        && editPhone.text.length == 11
                        && editName.text.length > 1
                        && editWechat.text.length == 6
                        )
            }

        })

        // setText("") fires the matching watcher, which hides the clear icon and disables the
        // commit button.
        ivNameClear.setOnClickListener {
            editName.setText("")
        }

        ivPhoneClear.setOnClickListener {
            editPhone.setText("")
        }

        ivCodeClear.setOnClickListener {
            editWechat.setText("")
        }

        // A code is requested only when AppUtil.isMobileNO accepts the trimmed number; otherwise a
        // hint dialog is shown.
        tvSendSms.clickDelay {
            var phone = editPhone.text.toString().trim()
            if (AppUtil.isMobileNO(phone)) {
                sendSmsCode(phone)
            } else {
                showHint("请输入正确的手机号码")
            }
        }

        // The checks run in order: a code must have been sent, the name must not be all digits,
        // and the phone must pass isMobileNO. Only then does the presenter verify the phone and
        // the code typed in editWechat. The outcome arrives in checkSellerCodeSuccess or
        // checkSellerCodeFail.
        btCommit.clickDelay {
            if (!isSend) {
                showHint("请先获取验证码后重试")
                return@clickDelay
            }

            var phone = editPhone.text.toString().trim()
            var legal = editName.text.toString().trim()
            var wxCode = editWechat.text.toString().trim()
            var email = editEmail.text.toString().trim()

            if (legal.matches(Regex(numReg))) {
                showHint("姓名不能为全数字")
                return@clickDelay
            }

            if (!AppUtil.isMobileNO(phone)) {
                showHint("请输入正确的手机号码")
                return@clickDelay
            }
            // This loading dialog is closed in both verification callbacks.
            showDialog("")
            mPresenter.checkSellerCode(phone, wxCode)

        }
    }

    private fun sendSmsCode(phone: String) {
        showDialog("加载中...")
        mPresenter.sendCheckSellerMsg(phone)
    }

    private fun initProtocol() {

        val protocolSpan = SpannableStringBuilder()

        protocolSpan.append("提交即表示同意")

        val protocolSpan1 = SpannableString("《花脸广告-广告主合作协议》")

        // The span covers the whole bracketed agreement title; tapping it opens WebActivity with
        // WEB_TYPE "I".
        protocolSpan1.setSpan(object : ClickableSpan(), NoCopySpan {
            override fun onClick(widget: View) {
                startActivity(
                    Intent(this@DCIncomingContactInfoActivity, WebActivity::class.java)
                        .putExtra("WEB_TYPE", "I")
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                // Overrides the default link colour and removes the underline that ClickableSpan
                // draws.
                ds.color = resources.getColor(R.color.home_level_text)
                ds.isUnderlineText = false
            }
        }, 0, protocolSpan1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        protocolSpan.append(protocolSpan1)

        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        tvProtocol.movementMethod = LinkMovementMethod.getInstance()

        tvProtocol.text = protocolSpan

    }

    override fun sendCheckSellerMsgSuccess() {
        dismissDialog()
        isSend = true

        ToastUtil.show("发送成功")
        // The timer is built once and reused, so a later successful send restarts the same
        // countdown: 60000 ms total in 1000 ms ticks, 60 steps.
        if (mCountDownTimerUtil == null) {
            mCountDownTimerUtil = CountDownTimerUtil(getContext(), tvSendSms, 60000L, 1000L)
        }
        mCountDownTimerUtil?.start()
    }

    override fun sendCheckSellerMsgFail(errorMsg: String) {
        dismissDialog()
        showHint(errorMsg)
    }

    override fun checkSellerCodeSuccess() {
        // Fields are read again at callback time, so the values saved are whatever the user left
        // in them while verification was pending.
        var phone = editPhone.text.toString().trim()
        var legal = editName.text.toString().trim()
        var email = editEmail.text.toString().trim()

        with(SPUtils) {
            saveString("dc_legal", legal)
            saveString("dc_servicePhone", phone)
            saveString("dc_email", email)
        }

        dismissDialog()
        // finish() drops this screen from the back stack, so Back from the next screen does not
        // return here.
        startActivity(Intent(this, DCBasicInfoActivity::class.java))

        finish()
    }

    override fun checkSellerCodeFail(errorMsg: String) {
        dismissDialog()
        showHint(errorMsg)
    }

    private fun showHint(msg: String) {
        MaterialDialogUtils.showHint(this, msg, null, null, null, "确定")
    }

    // Cancelling stops further ticks from writing to tvSendSms after the activity is destroyed;
    // nulling the field lets the timer be collected.
    override fun onDestroy() {
        super.onDestroy()
        mCountDownTimerUtil?.cancel()
        mCountDownTimerUtil = null
    }

    override fun isShowTip(): Boolean {
        return false
    }

}
