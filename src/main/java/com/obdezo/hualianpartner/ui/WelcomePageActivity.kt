/*
 * Splash screen that waits 2.5 seconds on a background thread, then opens HomeActivity if a stored
 * token is non-empty and MainActivity otherwise, finishing itself afterwards.
 */
package com.obdezo.hualianpartner.ui

import android.content.Intent

import com.obdezo.hualianpartner.BaseActivity
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.utils.SPUtils

class WelcomePageActivity : BaseActivity() {
    override fun initView() {
        // The token is read once, when initView runs, so a change during the wait does not alter
        // the destination.
        if (SPUtils.getString(SPUtils.TOKEN).length>0){
            val thread = object : Thread() {

                override fun run() {
                    // Sleeping on a worker thread keeps the splash layout responsive during the
                    // delay.
                    Thread.sleep(2500)
                    // A splash left (Back) or destroyed meanwhile opens nothing.
                    if (isDestroyed) return
                    val intent = Intent(this@WelcomePageActivity, HomeActivity::class.java)
                    startActivity(intent)
                    // Finishing removes the splash, so Back from the next screen does not return
                    // here.
                    finish()

                }

            }
            thread.start()
        }else{
            val thread = object : Thread() {

                override fun run() {
                    Thread.sleep(2500)
                    // This is the same destroyed-check as the token branch, applied before opening
                    // MainActivity.
                    if (isDestroyed) return
                    val intent = Intent(this@WelcomePageActivity, MainActivity::class.java)
                    startActivity(intent)
                    finish()

                }

            }
            thread.start()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_welcome
    }

    override fun isShowTip(): Boolean {
        return false
    }
}
