/*
 * Runs the final step of a password reset. The phone number and verification code arrive as intent
 * extras, and the user types the new password twice. The confirm button is enabled only while both
 * fields hold at least six characters, and each field has an eye toggle that is visible only while
 * the field is non-empty. On confirm, matching entries go to ChangePswPresenter along with the
 * stored account type. The resetPwdSuccess or resetPwdFail callback then ends the flow.
 * mPrensenter is lateinit and assigned only inside getPresenter, so that call must happen before
 * the confirm click.
 */
package com.obdezo.hualianpartner.ui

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

import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianpartner.BaseMVPActivity
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.contract.ChangePswContract
import com.obdezo.hualianpartner.presenter.ChangePswPresenter
import com.obdezo.hualianpartner.utils.ActivityManager
import com.obdezo.hualianpartner.utils.MaterialDialogUtils
import com.obdezo.hualianpartner.utils.SPUtils

class ChangePswActivity : BaseMVPActivity<ChangePswContract.mView>(), ChangePswContract.mView {

    /**
     * True while the new-password field shows plain text. The eye toggle on relaNewPsw flips it.
     */
    private var isShowNewPasw = false
    /**
     * Same flag as above for the repeat field, flipped by relaAgainPsw.
     */
    private var isShowAgainPasw = false
    /**
     * Both are read from intent extras in initView and passed unchanged to resetPwd.
     */
    private var phone =""
    private var code =""
    override fun getPresenter(): BasePrensenter<ChangePswContract.mView> {
        // Assigning the lateinit field here is what makes the presenter reachable from the confirm
        // handler.
        mPrensenter = ChangePswPresenter(this)
        return mPrensenter

    }
    private lateinit var mPrensenter :ChangePswPresenter


    override fun getLayoutId(): Int = R.layout.activity_change_psw

    override fun initView() {
        findViewById<TextView>(R.id.tvTitle).text = "忘记密码"
        phone  = intent.getStringExtra("phone")
        code  = intent.getStringExtra("code")
        setLisenter()
    }

    private fun setLisenter() {
        findViewById<RelativeLayout>(R.id.ivBack).setOnClickListener {
            MaterialDialogUtils.showHint(this,"确定取消重置密码？",null,"取消",R.color.c6c5d2,"确定",null,object :MaterialDialogUtils.onRightClickLisenter{
                override fun onRgihtClick() {
                    finish()
                }
            } )
        }
        findViewById<EditText>(R.id.editNewPsw).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The other field's length is checked too, because both fields must exceed five
                // characters. For example, typing 6 characters here while the other field holds 5
                // keeps the button disabled.
                val length = findViewById<EditText>(R.id.editAgainPsw).text.length
                if (length > 5) {
                    if (s!!.length > 5) {
                        setConfirmView(true)
                    } else {
                        setConfirmView(false)
                    }
                } else {
                    setConfirmView(false)
                }
                // INVISIBLE hides the eye toggle for an empty field but keeps its layout space, so
                // the row does not shift.
                if (s!!.isNotEmpty()) {
                    findViewById<RelativeLayout>(R.id.relaNewPsw).visibility = View.VISIBLE
                } else {
                    findViewById<RelativeLayout>(R.id.relaNewPsw).visibility = View.INVISIBLE
                }
            }
        })
        findViewById<EditText>(R.id.editAgainPsw).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Mirrors the new-password watcher with the roles swapped, so an edit in either
                // field re-checks the button state.
                val length = findViewById<EditText>(R.id.editNewPsw).text.length
                if (length > 5) {
                    if (s!!.length > 5) {
                        setConfirmView(true)
                    } else {
                        setConfirmView(false)
                    }
                } else {
                    setConfirmView(false)
                }
                if (s!!.isNotEmpty()) {
                    findViewById<RelativeLayout>(R.id.relaAgainPsw).visibility = View.VISIBLE
                } else {
                    findViewById<RelativeLayout>(R.id.relaAgainPsw).visibility = View.INVISIBLE
                }
            }
        })
        findViewById<RelativeLayout>(R.id.relaNewPsw).setOnClickListener {
            // Swapping transformationMethod only changes how the text is drawn. The typed content
            // and its length stay the same.
            if (isShowNewPasw) {
                isShowNewPasw = false
                findViewById<EditText>(R.id.editNewPsw).transformationMethod = PasswordTransformationMethod.getInstance()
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
                findViewById<EditText>(R.id.editAgainPsw).transformationMethod = PasswordTransformationMethod.getInstance()
            } else {
                isShowAgainPasw = true
                findViewById<ImageView>(R.id.imgAgainPsw).setImageResource(R.mipmap.img_eye_open)
                findViewById<EditText>(R.id.editAgainPsw).transformationMethod = HideReturnsTransformationMethod.getInstance()
            }
        }

        findViewById<Button>(R.id.btConfirm).setOnClickListener {
            // Both values are trimmed before comparing, so leading and trailing spaces are ignored
            // and are not sent to the server.
            val newPsw =  findViewById<EditText>(R.id.editNewPsw).text.toString().trim()
            val againPsw =  findViewById<EditText>(R.id.editAgainPsw).text.toString().trim()
            if (newPsw == againPsw) {
                // The progress dialog stays up until resetPwdSuccess or resetPwdFail dismisses it.
                showDialog("")
                // accountType is read as an Int with a default of -1 and sent in string form, for
                // example "-1" when nothing was ever stored.
                mPrensenter.resetPwd(SPUtils.getInt("accountType",-1).toString(),phone,newPsw,code)
            } else {
                MaterialDialogUtils.showHint(this,"两次输入密码不一致",null,null,null,"确定")
            }

        }
    }


    /**
     * Clickable, enabled and the blue or gray background are always set together, so the button's
     * look matches whether it accepts taps.
     */
    private fun setConfirmView(statau: Boolean) {
        if (statau) {
            findViewById<Button>(R.id.btConfirm).isClickable = true
            findViewById<Button>(R.id.btConfirm).isEnabled = true
            findViewById<Button>(R.id.btConfirm).setBackgroundResource(R.drawable.shape_blue_5)
        } else {
            findViewById<Button>(R.id.btConfirm).isClickable = false
            findViewById<Button>(R.id.btConfirm).isEnabled = false
            findViewById<Button>(R.id.btConfirm).setBackgroundResource(R.drawable.shape_gray_5)
        }
    }

    override fun resetPwdSuccess() {
        dismissDialog()
        // Asks ActivityManager to finish ForgetPswActivity as well, so the earlier reset step is
        // also closed after success.
        ActivityManager.getInstance().finshActivities(ForgetPswActivity::class.java)
        finish()
    }

    override fun resetPwdFail(errorMsg: String) {
        // The dialog is dismissed before the error hint appears, so the user can correct the
        // entries and confirm again.
        dismissDialog()
        MaterialDialogUtils.showHint(this,errorMsg,null,null,null,"确定")
    }

    /**
     * Returns true here, unlike AboutUsActivity. The base class decides what this flag does.
     */
    override fun isShowTip(): Boolean {
        return  true
    }
}
