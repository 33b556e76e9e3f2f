/*
 * Collects a name, an 11-character phone number and a 6-character code, then runs a two-step check
 * through IncomingContactInfoPresenter: request an SMS code for the phone, then verify that code.
 * The presenter reports back through the sendCheckSellerMsg and checkSellerCode success and fail
 * callbacks, and each one dismisses the progress dialog shown before its request. The isSend flag
 * links the two steps, so submitting only proceeds after a send has succeeded. A verified code
 * stores the name and phone in SPUtils and moves on to ManageInformationActivity.
 */
package com.obdezo.hualianpartner.ui

import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.NoCopySpan
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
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
import com.obdezo.hualianpartner.utils.AppUtil
import com.obdezo.hualianpartner.utils.CnEnInputFilter
import com.obdezo.hualianpartner.utils.CountDownTimerUtil
import com.obdezo.hualianpartner.utils.Final
import com.obdezo.hualianpartner.utils.MaterialDialogUtils
import com.obdezo.hualianpartner.utils.SPUtils
import com.obdezo.hualianpartner.utils.ToastUtil
import com.obdezo.hualianpartner.utils.clickDelay
import kotlinx.android.synthetic.main.activity_incoming_contact_info.*

class IncomingContactInfoActivity : BaseMVPActivity<IncomingContactInfoContract.View>(),
        IncomingContactInfoContract.View {

    // Assigned only inside getPresenter, so any use before that call throws
    // UninitializedPropertyAccessException.
    private lateinit var mPresenter: IncomingContactInfoPresenter
    // Created on the first successful send, reused by later sends, and cancelled and cleared in
    // onDestroy.
    private var mCountDownTimerUtil: CountDownTimerUtil? = null
    // Set to true by the first successful send and never reset here, so one send unlocks every
    // later submit.
    private var isSend = false

    override fun getLayoutId(): Int = R.layout.activity_incoming_contact_info
    override fun getPresenter(): BasePrensenter<IncomingContactInfoContract.View> {
        mPresenter = IncomingContactInfoPresenter(this)
        return mPresenter
    }

    override fun isShowTip(): Boolean = false
    override fun initView() {
        // Defaults to 0 when nothing is stored; if no branch matches, the title keeps its layout
        // text.
        when (SPUtils.getInt("incomeing_type", 0)) {
            Final.INCOMING_TYPE_COMPANY -> tvTitle.text = "企业进件"
            Final.INCOMING_TYPE_INDIVIDUAL -> tvTitle.text = "个体户进件"
            Final.INCOMING_TYPE_SMALL-> tvTitle.text = "个人进件"
        }
        ivBack.setOnClickListener {
            finish()
        }
        ivTitleRight.setImageResource(R.mipmap.app_title_help)
        ivTitleRight.setOnClickListener {
            startActivity(Intent(this@IncomingContactInfoActivity, HelpCenterActivity::class.java))
        }
        initProtocol()
        initListener()
    }

    private fun initListener() {

        editName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // All three watchers apply the same rule, each using its own s for the field it
                // watches: name non-empty, phone exactly 11 chars, code exactly 6 chars. With a
                // name and 11 phone digits, typing the sixth code character enables the button,
                // and deleting any one disables it.
                btCommit.isEnabled = !(s.isNullOrEmpty() || editPhone.text.length != 11 || editWechat.text.length != 6)
            }

            override fun afterTextChanged(s: Editable?) {


            }
        })
        // LengthFilter caps the name at 20 characters, and CnEnInputFilter runs before it.
        val filters = arrayOf<InputFilter>(CnEnInputFilter(), InputFilter.LengthFilter(20))
        editName.filters = filters
        editPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                btCommit.isEnabled = !(s.isNullOrEmpty() || s.length != 11 || editWechat.text.length != 6 || editName.text.isEmpty())

            }

            override fun afterTextChanged(s: Editable?) {


            }
        })

        editWechat.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                btCommit.isEnabled = !(s.isNullOrEmpty() || s.length != 6 || editPhone.text.length != 11 || editName.text.isEmpty())
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // The trimmed phone must pass AppUtil.isMobileNO before a code is requested; otherwise
        // only a hint dialog appears.
        tvSendSms.clickDelay {
            val servicePhone = editPhone.text.toString().trim()
            if (AppUtil.isMobileNO(servicePhone)) {
                sendSmsCode(servicePhone)
            } else {
                MaterialDialogUtils.showHint(this@IncomingContactInfoActivity, "请输入正确的手机号码", null, null, null, "确定")
            }

        }
        btCommit.clickDelay {
            // The button's enabled state only checks lengths, so this flag blocks verification
            // until a code has actually been sent.
            if (isSend) {
                val servicePhone = editPhone.text.toString().trim()
                val name = editName.text.toString().trim()
                val wechat = editWechat.text.toString().trim()
                // The length check also rejects one-character names: "A" shows the hint, while
                // "AB" goes on to the phone check.
                if (name.isEmpty() || name.length <= 1) {
                    MaterialDialogUtils.showHint(this@IncomingContactInfoActivity, "请输入姓名", null, null, null, "确定")
                } else {
                    if (AppUtil.isMobileNO(servicePhone)) {
                        // The progress dialog opened here is dismissed by both checkSellerCode
                        // callbacks.
                        showDialog("")
                        // The text of the 6-character code field is sent as the code to verify
                        // against this phone.
                        mPresenter.checkSellerCode(servicePhone, wechat)
                    } else {

                        MaterialDialogUtils.showHint(this@IncomingContactInfoActivity, "请输入正确的手机号码", null, null, null, "确定")

                    }
                }

            } else {
                MaterialDialogUtils.showHint(this@IncomingContactInfoActivity, "请先获取验证码", null, null, null, "确定")
            }

        }
    }

    private fun sendSmsCode(servicePhone: String) {
        showDialog("")
        mPresenter.sendCheckSellerMsg(servicePhone)

    }

    private fun initProtocol() {
        // Builds the consent line from the leading text, the first clickable title, a joining
        // character and the second clickable title.
        val builder = SpannableStringBuilder()
        builder.append("提交即表示同意")
        val span1 = SpannableString("《星河传媒-广告主合作协议》")
        // NoCopySpan keeps this span from being carried into copies or slices of the text.
        val clickableSpan1 = object : ClickableSpan(), NoCopySpan {

            // Replaces the default link look with the app colour and no underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = resources.getColor(R.color.home_level_text)
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                startActivity(Intent(this@IncomingContactInfoActivity, WebActivity::class.java).putExtra("WEB_TYPE", "I"))
            }
        }
        // The span covers the whole title, and EXCLUSIVE_EXCLUSIVE stops text appended afterwards
        // from joining it.
        span1.setSpan(clickableSpan1, 0, span1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(span1)
        builder.append("和")
        val span2 = SpannableString("《通联支付网络支付业务合作协议》")
        val clickableSpan2 = object : ClickableSpan(), NoCopySpan {

            override fun updateDrawState(ds: TextPaint) {
                ds.color = resources.getColor(R.color.home_level_text)
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                // The WEB_TYPE extra, "I" above and "00" here, tells WebActivity which page to
                // open.
                startActivity(Intent(this@IncomingContactInfoActivity, WebActivity::class.java).putExtra("WEB_TYPE", "00"))
            }
        }
        span2.setSpan(clickableSpan2, 0, span2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(span2)
        // Without LinkMovementMethod, taps never reach the ClickableSpan onClick handlers.
        tvProtocol.movementMethod = LinkMovementMethod.getInstance()
        tvProtocol.text = builder
    }

    override fun sendCheckSellerMsgSuccess() {
        dismissDialog()
        isSend = true
        ToastUtil.show("发送成功")
        if (mCountDownTimerUtil == null) {
            // Sixty seconds in one-second ticks, bound to tvSendSms; a repeat send restarts the
            // same instance.
            mCountDownTimerUtil = CountDownTimerUtil(getContext(), tvSendSms, 60 * 1000, 1000)
        }
        mCountDownTimerUtil?.start()
    }

    override fun sendCheckSellerMsgFail(errorMsg: String) {
        dismissDialog()
        MaterialDialogUtils.showHint(this@IncomingContactInfoActivity, errorMsg, null, null, null, "确定")
    }

    override fun checkSellerCodeSuccess() {
        // Reads the fields again when the callback runs, so edits made while waiting are what gets
        // stored.
        val servicePhone = editPhone.text.toString().trim()
        val name = editName.text.toString().trim()
        // Stored under the keys "legal" and "servicePhone" for later screens.
        SPUtils.saveString("legal", name)
        SPUtils.saveString("servicePhone", servicePhone)
        dismissDialog()
        startActivity(Intent(this@IncomingContactInfoActivity, ManageInformationActivity::class.java))
        // Finishing here means Back from the next screen skips this form.
        finish()

    }

    override fun checkSellerCodeFail(errorMsg: String) {
        dismissDialog()
        MaterialDialogUtils.showHint(this@IncomingContactInfoActivity, errorMsg, null, null, null, "确定")
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops the countdown from ticking after the activity is destroyed.
        mCountDownTimerUtil?.let {
            it.cancel()
            mCountDownTimerUtil = null
        }
    }

}
