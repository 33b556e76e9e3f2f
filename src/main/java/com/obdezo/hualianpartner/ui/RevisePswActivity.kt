/*
 * Runs a two-step password reset inside a ViewFlipper: page 0 takes a phone number and SMS code,
 * and page 1 takes the new password twice. Click handlers check input, show a progress dialog and
 * call the RevisePswPresenter. The presenter reports back through the success and fail callbacks,
 * and each callback dismisses that dialog. The phone and code confirmed on page 0 are kept in
 * fields so the final reset call on page 1 can send them with the new password.
 */
package com.obdezo.hualianpartner.ui

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper

import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianpartner.BaseMVPActivity
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.contract.RevisePswContract
import com.obdezo.hualianpartner.presenter.RevisePswPresenter
import com.obdezo.hualianpartner.utils.ActivityManager
import com.obdezo.hualianpartner.utils.AppUtil
import com.obdezo.hualianpartner.utils.CountDownTimerUtil
import com.obdezo.hualianpartner.utils.MaterialDialogUtils
import com.obdezo.hualianpartner.utils.SPUtils
import com.obdezo.hualianpartner.utils.ToastUtil

/**
 * Acts as both the activity and the contract view, so the presenter calls back into the methods
 * below.
 */
class RevisePswActivity : BaseMVPActivity<RevisePswContract.View>(), RevisePswContract.View {
    private var isShowNewPasw = false
    private var isShowAgainPasw = false
    /**
     * Set only by sendMsgSuccess, so the verify button refuses to proceed until at least one code
     * has been sent in this activity's lifetime.
     */
    private var isSend = false
    private var mCountDownTimerUtil: CountDownTimerUtil? = null
    /**
     * Filled when the code is verified on page 0 and read later by the confirm handler, so both
     * fields outlive the page switch.
     */
    private var phone = ""
    private var code = ""
    /**
     * Assigned only in getPresenter, so every click handler depends on that having run before the
     * user can tap anything.
     */
    private lateinit var mPresenter: RevisePswPresenter
    override fun getPresenter(): BasePrensenter<RevisePswContract.View> {
        mPresenter = RevisePswPresenter(this)
        return mPresenter
    }

