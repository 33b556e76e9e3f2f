/*
 * Drives a password-recovery screen. The user enters a phone number, asks the presenter to send an
 * SMS code, then submits the phone number and code for checking. The presenter answers through the
 * four success and fail callbacks, and each one closes the loading dialog opened before the
 * request. A successful send sets isSend and starts a 60-second countdown that locks the code
 * button. A successful check forwards the phone number and code to ChangePswActivity.
 */
package com.obdezo.hualianpartner.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher

import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianpartner.BaseMVPActivity
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.contract.ForgetPswContract
import com.obdezo.hualianpartner.presenter.ForgetPswPresenter
import com.obdezo.hualianpartner.utils.AppUtil
import com.obdezo.hualianpartner.utils.MaterialDialogUtils
import com.obdezo.hualianpartner.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_forgetpsw.*

class ForgetPswActivity : BaseMVPActivity<ForgetPswContract.ForgetPswView>(),ForgetPswContract.ForgetPswView{
    // Assigned only in getPresenter. The click handlers call it, so they rely on getPresenter
    // having run first.
    private lateinit var mPresenter: ForgetPswPresenter
    private lateinit var timeCount: TimeCount
    // Set only in sendMsgSuccess and never cleared, so the next button keeps submitting after the
    // countdown ends.
    private var isSend=false
    // Set only when the next button submits, then read by checkPwdCodeSuccess to fill the intent
    // extras.
    private var phone=""
    private var code=""
    override fun getPresenter(): BasePrensenter<ForgetPswContract.ForgetPswView> {
        mPresenter= ForgetPswPresenter(this)
        return mPresenter
    }

    override fun initView() {
        tvTitle.text="忘记密码"
        setLisenter()
        // Runs for 60000 ms in total and calls onTick about once per 1000 ms.
        timeCount = TimeCount(60000, 1000)
    }

    private fun setLisenter() {
        ivBack.setOnClickListener { finish() }

        editPhone.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Each watcher sees only its own field's text, so it reads the other field's length.
            // For example, typing the sixth code digit while the phone number already has 11
            // characters enables the button, and deleting any character disables it again.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val codeNum=editCode.text.length
                if (s != null && s.length==11&&codeNum==6){
                    setBtNextView(true)
                }else{
                    setBtNextView(false)
                }
            }
        })
        editCode.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val phoneNum=editPhone.text.length
                if (s != null && s.length==6&&phoneNum==11){
                    setBtNextView(true)
                }else{
                    setBtNextView(false)
                }
            }
        })
        //获取验证吗
        tvGetCode.setOnClickListener {
            // This local value hides the phone field, so requesting a code leaves the field
            // unchanged.
            val phone=editPhone.text.toString().trim()
            if (AppUtil.isMobileNO(phone)){
                showDialog("")
                mPresenter.sendMsg(phone)
            }else{
                MaterialDialogUtils.showHint(this,"请输入正确格式的手机号码",null,null,null,"确定")
            }
        }
        // Checks run in order: a code was sent, the phone format is valid, then the code has 6
        // characters. The first failure shows a hint and stops the request.
        btMInformationNext.setOnClickListener {
            if (isSend){
                phone=editPhone.text.toString().trim()
                code=editCode.text.toString().trim()
                if (AppUtil.isMobileNO(phone)){
                    if (code.length==6){
                        showDialog("")
                        mPresenter.checkPwdCode(phone,code)
                    }else{
                        MaterialDialogUtils.showHint(this,"请输入正确格式的短信验证码",null,null,null,"确定")
                    }
                }else{
                    MaterialDialogUtils.showHint(this,"请输入正确格式的手机号码",null,null,null,"确定")
                }
            }else{
                MaterialDialogUtils.showHint(this,"请先获取验证码后重试",null,null,null,"确定")
            }
        }
    }

    // Enabled state, clickable state and background colour always change together.
    private fun setBtNextView(statu:Boolean){
        if (statu){
            btMInformationNext.isEnabled =true
            btMInformationNext.isClickable=true
            btMInformationNext.setBackgroundResource(R.drawable.shape_blue_5)
        }else{
            btMInformationNext.isEnabled =false
            btMInformationNext.isClickable=false
            btMInformationNext.setBackgroundResource(R.drawable.shape_gray_5)
        }

    }

    override fun checkPwdCodeSuccess() {
        dismissDialog()
        val intent=Intent(this,ChangePswActivity::class.java)
        intent.putExtra("phone",phone)
        intent.putExtra("code",code)
        startActivity(intent)
    }

    override fun checkPwdCodeFail(errorMsg: String) {
        dismissDialog()
        MaterialDialogUtils.showHint(this,errorMsg,null,null,null,"确定")
    }

    // The code button stays disabled until TimeCount.onFinish enables it again.
    override fun sendMsgSuccess() {
        isSend=true
        dismissDialog()
        ToastUtil.show("发送成功")
        timeCount.start()
        tvGetCode.setBackgroundResource(R.drawable.shape_getcode_bg)
        tvGetCode.isEnabled = false
        tvGetCode.isClickable = false
    }

    override fun sendMsgFail(errorMsg: String) {
        dismissDialog()
        MaterialDialogUtils.showHint(this,errorMsg,null,null,null,"确定")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops further ticks from updating the views of a destroyed screen.
        timeCount.cancel()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_forgetpsw
    }

    override fun isShowTip(): Boolean {
        return true
    }

    inner class TimeCount(millisInFuture: Long, countDownInterval: Long): CountDownTimer(millisInFuture, countDownInterval) {
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            if (tvGetCode != null) {
                // Integer division drops the fraction, so 45300 ms left shows as 45.
                tvGetCode.text = "" + millisUntilFinished / 1000 + "s后重新获取"
            }
        }
        override fun onFinish() {
            tvGetCode.setBackgroundResource(R.drawable.shape_blue_2)
            tvGetCode.text = "获取验证码"
            tvGetCode.isEnabled = true
            tvGetCode.isClickable = true
        }

    }
}
