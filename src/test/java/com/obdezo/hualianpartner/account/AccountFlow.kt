package com.obdezo.hualianpartner.account

import android.app.Activity
import android.widget.TextView
import com.obdezo.hualianpartner.AppTest
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.ui.HomeActivity
import com.obdezo.hualianpartner.ui.LoginActivity
import com.obdezo.hualianpartner.ui.MainActivity

/** Home of a logged-in user who allowed what Home asks for. */
fun AppTest.home(phone: String = "13800000001", password: String = "123456"): HomeActivity {
    allowStorageAndCamera()
    return logIn(phone, password)
}

/** Runs [test], then gives [phone]'s account at the stand-in its password back. */
fun AppTest.keepingPassword(phone: String, test: () -> Unit) {
    val account = server.accounts.first { it.loginAccount == phone }
    val password = account.password
    try {
        test()
    } finally {
        account.password = password
    }
}

/** Logs in as an agent with a password the stand-in refuses; returns the login screen showing why. */
fun AppTest.refusedLogIn(phone: String, password: String): LoginActivity {
    val main = start(MainActivity::class.java)
    main.click(R.id.tvAgent)
    val login = follow(main, LoginActivity::class.java)
    login.type(R.id.editPhone, phone)
    login.type(R.id.editPsw, password)
    login.click(R.id.btLogin)
    waitUntil("the refusal") { dialogTexts().contains("密码错误") }
    return login
}

/** Types [phone] on a screen with the SMS code step, asks for a code and types the one the stand-in sent. */
fun AppTest.enterTextedCode(screen: Activity, phone: String) {
    screen.type(R.id.editPhone, phone)
    server.sentCodes.remove(phone)
    screen.click(R.id.tvGetCode)
    waitUntil("the code") { !screen.findViewById<TextView>(R.id.tvGetCode).isEnabled }
    screen.type(R.id.editCode, server.sentCodes[phone]!!)
    screen.click(R.id.btMInformationNext)
}