    override fun initView() {
        findViewById<TextView>(R.id.tvTitle).text = "修改密码"
        findViewById<RelativeLayout>(R.id.ivBack).setOnClickListener { onBackPressed() }
        findViewById<EditText>(R.id.editPhone)
                .addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {

                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    // Each of the two page-0 watchers checks its own new text plus the other
                    // field's current length, so the button turns on with whichever field is
                    // completed last. For example, with 11 phone digits and 5 code digits it stays
                    // off, and typing the sixth code digit enables it.
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        findViewById<Button>(R.id.btMInformationNext).isEnabled =
                                !s.isNullOrEmpty() && s.length == 11 && findViewById<EditText>(R.id.editCode).length() == 6
                    }

                })
        findViewById<EditText>(R.id.editCode)
                .addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {

                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        findViewById<Button>(R.id.btMInformationNext).isEnabled =
                                !s.isNullOrEmpty() && s.length == 6 && findViewById<EditText>(R.id.editPhone).length() == 11
                    }

                })
        findViewById<EditText>(R.id.editNewPsw)
                .addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {

                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    // The confirm button needs more than 5 characters, that is at least 6, in both
                    // password fields. The eye toggle is hidden while this field is empty.
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        findViewById<Button>(R.id.btConfirm).isEnabled =
                                !s.isNullOrEmpty() && s.length > 5 && findViewById<EditText>(R.id.editAgainPsw).length() > 5
                        findViewById<RelativeLayout>(R.id.relaNewPsw).visibility = if (s.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
                    }

                })
        findViewById<EditText>(R.id.editAgainPsw)
                .addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {

                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        findViewById<Button>(R.id.btConfirm).isEnabled =
                                !s.isNullOrEmpty() && s.length > 5 && findViewById<EditText>(R.id.editNewPsw).length() > 5
                        findViewById<RelativeLayout>(R.id.relaAgainPsw).visibility = if (s.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
                    }

                })
        // Toggles between masked input (PasswordTransformationMethod) and plain text
        // (HideReturnsTransformationMethod), keeping the eye icon in step with the flag.
        findViewById<RelativeLayout>(R.id.relaNewPsw).setOnClickListener {
            if (isShowNewPasw) {
                isShowNewPasw = false
                findViewById<EditText>(R.id.editNewPsw).transformationMethod = PasswordTransformationMethod.getInstance();
                findViewById<ImageView>(R.id.imgNewPsw).setImageResource(R.mipmap.img_eye_close)
            } else {
                isShowNewPasw = true
                findViewById<ImageView>(R.id.imgNewPsw).setImageResource(R.mipmap.img_eye_open)
                findViewById<EditText>(R.id.editNewPsw).transformationMethod = HideReturnsTransformationMethod.getInstance()
            }
        }
        findViewById<RelativeLayout>(R.id.relaAgainPsw).setOnClickListener {
            if (isShowAgainPasw) {
                isShowAgainPasw = false
                findViewById<ImageView>(R.id.imgAgainPsw).setImageResource(R.mipmap.img_eye_close)
                findViewById<EditText>(R.id.editAgainPsw).transformationMethod = PasswordTransformationMethod.getInstance();
            } else {
                isShowAgainPasw = true
                findViewById<ImageView>(R.id.imgAgainPsw).setImageResource(R.mipmap.img_eye_open)
                findViewById<EditText>(R.id.editAgainPsw).transformationMethod = HideReturnsTransformationMethod.getInstance()
            }
        }
        //发送验证码
        findViewById<TextView>(R.id.tvGetCode).setOnClickListener {
            // This local shadows the phone field, so sending a code does not change the value used
            // later for the reset.
            val phone = findViewById<EditText>(R.id.editPhone).text.toString().trim()
            if (AppUtil.isMobileNO(phone)) {
                showDialog("")
                mPresenter.sendMsg(phone)
            } else {
                MaterialDialogUtils.showHint(this@RevisePswActivity, "请输入正确格式的手机号码",
                        null, null, null, "确定")
            }
        }
        findViewById<Button>(R.id.btMInformationNext).setOnClickListener {
            // Guards against verifying a code that was never requested, even when both lengths
            // already enable the button.
            if (!isSend) {
                MaterialDialogUtils.showHint(this@RevisePswActivity, "请先获取验证码后重试",
                        null, null, null, "确定")
                return@setOnClickListener
            }
            phone = findViewById<EditText>(R.id.editPhone).text.toString().trim()
            code = findViewById<EditText>(R.id.editCode).text.toString().trim()
            // Repeats the format checks because the button state only tracks lengths, while
            // isMobileNO validates the number itself.
            if (AppUtil.isMobileNO(phone)) {
                if (code.length == 6) {
                    showDialog("")
                    mPresenter.checkPwdCode(phone, code)
                } else MaterialDialogUtils.showHint(this@RevisePswActivity, "请输入正确格式的短信验证码",
                        null, null, null, "确定")
            } else MaterialDialogUtils.showHint(this@RevisePswActivity, "请输入正确格式的手机号码",
                    null, null, null, "确定")
        }
        findViewById<Button>(R.id.btConfirm).setOnClickListener {
            val password = findViewById<EditText>(R.id.editNewPsw).text.toString().trim()
            val passwordRepeat = findViewById<EditText>(R.id.editAgainPsw).text.toString().trim()
            // Both values are trimmed before comparing, so "abc123 " and "abc123" count as equal.
            if (password == passwordRepeat) {
                showDialog("")
                // The account type is read from SPUtils with a default of -1 and sent as a string,
                // together with the phone and code saved at the verify step.
                mPresenter.resetPwd(SPUtils.getInt("accountType", -1).toString(), phone, password, code)
            } else MaterialDialogUtils.showHint(this@RevisePswActivity, "两次输入密码不一致",
                    null, null, null, "确定")
        }
    }

    /**
     * 发送验证码成功
     */
    override fun sendMsgSuccess() {
        // Marking the send first lets the verify step proceed even if the timer setup below is
        // reached again on a resend.
        isSend = true
        dismissDialog()
        ToastUtil.show("发送成功")
        // The timer is built once and reused, so later successful sends restart the same countdown
        // on the code text view.
        if (mCountDownTimerUtil == null) mCountDownTimerUtil = CountDownTimerUtil(getContext(), findViewById<TextView>(R.id.tvGetCode), 60000L, 1000L)
        mCountDownTimerUtil?.start()//开启定时器
    }

    /**
     * 发送验证码失败
     */
    override fun sendMsgFail(errorMsg: String) {
        dismissDialog()
        MaterialDialogUtils.showHint(this, errorMsg, null, null, null, "确定")
    }

    /**
     * 校验验证码成功
     */
    override fun checkPwdCodeSuccess() {
        dismissDialog()
        // Moves to the password page. Back navigation undoes this through onBackPressed.
        findViewById<ViewFlipper>(R.id.viewFlipper).showNext()
    }

    /**
     * 校验验证码失败
     */
    override fun checkPwdCodeFail(errorMsg: String) {
        dismissDialog()
        MaterialDialogUtils.showHint(this, errorMsg, null, null, null, "确定")
    }

    /**
     * After a reset, clears the stored token and user values, passes HomeActivity and
     * MyAccountActivity to ActivityManager.finshActivities, and opens MainActivity.
     */
    override fun resetPwdSuccess() {
        dismissDialog()
        // finish() only schedules the close, so the cleanup and the new activity below still run.
        finish()
        SPUtils.saveString(SPUtils.TOKEN, "")
        SPUtils.saveString("cityInfo", "")
        SPUtils.saveString("user_id", "")
        SPUtils.saveString("QiniuUrl", "")
        SPUtils.saveString("user_name", "")
        SPUtils.saveString("loginRate", "")
        ActivityManager.getInstance().finshActivities(HomeActivity::class.java)
        ActivityManager.getInstance().finshActivities(MyAccountActivity::class.java)
        startActivity(Intent(this, MainActivity::class.java))
    }

    override fun resetPwdFail(errorMsg: String) {
        dismissDialog()
        MaterialDialogUtils.showHint(this, errorMsg, null, null, null, "确定")
    }

    override fun onBackPressed() {
        // On the password page, back returns to the phone page instead of leaving, and the title
        // bar's back control uses the same path.
        if (findViewById<ViewFlipper>(R.id.viewFlipper).displayedChild == 0) finish() else findViewById<ViewFlipper>(R.id.viewFlipper).showPrevious()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any running countdown so it stops touching the code view after the activity is
        // destroyed.
        if (mCountDownTimerUtil != null) {
            mCountDownTimerUtil?.cancel()
            mCountDownTimerUtil = null
        }
    }

    /**
     * Supplies the layout that holds the ViewFlipper and all the views looked up above.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_revise_psw
    }

    /**
     * Returns false for the base class's isShowTip hook.
     */
    override fun isShowTip(): Boolean {
        return false
    }

}
