/*
 * Collects a contact name and phone number, sends an SMS code to that phone and checks the entered
 * code before moving on to NlManageInformationActivity. Three text watchers keep the commit button
 * enabled only while all three fields have valid lengths. The presenter does the network work and
 * reports back through the four success and fail callbacks, each of which closes the loading
 * dialog. The isSend flag ties the steps together: a check is only attempted after a send has
 * succeeded.
 */
package com.obdezo.hualianpartner.ui.newland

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
import kotlinx.android.synthetic.main.activity_nl_incoming_contact_info.*

class NlIncomingContactInfoActivity : BaseMVPActivity<IncomingContactInfoContract.View>(), IncomingContactInfoContract.View {
    /**
     * 是否已发验证码
     */
    private var isSend = false
    // Assigned only inside getPresenter; reading it before that call throws
    // UninitializedPropertyAccessException.
    private lateinit var mPresenter: IncomingContactInfoPresenter
    // Created on the first successful send, reused for later sends, and cancelled and cleared in
    // onDestroy.
    private var mCountDownTimerUtil: CountDownTimerUtil? = null
    // Matches an optional leading sign followed by digits only, so "12345" and "+88" match but
    // "ab1" does not.
    private val numReg = "^[-\\+]?[\\d]*$"

    override fun getPresenter(): BasePrensenter<IncomingContactInfoContract.View> {
        mPresenter = IncomingContactInfoPresenter(this)
        return mPresenter
    }

    override fun initView() {

        // Falls back to the small type when nothing is stored; a stored value matching no branch
        // leaves the title text as it is.
        when (SPUtils.getInt("nl_incomeing_type", Final.NL_INCOMING_TYPE_SMALL)) {
            Final.NL_INCOMING_TYPE_SMALL -> tvTitle.text = "个人进件"
            Final.NL_INCOMING_TYPE_COMPANY -> tvTitle.text = "企业进件"
            Final.NL_INCOMING_TYPE_INDIVIDUAL -> tvTitle.text = "个体工商户进件"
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
                // All three watchers compute the same rule: name at least 2 characters, phone
                // exactly 11, code exactly 6. Each reads its own field from s and the other two
                // from the views. For example, name "Li", an 11-digit phone and "123456" enable
                // the button, and deleting one code digit disables it again.
                btCommit.isEnabled = (!(s.isNullOrEmpty()) && (s.length > 1) && editPhone.text.length == 11 && editWechat.text.length == 6
                        )
                ivNameClear.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        })
        // The length filter caps the name at 10 characters, so a name that enables the button has
        // 2 to 10 characters.
        editName.filters = arrayOf(CnEnNumInputFilter(), InputFilter.LengthFilter(10))

