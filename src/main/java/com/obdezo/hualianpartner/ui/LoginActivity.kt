/*
 * Runs the phone-and-password login form. Two text watchers keep the login button enabled only
 * while the phone field holds exactly 11 characters and the password more than 5. They also show
 * the clear and eye icons once their field is non-empty. A tap on the button checks the number
 * with AppUtil.isMobileNO, shows a progress dialog and hands a parameter map to LoginPresenter.
 * The presenter answers through loginSuccess or loginFail, and each of these dismisses that dialog
 * first; on success the account fields go into SPUtils and HomeActivity replaces this screen.
 */
package com.obdezo.hualianpartner.ui

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianpartner.BaseMVPActivity
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.contract.LoginContract
import com.obdezo.hualianpartner.entity.LoginEntity
import com.obdezo.hualianpartner.presenter.LoginPresenter
import com.obdezo.hualianpartner.utils.ActivityManager
import com.obdezo.hualianpartner.utils.AppUtil
import com.obdezo.hualianpartner.utils.MaterialDialogUtils
import com.obdezo.hualianpartner.utils.SPUtils
import kotlinx.android.synthetic.main.activity_login.*

/**
 *
 * 登录页
 *
 */
class LoginActivity : BaseMVPActivity<LoginContract.LoginView>(), LoginContract.LoginView {


    // Called by the presenter after a successful request. The fields are saved only when the token
    // is non-empty, but HomeActivity is opened and this screen closed in either case.
    override fun loginSuccess(entity: LoginEntity) {
        dismissDialog()
        if (entity.token.length>0){
            SPUtils.saveString(SPUtils.TOKEN,entity.token)
            SPUtils.saveString("user_id",entity.id)
            SPUtils.saveString("user_name",entity.name)
            SPUtils.saveString("agentName",entity.agentName)
            SPUtils.saveString("QiniuUrl",entity.qiniuyunPrefix)
            SPUtils.saveString("tel",entity.tel)
            SPUtils.saveString("loginRate",entity.rate)
            SPUtils.saveBoolean("isAuth",entity.isAuth)
        }
        startActivity(Intent(this,HomeActivity::class.java))
        ActivityManager.getInstance().finshActivities(MainActivity::class.java)
        finish()
    }

    override fun loginFail(message: String) {
        dismissDialog()
        MaterialDialogUtils.showHint(this,message,null,null,null,"确定")
    }

    // Set only inside getPresenter; reading it before that call throws
    // UninitializedPropertyAccessException.
    private lateinit var mPresenter: LoginPresenter


    override fun getPresenter(): BasePrensenter<LoginContract.LoginView> {
        mPresenter = LoginPresenter(this)
        return mPresenter
    }



    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun isShowTip(): Boolean {
       return true
    }


    override fun initView() {

        tvTitle.visibility = View.GONE
        tvTitleRight.visibility = View.GONE
        viewTitleLine.visibility = View.GONE

        setLisenter()
    }
    // Starts false and flips on each tap of relaEye, so the first tap applies the password mask
    // and the closed-eye icon, and the second tap removes the mask.
    private var isShowPsw = false
    fun setLisenter(){

        ivBack.setOnClickListener {
            finish()
        }
        editPhone.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    // Enabled only for exactly 11 phone characters and a password of 6 or more;
                    // for example, 11 digits with a 5-character password keeps the button
                    // disabled.
                    if (editPsw.text.length > 5 && s != null && s.length == 11) {
                        setBtLoginView(true)
                    } else {
                        setBtLoginView(false)
                    }

                //显示关闭
                if (s!!.length >= 1) {
                    setPhoneIcon(true)
                } else {
                    setPhoneIcon(false)
                }

            }
        })

        editPsw.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {


            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // The nested checks reach the enabled branch only for an 11-character phone and a
                // password longer than 5. An empty password takes the s.length>0 else branch and
                // disables the button.
                if (editPhone.text.length == 11){
                    if (s!=null && s.length>0){
                        if (s.length > 5) {
                            setBtLoginView(true)
                        } else {
                            setBtLoginView(false)
                        }

                    }else{
                        setBtLoginView(false)
                    }

                }else{
                    setBtLoginView(false)
                }
                //显示密码显隐图标
                if (s!!.length >= 1) {
                    setPswIcon(true)
                } else {
                    setPswIcon(false)
                }

            }
        })

        //密码显示
        relaEye.setOnClickListener {
            if (isShowPsw == false){
                isShowPsw = true
                imgPsw.setImageResource(R.mipmap.img_eye_close)
                editPsw.transformationMethod = PasswordTransformationMethod.getInstance()
            }else{
                isShowPsw = false
                imgPsw.setImageResource(R.mipmap.img_eye_open)
                // HideReturnsTransformationMethod shows the typed characters as plain text.
                editPsw.transformationMethod = HideReturnsTransformationMethod.getInstance()

            }
        }


        relaClose.setOnClickListener {
            // Clearing the text fires the phone watcher, which hides this icon again and disables
            // the login button.
            editPhone.setText("")
        }

        //登录
        btLogin.setOnClickListener {

            // The button is only enabled for an 11-character phone, but the number's format is
            // checked again here before anything is sent.
            if (AppUtil.isMobileNO(editPhone.text.toString())){


            showDialog("登录中...")

            val map = HashMap<String,String>()
            // accountType is read with -1 as the fallback, so an unset type is sent as the string
            // "-1".
            map["accountType"] = SPUtils.getInt("accountType",-1).toString()
            map["loginAccount"] = editPhone.text.toString()
            map["password"] = editPsw.text.toString()

            mPresenter.mLogin(map)

            }else{
                MaterialDialogUtils.showHint(this,"请输入正确的手机号码",null,null,null,"确定",null)
            }

        }

        tvForgetPsw.setOnClickListener {

            startActivity(Intent(this,ForgetPswActivity::class.java))
        }

        constrains.setOnClickListener {
            AppUtil.GoneKeyView(this)
        }


    }


    /**
     * 手机号码栏右侧的图标状态
     */
    private fun setPhoneIcon(statu: Boolean) {
        // INVISIBLE rather than GONE keeps the icon's space, so the field layout does not shift as
        // text is typed or cleared.
        if (statu == true) {
            relaClose.visibility = View.VISIBLE
        } else {
            relaClose.visibility = View.INVISIBLE
        }

    }

    /**
     * 密码栏右侧的图标状态
     */
    private fun setPswIcon(statu: Boolean) {
        if (statu == true) {
            relaEye.visibility = View.VISIBLE
        } else {
            relaEye.visibility = View.INVISIBLE
        }

    }
    /**
     * 登录按钮的状态
     */
    private fun setBtLoginView(statu: Boolean) {

        // isClickable and isEnabled are switched together, and the background swaps between the
        // blue and gray shapes to show the state.
        if (statu == true) {
            btLogin.isClickable = true
            btLogin.isEnabled = true
            btLogin.background = resources.getDrawable(R.drawable.shape_blue_5)

        } else {
            btLogin.isClickable = false
            btLogin.isEnabled = false
            btLogin.background = resources.getDrawable(R.drawable.shape_gray_5)
        }

    }
}