        editPhone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                btCommit.isEnabled = !(s.isNullOrEmpty()) && s.length == 11 && editWechat.text.length == 6 &&
                        editName.text.length > 1
                ivPhoneClear.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        })
        editWechat.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                btCommit.isEnabled = (!(s.isNullOrEmpty()) && s.length == 6 && editPhone.text.length == 11 &&
                        editName.text.length > 1)
                ivCodeClear.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        })
        ivNameClear.setOnClickListener {
            editName.setText("")
        }
        ivPhoneClear.setOnClickListener {
            editPhone.setText("")
        }
        ivCodeClear.setOnClickListener {
            editWechat.setText("")
        }

        btCommit.clickDelay {
            // An enabled button does not mean a code was sent; isSend becomes true only in
            // sendCheckSellerMsgSuccess.
            if (isSend) {
                val phoneNumber = editPhone.text.toString().trim()
                val name = editName.text.toString().trim()
                val wechat = editWechat.text.toString().trim()

                when {
                    // The name check runs first, so "12345" reports the name error even when the
                    // phone is also invalid.
                    name.matches(numReg.toRegex())->{
                        showHint("姓名不能为全数字" )
                    }
                    !AppUtil.isMobileNO(phoneNumber) -> showHint("请输入正确的手机号码")
                    else -> {
                        // The dialog is closed by checkSellerCodeSuccess or checkSellerCodeFail.
                        showDialog("")
                        mPresenter.checkSellerCode(phoneNumber, wechat)
                    }
                }
            } else {
                showHint("请先获取验证码后重试")
            }
        }

        tvSendSms.clickDelay {
            val phoneNumber = editPhone.text.toString().trim()
            // The phone is validated locally, so an invalid number never reaches the presenter.
            if (AppUtil.isMobileNO(phoneNumber)) {
                sendSmsCode(phoneNumber)
            } else {
                showHint("请输入正确的手机号码")
            }
        }
    }

    // Shows the loading dialog first, then asks the presenter to send; sendCheckSellerMsgSuccess
    // or sendCheckSellerMsgFail closes it.
    private fun sendSmsCode(phoneNumber: String) =
    showDialog("加载中...").also {
        mPresenter.sendCheckSellerMsg(phoneNumber)
    }




    private fun initProtocol() {
        val sb = SpannableStringBuilder()
        sb.append("提交即表示同意")
        val protocol = SpannableString("《花脸广告-广告主合作协议》")

        // The span covers the whole agreement title; clicking it opens WebActivity with WEB_TYPE
        // "I".
        protocol.setSpan(object : ClickableSpan(), NoCopySpan {
            override fun onClick(widget: View) {
                startActivity(Intent(this@NlIncomingContactInfoActivity, WebActivity::class.java)
                        .putExtra("WEB_TYPE", "I"))
            }

            // Colours the link text and removes the default underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = resources.getColor(R.color.home_level_text)
                ds.isUnderlineText = false
            }

        }, 0, protocol.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        sb.append(protocol)

        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
        tvProtocol.movementMethod = LinkMovementMethod.getInstance()
        tvProtocol.text = sb
    }

    override fun sendCheckSellerMsgSuccess() {
        dismissDialog()
        // Stays true for the rest of this activity's life; a later failed send does not reset it.
        isSend = true
        ToastUtil.show("发送成功")
        // A later send reuses the same timer and starts it again: 60000 ms at 1000 ms ticks, which
        // is 60 ticks.
        if (mCountDownTimerUtil == null) {
            mCountDownTimerUtil = CountDownTimerUtil(getContext(), tvSendSms, 60000, 1000)
        }
        mCountDownTimerUtil?.start()

    }

    override fun sendCheckSellerMsgFail(errorMsg: String) {
        dismissDialog()
        showHint(errorMsg)
    }

    override fun checkSellerCodeSuccess() {
        // The fields are read again when the callback arrives, so the values saved are whatever
        // the views hold at that moment.
        val phoneNumber = editPhone.text.toString().trim()
        val name = editName.text.toString().trim()
        // The values are stored before the next screen starts; finish then removes this screen, so
        // going back does not return to it.
        SPUtils.saveString("nl_legal", name)
        SPUtils.saveString("nl_servicePhone", phoneNumber)
        dismissDialog()

        startActivity(Intent(this@NlIncomingContactInfoActivity, NlManageInformationActivity::class.java))
        finish()
    }


    // Shows the server's message in the same one-button hint dialog that the local checks use.
    override fun checkSellerCodeFail(errorMsg: String) {
        dismissDialog()
        showHint(errorMsg)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_nl_incoming_contact_info
    }

    override fun isShowTip() = false

    private fun showHint(msg: String) {
        // A one-button dialog showing msg; the three null arguments are passed unchanged to
        // MaterialDialogUtils.
        MaterialDialogUtils.showHint(this, msg, null, null, null, "确定")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops ticks from arriving after the activity is destroyed; clearing the
        // reference lets the timer be released.
        mCountDownTimerUtil?.cancel()
        mCountDownTimerUtil = null
    }
}
